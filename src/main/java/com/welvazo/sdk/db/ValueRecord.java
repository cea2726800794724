/*
 * Key/value record that stores every value as a string. Ints and booleans are written with
 * String.valueOf and parsed back when read.
 */
package com.welvazo.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.database.manager.DbManager;
import com.welvazo.sdk.util.Logger;

public final class ValueRecord extends KeyValueRecord
{
	public ValueRecord(String tableName,String keyColumn,String valueColumn)
	{
		super(tableName, keyColumn, valueColumn);
	}
	
	@Override
	protected final Object readValue(Cursor c,Object defaultValue)
	{
		// defaultValue must be a String or null. Any other type throws here, and get catches that
		// and answers with its own default.
		String dftValue = (String)defaultValue;
		return CursorReader.getString(c, valueColumn, dftValue, false);
	}
	
	@Override
	protected final void writeValue(ContentValues dataCV,Object value)
	{
		String strValue = (String)value;
		ContentValuesUtil.putStringIfNotNull(dataCV, valueColumn, strValue);
	}
	
	public final int getInt(DbManager db,String key,int defaultValue)
	{
		int retValue = defaultValue;
		try
		{
			// The default is passed in as a string, so a missing row parses back to it: default 5
			// gives "5", then 5. A stored "abc" throws; the error is logged and 5 is returned.
			Object value = get(db, key,String.valueOf(defaultValue));
			if(value != null)
			{
				String strValue = (String)value;
				retValue = Integer.valueOf(strValue);
			}
		}
        catch(Exception ex)
        {
        	Logger.logExceptionWithTag(ex, "getValue");
        }
        
        return retValue;
	}
	
	public final boolean getBoolean(DbManager db,String key)
	{
		// A missing key yields true. A stored value reads as true only for "true" in any letter
		// case, so a stored "yes" reads as false.
		boolean retValue = true;
		try 
		{
			Object value = get(db, key, null);
			if(value != null)
			{
				String strValue = (String)value;
				retValue = Boolean.valueOf(strValue);
			}
        }
        catch(Exception ex)
        {
        	Logger.logExceptionWithTag(ex, "getValue");
        }
        
        return retValue;
	}
	
	public final boolean putBoolean(DbManager db,String key,boolean value)
	{
		return put(db, key, String.valueOf(value));
	}
	
	public final boolean putInt(DbManager db,String key,int value)
	{
		return put(db, key, String.valueOf(value));
	}
}
