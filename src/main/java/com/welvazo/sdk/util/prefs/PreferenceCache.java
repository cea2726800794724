/*
 * Write-through cache over a key-value store whose reads and writes subclasses supply. Writes go
 * to the store first and reach the in-memory map only on success. Reads try the map, then load
 * from the store and remember a non-null result. Every public method locks the map, and any
 * exception is logged under the "account" tag and turned into false, null or the default.
 */
package com.welvazo.sdk.util.prefs;

import com.welvazo.sdk.util.Logger;

import java.util.HashMap;

public abstract class PreferenceCache
{
	//careful: don't modify this name after having put any data into it
	protected String prefsName;
	/**
	 * Raw map from key to String, Integer or Long values; it also serves as the lock object.
	 */
	private HashMap cache;
	
	public PreferenceCache(String name)
	{
		// Replaced right away by the constructor's name.
		this.prefsName = "common";
		this.cache = new HashMap();
		
		prefsName = name;
	}
	
	protected abstract boolean saveString(String key, String value);
	protected abstract boolean saveInt(String key, Integer value);
	protected abstract boolean saveLong(String key, Long value);
	protected abstract boolean saveAll(HashMap map);
	
	protected abstract String loadString(String key);
	protected abstract Integer loadInt(String key, int defValue);
	protected abstract Long loadLong(String key, long defValue);
	protected abstract boolean clearStored();
	
	
	public final boolean clear()
	{
		boolean ret = false;
		
		synchronized (cache)
		{
			try
			{
				// The cache is emptied only when the store reports success, so a failed clear
				// leaves both the store and the cache intact.
				ret = clearStored();
				if(ret)
				{
					cache.clear();
				}
			}
			catch(Exception e)
			{
				Logger.logExceptionWithTag(e, "account");
				ret  = false;
			}
		}
		
		return ret;
	}
	
	public final boolean putString(String key, String str)
	{
		boolean ret = false;
		
		synchronized (cache)
		{
			try
			{
				ret = saveString(key, str);
				if(ret)
					cache.put(key, str);
			}
			catch(Exception e)
			{
				Logger.logExceptionWithTag(e, "account");
				ret  = false;
			}
		}
		
		return ret;
	}
	
	public final String getString2(String key)
	{
		String ret = null;
		
		synchronized (cache)
		{
			try
			{
				Object val = cache.get(key);
				// A value of another type under the same key is treated as absent and replaced by
				// what the store returns.
				ret = (val != null) && (val instanceof String) ? (String)val : null;
				if(ret == null)
				{
					ret = loadString(key);
					if(ret != null)
						cache.put(key, ret);
				}
			}
			catch(Exception e)
			{
				Logger.logExceptionWithTag(e, "account");
				ret  = null;
			}
		}
		
		return ret;
	}
	
	public final boolean putInt(String key, Integer n)
	{
		boolean ret = false;
		
		synchronized (cache)
		{
			try
			{
				ret = saveInt(key, n);
				if(ret)
					cache.put(key, n);
			}
			catch(Exception e)
			{
				Logger.logExceptionWithTag(e, "account");
				ret  = false;
			}
		}
		
		return ret;
	}
	
	public final int getInt2(String key, int defValue)
	{
		int ret = defValue;
		
		synchronized (cache)
		{
			try
			{
				Object val = cache.get(key);
				Integer num = (val != null) && (val instanceof Integer) ? (Integer)val : null;
				if(num == null)
				{
					// With SharedPreferencesStore, a missing key comes back as the boxed default
					// and is cached. A later call with a different default then returns the first
					// one; e.g. getInt2("k", 5) followed by getInt2("k", 7) gives 5 both times.
					num = loadInt(key, defValue);
					if(num != null)
						cache.put(key, num);
				}
				ret = (num != null) ? num.intValue() : defValue;
			}
			catch(Exception e)
			{
				Logger.logExceptionWithTag(e, "account");
			}
		}
		
		return ret;
	}
	
	public final boolean putLong(String key, Long n)
	{
		boolean ret = false;
		
		synchronized (cache)
		{
			try
			{
				ret = saveLong(key, n);
				if(ret)
					cache.put(key, n);
			}
			catch(Exception e)
			{
				Logger.logExceptionWithTag(e, "account");
				ret  = false;
			}
		}
		
		return ret;
	}
	
	public final long getLong2(String key, long defValue)
	{
		long ret = defValue;
		
		synchronized (cache)
		{
			try
			{
				Object val = cache.get(key);
				Long num = (val != null) && (val instanceof Long) ? (Long)val : null;
				if(num == null)
				{
					num = loadLong(key, defValue);
					if(num != null)
						cache.put(key, num);
				}
				// A null from the store returns defValue without caching anything.
				ret = (num != null) ? num.longValue() : defValue;
			}
			catch(Exception e)
			{
				Logger.logExceptionWithTag(e, "account");
			}
		}
		
		return ret;
	}
	
	public final boolean putAll(HashMap map)
	{
		boolean ret = false;
		
		synchronized (cache)
		{
			if(map != null)
			{
				try
				{
					ret = saveAll(map);
					// Every entry of map, whatever its value type, is copied into the cache as
					// given.
					if(ret)
						cache.putAll(map);
				}
				catch(Exception e)
				{
					Logger.logExceptionWithTag(e, "account");
					ret  = false;
				}
			}
			else
			{
				// A null map counts as success with nothing written.
				ret = true;
			}
		}
		
		return ret;
	}
}
