/*
 * Finds the nearest point of interest around a coordinate on a background thread and passes it, or
 * null, to the ResolveCallback from onPostExecute. The search is repeated on failure, and the
 * owner's poiTask field is cleared when the task completes.
 */
package com.welvazo.catchyou.map.amap;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.poisearch.PoiItem;
import com.amap.api.search.poisearch.PoiPagedResult;
import com.amap.api.search.poisearch.PoiSearch;
import java.util.Collections;

import java.util.List;

final class PoiSearchTask extends AsyncTask<Object, Object, Object> {
	final AmapLocationManager owner;
	PoiItem poi = null;
	private final Context context;
	private final double latitude;
	private final double longitude;
	private final ResolveCallback callback;
	int retryCount = 0;

	PoiSearchTask(final AmapLocationManager owner, final Context context, final double lat, final double lng, final ResolveCallback cb) {
		this.owner = owner;
		this.context = context;
		latitude = lat;
		longitude = lng;
		callback = cb;
	}

	private Void searchPoi() {
		if(isCancelled()) {
			return null;
		}

		// Empty keyword; the second argument lists the categories to search.
		final PoiSearch.Query query = new PoiSearch.Query("", "住宿服务|汽车服务|汽车销售|汽车维修|摩托车服务|道路附属设施|生活服务"
				+ "|科教文化服务|金融保险服务|餐饮服务|医疗保健服务|交通设施服务|政府机构及社会团体|地名地址信息"
				+ "|商务住宅|购物服务|风景名胜|");
		final PoiSearch poiSearch = new PoiSearch(context, query);
		// Limited to radius 100 around the point and 30 results per page.
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 100));
		poiSearch.setPageSize(30);

		try {
			PoiPagedResult result = poiSearch.searchPOI();
			if(isCancelled()) {
				return null;
			}

			if(result != null && result.getPageCount() > 0) {
				List<PoiItem> items = result.getPage(1);
				// Sorted by distance so that get(0) below is the nearest item.
				Collections.sort(items, new PoiDistanceComparator(owner));

				for(PoiItem item : items) {
					Log.i("AmapLocationManager", item.toString() + " " + item.getDistance() + " " + item.getSnippet()+" "+item.getTypeDes()+" "+item.getTypeCode());
				}

				if(items != null && items.size() > 0) {
					poi = items.get(0);
					if(poi != null) {
						Log.i("AmapLocationManager", "requestPOI: "+poi.toString());
						return null;
					}
				}


			}
		} catch (Exception e) {
			Log.e("AmapLocationManager", e.getMessage(), e);
		}

		//重试
		if(retryCount < 2) {
			// Reached after an exception, an empty result or a null first item. Retries recurse
			// while retryCount is 0 or 1, giving at most three attempts, each of which first
			// checks isCancelled. A success in a retry leaves poi set for onPostExecute.
			retryCount ++;
			Log.i("AmapLocationManager", "requestPOI: retry "+retryCount+" times");
			searchPoi();
		} else {
			Log.i("AmapLocationManager", "requestPOI: have retryed "+ retryCount +" times");
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object...  obj) {
		return searchPoi();
	}

	@Override
	protected final void onPostExecute(Object t) {
		owner.poiTask = null;
		if(callback != null) {
			callback.onPoi(poi);
		}
	}
}
