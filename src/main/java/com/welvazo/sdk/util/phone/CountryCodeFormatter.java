/*
 * Renders a packed long as "+(zip)number": the low 16 bits become a signed short and the rest,
 * shifted unsigned, becomes the number; e.g. 0x10056 gives "+(86)1".
 */
package com.welvazo.sdk.util.phone;

public final class CountryCodeFormatter
{
	public static final String format(long countryName)
	{
		final short zipCode = (short)((countryName & (long)0xFFFF));
		final long countryCode = countryName >>> 16;
		
		String ret = "+(" + zipCode + ")" + countryCode;
		return ret;
	}
}
