/*
 * Reads and writes single values in a two-column key/value table through a DbManager. Subclasses
 * decide how the value column is read from a Cursor and written to ContentValues. get and put each
 * open the database, run one query or upsert, and close it again.
 */
package com.welvazo.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.sdk.database.manager.DbManager;

public abstract class KeyValueRecord
{
	protected String tableName = null;
	protected String keyColumn = "key";
	protected String valueColumn = "value";
	
	/**
	 * A null column name keeps the default "key" or "value".
	 */
	public KeyValueRecord(String tableName,String keyColumn,String valueColumn)
	{
		this.tableName = tableName;
		if(keyColumn != null)
			this.keyColumn = keyColumn;
		if(valueColumn != null)
			this.valueColumn = valueColumn;
	}
	
	protected abstract Object readValue(Cursor c,Object defaultValue);
	/**
	 * Returns defaultValue when the database won't open, the cursor is null, no row matches, or
	 * the query throws. Only the first matching row is read.
	 */
	public final Object get(DbManager db,String key,Object defaultValue)
	{
		Object retValue = defaultValue;
		if(db.openReadable())
		{
			try 
			{
	        	String where = keyColumn + "=?";
	            Cursor cursor = db.query(tableName, new String[]{valueColumn}, where, new String[]{key});
	            if(cursor != null)
	            {
	            	if(cursor.moveToNext())
	            		retValue = readValue(cursor, defaultValue);
	            	cursor.close();
	            }
	        }
	        catch(Exception ex)
	        {
	        }
			db.close();
		}
        
        return retValue;
	}
	
	protected abstract void writeValue(ContentValues dataCV,Object value);
	public final boolean put(DbManager db,String key,Object value)
	{
		boolean success = false;
		if(db.openWritable())
		{
			ContentValues values = new ContentValues(2);
	        values.put(keyColumn, key);
	        writeValue(values, value);
	        success = db.upsert(tableName, values, keyColumn);
	        db.close();
		}
        
        return success;
	}
}
