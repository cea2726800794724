/*
 * Holds one country's dialing data read from a database row, with -1 and nulls marking an unset
 * record. fromCursor builds it from the cursor's current row and rejects incomplete rows, so any
 * instance it returns has all four fields set.
 */
package com.welvazo.sdk.util.phone;

import android.database.Cursor;

import com.welvazo.sdk.database.CursorReader;

public final class CountryCode
{
	public short zipCode;
	public String countryCode;
	public String countryName;
	public String phoneNumberRegex;
	
	public CountryCode()
	{
		this.zipCode = -1;
		this.countryCode = null;
		this.countryName = null;
		this.phoneNumberRegex = null;
	}
	
	public static CountryCode fromCursor(Cursor c)
	{
		CountryCode ret = null;
		
		if(c == null)
		{
			ret = null;
		}
		else
		{
			ret = new CountryCode();
			
			final int columnIndex = c.getColumnIndex("zipCode");
			// A missing column or SQL NULL yields -1, which the completeness check below turns
			// into a null result.
			ret.zipCode = ((columnIndex >= 0) && !c.isNull(columnIndex)) ? c.getShort(columnIndex) : -1;
			ret.countryCode = CursorReader.getString(c, "countryCode", null, true);
			ret.countryName = CursorReader.getString(c, "countryName", null, true);
			ret.phoneNumberRegex = CursorReader.getString(c, "phoneNumberRegex", null, true);
			
			// Any unset field discards the whole row, so callers get null rather than a partial
			// record.
			if((ret.zipCode < 0) || (ret.countryCode == null)
					|| (ret.countryName == null) || (ret.phoneNumberRegex == null))
				ret = null;
		}
		
		return ret;
	}
	
	@Override
	public final String toString()
	{
		return "CountryCode:[ zipCode:" + zipCode 
				+ ",countryCode:" + countryCode 
				+ ",countryName:" + countryName 
				+ ",phoneNumberRegex:" + phoneNumberRegex + " ]";
	}
}
