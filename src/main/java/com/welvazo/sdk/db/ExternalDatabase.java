/*
 * Per-thread database manager for a named database that will not open unless DatabaseInstaller
 * finds an asset of that name. The last name that passed this check is kept in a static field, so
 * later opens of the same name skip the asset lookup until resetDbName clears it.
 */
package com.welvazo.sdk.db;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.database.DatabaseInstaller;
import com.welvazo.sdk.database.manager.ThreadDbManager;
import com.welvazo.sdk.util.Logger;

public final class ExternalDatabase extends ThreadDbManager
{
	protected static String lastDbName = null;
	public ExternalDatabase(String dbName)
	{
		super(ContextHolder.appContext,dbName);
	}
	
	/**
	 * 切换用户(退出登录)时调用：忘记上次检查过的库名，并关闭各线程的连接.
	 */
	public static void resetDbName()
	{
		lastDbName = null;
		closeAll();
	}

	@Override
	protected final boolean openDatabase(boolean writable)
	{
		if(dbName == null)
		{
			Logger.logError("Fail to open DB: db name is null");
			return false;
		}
		
		// Opening a different name than the remembered one runs the asset check again and, if it
		// passes, replaces the remembered name.
		if(lastDbName == null || lastDbName.equals(dbName) == false)
		{
			if(DatabaseInstaller.assetExists(ContextHolder.appContext, dbName) == false)
			{
				Logger.logError("Fail to open DB: db is not exists");
				return false;
			}
			lastDbName = dbName;
		}
		return super.openDatabase(writable);
	}
}
