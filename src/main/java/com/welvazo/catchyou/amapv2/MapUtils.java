/*
 * Static helpers for the map screens: screen-pixel comparison of two coordinates, plane distance,
 * a slide-in animation and a small random number.
 */
package com.welvazo.catchyou.amapv2;

import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.Random;

public final class MapUtils
{
	public static boolean isSameScreenPoint(final LatLng first, final LatLng second, final AMap aMap)
	{
		if ((aMap != null) && (first != null) && (second != null))
		{
			final Point loc1 = aMap.getProjection().toScreenLocation(first);
			final Point loc2 = aMap.getProjection().toScreenLocation(second);
			// True only when both points project to the exact same pixel; a null map or null point
			// gives false.
			if (loc1.equals(loc2.x, loc2.y))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Euclidean distance; note the argument order is x1, x2, y1, y2, so (0, 3, 0, 4) gives 5.
	 */
	public static float distance(final float x1, final float x2, final float y1, final float y2)
	{
		return (float)Math.pow(Math.pow(x1 - x2, 2.0f) + Math.pow(y1 - y2, 2.0f), 0.5f);
	}

	public static void slideIn(final View v)
	{
		// Starts one full own height above its place and moves down to rest, keeping the final
		// position after 300 ms.
		final TranslateAnimation ani = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		ani.setDuration(300l);
		ani.setFillAfter(true);
		ani.setInterpolator(new AccelerateInterpolator(3.0f));
		v.setAnimation(ani);
	}

	public static int randomDigits()
	{
		final Random r = new Random();
		int digits = 0;
		for (int i = 0; i < 4; i++)
		{
			// Each step doubles the running value and adds a digit 0–9, so four steps give a value
			// from 0 to 9*(8+4+2+1) = 135.
			digits = (digits << 1) + r.nextInt(10);
		}
		return digits;
	}
}
