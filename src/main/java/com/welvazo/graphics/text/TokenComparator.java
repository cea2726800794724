package com.welvazo.graphics.text;

import java.util.Comparator;

/**
 * Orders tokens by length, shortest first (a null token counts as empty), which is the order
 * ContentStringBuilder.process relies on when it stops at the first token longer than the text.
 */
final class TokenComparator implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		int lengthA = a == null ? 0 : ((String) a).length();
		int lengthB = b == null ? 0 : ((String) b).length();
		return lengthA < lengthB ? -1 : (lengthA == lengthB ? 0 : 1);
	}
}
