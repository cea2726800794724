/*
 * SQLiteOpenHelper whose create and upgrade callbacks only log the database name, so opening never
 * creates tables or migrates a schema; a new file starts empty.
 */
package com.welvazo.sdk.database.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 内部数据库辅助类
 */
public final class DbOpenHelper extends SQLiteOpenHelper {
	String dbName = null;

	public DbOpenHelper(Context context, String name,  int version) {
		super(context, name, null, version);
		dbName = name;
	}

    //数据库第一次被创建时onCreate会被调用  
    @Override
    public final void onCreate(SQLiteDatabase db) {
    	Log.d("SQLiteOpenHelper", "onCreate:" + dbName);
    }

    //数据库版本变化时会调用onUpgrade  
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Log.d("SQLiteOpenHelper", "onUpgrade:" + dbName);
    }
}
