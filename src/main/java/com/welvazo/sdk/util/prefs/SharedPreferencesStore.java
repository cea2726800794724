/*
 * Backs PreferenceCache with Android SharedPreferences, opening the file named prefsName in mode 0
 * (private) on every call. Writes use commit(), so they finish synchronously and report success,
 * which PreferenceCache relies on before updating its map. When ContextHolder.appContext is null,
 * saves and clear return false and loads return null, so reads fall back to defaults.
 */
package com.welvazo.sdk.util.prefs;

import android.content.SharedPreferences;

import com.welvazo.sdk.ContextHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesStore extends PreferenceCache
{
	public SharedPreferencesStore(String prefsName)
	{
		super(prefsName);
	}
	
	@Override
	protected final boolean saveString(String key, String value)
	{
		boolean ret = false;
		
		if(ContextHolder.appContext != null)
		{
			SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString(key, value);
			// commit() returns false when the write fails, and the cache then stays unchanged.
			ret = editor.commit();
		}
		
		return ret;
	}
	
	@Override
	protected final boolean saveInt(String key, Integer n)
	{
		boolean ret = false;
		
		if(ContextHolder.appContext != null)
		{
			SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putInt(key, n);
			ret = editor.commit();
		}
		
		return ret;
	}
	
	
	@Override
	protected final boolean saveLong(String key, Long n)
	{
		boolean ret = false;
		
		if(ContextHolder.appContext != null)
		{
			SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putLong(key, n);
			ret = editor.commit();
		}
		
		return ret;
	}

	@Override
	protected final boolean saveAll(HashMap map)
	{
		boolean ret = false;
		
		if(map != null)
		{
			if(ContextHolder.appContext != null)
			{
				SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
				SharedPreferences.Editor editor = userPrefs.edit();
				// All entries go through one editor and are applied with a single commit.
				Set set = map.entrySet(); 
		        for(Iterator it = set.iterator(); it.hasNext();) 
		        { 
		            Map.Entry entry = (Map.Entry)it.next(); 
		            // Keys must be Strings; any other key throws ClassCastException, which putAll
		            // catches and reports as false.
		            String key = (String)entry.getKey();
		            Object value = entry.getValue();
		            
		            // Null values, and types other than String, Integer, Long, Boolean and Float,
		            // are skipped without failing the commit.
		            if(value != null)
		            {
			            if(value instanceof String)
			            {
			            	editor.putString(key, (String)value);
			            }
			            else if(value instanceof Integer)
			            {
			            	editor.putInt(key, ((Integer)value).intValue());
			            }
			            else if(value instanceof Long)
			            {
			            	editor.putLong(key, ((Long)value).longValue());
			            }
			            else if(value instanceof Boolean)
			            {
			            	editor.putBoolean(key, ((Boolean)value).booleanValue());
			            }
			            else if(value instanceof Float)
			            {
			            	editor.putFloat(key, ((Float)value).floatValue());
			            }
		            }
		        }
				ret = editor.commit();
			}
		}
		else
		{
			// A null map is treated as nothing to save.
			ret = true;
		}
		
		return ret;
	}

	@Override
	protected final Integer loadInt(String key, int defValue)
	{
		Integer ret = null;
		
		if(ContextHolder.appContext != null)
		{
			SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
			// A missing key yields defValue, never null, so getInt2 caches the default.
			int val = userPrefs.getInt(key, defValue);
			ret = Integer.valueOf(val);
		}
		
		return ret;
	}
	
	@Override
	protected final Long loadLong(String key, long defValue)
	{
		Long ret = null;
		
		if(ContextHolder.appContext != null)
		{
			SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
			long val = userPrefs.getLong(key, defValue);
			ret = Long.valueOf(val);
		}
		
		return ret;
	}

	@Override
	protected final String loadString(String key)
	{
		String ret = null;
		
		if(ContextHolder.appContext != null)
		{
			SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
			// A missing key gives null, which PreferenceCache does not cache.
			ret = userPrefs.getString(key, null);
		}
		
		return ret;
	}
	
	@Override
	protected final boolean clearStored()
	{
		boolean ret = false;
		
		if(ContextHolder.appContext != null)
		{
			SharedPreferences userPrefs = ContextHolder.appContext.getSharedPreferences(prefsName, 0);
			SharedPreferences.Editor editor = userPrefs.edit();
			// Removes every key in this preferences file, not just those held in the cache.
			editor.clear();
			ret = editor.commit();
		}
		
		return ret;
	}
}
