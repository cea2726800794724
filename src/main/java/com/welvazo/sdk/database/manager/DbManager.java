/*
 * Wraps one SQLiteDatabase handle opened through DbOpenHelper and runs insert, query, update,
 * upsert, delete and transaction calls on it. A caller opens with openReadable or openWritable
 * first. Until then every data method returns null, -1 or false instead of throwing. Opening again
 * or calling close releases the previous helper and database, so cursors and transactions from an
 * earlier open must not be used afterward. Insert, query, rawQuery, update and delete catch and
 * log exceptions, while the transaction calls and upsert let them propagate.
 */
package com.welvazo.sdk.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.Logger;

public class DbManager extends CursorReader {
    protected Context           context  = null;
    protected DbOpenHelper      helper   = null;
    protected SQLiteDatabase    database = null;
    protected String            dbName;
    /**
     * Schema version passed to DbOpenHelper; with it fixed at 1, SQLiteOpenHelper calls onCreate
     * for a new file and never onUpgrade unless a subclass changes the field before opening.
     */
    protected int               version  = 1;

    public DbManager(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        version = 1;
    }

    /**
     * isReadable picks getReadableDatabase or getWritableDatabase, and the result is true only
     * when that returned a non-null handle; after any failure the fields may be null because the
     * earlier connection was already closed.
     */
    protected boolean openDatabase(boolean isReadable) {
        boolean openSussess = false;
        try {
            // Each open closes the previous helper and database, then creates a new helper.
            close();
            helper = new DbOpenHelper(context, dbName, version);
            if (isReadable) {
                database = helper.getReadableDatabase();
            } else {
                database = helper.getWritableDatabase();
            }

            if (database == null) {
                Logger.logError("open failed: sql database is null");
            } else {
                openSussess = true;
            }
        } catch (Exception e) {
            Logger.logExceptionWithTag(e, "open failed");
        }
        return openSussess;
    }

    public final boolean openReadable() {
        return openDatabase(true);
    }

    public final boolean openWritable() {
        return openDatabase(false);
    }

    /**
     * Each handle is closed in its own try so an error on the database still lets the helper
     * close, and both fields are nulled so later calls take their not-opened path.
     */
    public void close() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
            database = null;
        }
        if (helper != null) {
            try {
                helper.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
            helper = null;
        }
    }

    /**
     * 开始事务.
     * 
     * @return false if database is null
     */
    public final boolean beginTransaction() {
        if (database == null)
            return false;
        // Calls must pair as beginTransaction, setTransactionSuccessful, endTransaction on the
        // same open database; ending without the successful mark rolls the work back.
        database.beginTransaction();
        return true;
    }

    /**
     * 设置事务为成功状态.
     * 
     * @see #beginTransaction()
     * @return false if database is null
     */
    public final boolean setTransactionSuccessful() {
        if (database == null)
            return false;
        database.setTransactionSuccessful();
        return true;
    }

    /**
     * 结束事务.
     * 
     * @see #beginTransaction()
     *      <p/>
     * @return false if database is null
     */
    public final boolean endTransaction() {
        if (database == null)
            return false;
        database.endTransaction();
        return true;
    }

    /**
     * 插入新行, 同时设置各字段的初值.
     */
    public final long insert(String table, ContentValues initialValues) {
        long ret = -1;
        try {
            if (database != null && initialValues != null) {
                // With a null nullColumnHack an empty ContentValues makes SQLite reject the
                // insert, which ends as -1 just like a closed database or an error.
                ret = database.insert(table, null, initialValues);
            }
        } catch (Exception e) {
            Logger.logExceptionWithTag(e,"DB：Insert：");
        }
        return ret;
    }

    /**
     * 查询
     * 
     */
    public final Cursor query(String table, String columns[], String whereClause, String whereArgs[]) {
        return queryInternal(table, columns, whereClause, whereArgs);
    }

    /**
     * 查询多行结果.
     * 
     */
    private Cursor queryInternal(String table, String columns[], String whereClause, String whereArgs[]) {
        Cursor mCursor = null;
        if (database == null) {
            return mCursor;
        }

        try {
            // The caller owns and must close the returned cursor, which is null when the database
            // is unset or the query threw.
            mCursor = database.query(table, columns, whereClause, whereArgs, null, null, null);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return mCursor;
    }

    /**
     * Raw sql语句的Query查询.
     * 
     * @param sql
     *        sql查询语句
     * @param selectionArgs
     *        查询参数
     * @return 可能返回null
     */
    public final Cursor rawQuery(String sql, String selectionArgs[]) {
        Cursor c = null;
        try {
            if (database != null) {
                c = database.rawQuery(sql, selectionArgs);
                // An empty result is closed and replaced with null, so null here also means no
                // rows; getCount also forces the query to run now rather than on the first move.
                if (c != null && c.getCount() <= 0) {
                    c.close();
                    c = null;
                }
            }
        } catch (Exception e) {
            Log.d("DBManageBaseClass", e.getMessage());
        }
        return c;
    }

    /**
     * 更新.
     * 
     */
    public final int update(String table, ContentValues values, String whereClause, String whereArgs[]) {
        int ret = -1;
        try {
            if (database != null) {
                // Returns the affected row count, so 0 means nothing matched while -1 means not
                // opened or failed.
                ret = database.update(table, values, whereClause, whereArgs);
            }
        } catch (Exception e) {
            Log.e("DBManageBaseClass", "Fail to update:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 如果存在，更新；如果不存在，插入.
     */
    public final boolean upsert(String table, ContentValues values, String idKey) {
        return upsert(table, values, new String[] { idKey });
    }

    /**
     * 如果存在，更新；如果不存在，插入.
     */
    public final boolean upsert(String table, ContentValues values, String[] idKeys) {
        boolean success = false;
        if (database == null) {
            return success;
        }
        StringBuffer whereClause = new StringBuffer();
        String[] whereArgs = new String[idKeys.length];
        // Builds an AND of key=? terms with the keys' values as arguments, e.g. idKeys
        // {"id","type"} with id 7 and type 2 gives "id=? AND type=?" and {"7","2"}.
        for (int i = 0; i < idKeys.length; i++) {
            if (i != 0)
                whereClause.append(" AND ");
            String key = idKeys[i];
            whereClause.append(key).append("=?");
            whereArgs[i] = String.valueOf(values.get(key));
        }
        // 检查数据库的记录数
        long rowCount = -1;
        if (database != null) {
            String sql = "SELECT count(*) as co FROM " + table;
            if (whereClause != null) {
                sql += " WHERE " + whereClause;
            }
            Cursor cursor = database.rawQuery(sql, whereArgs);
            if (cursor != null) {
                rowCount = -1;
                if (cursor.moveToFirst())
                    rowCount = CursorReader.getInt(cursor, "co", -1);
                cursor.close();
            }
        }

        // rowCount stays -1 when the count query yields no row, which leads to an insert; an
        // update counts as success only when it changed at least one row.
        if (rowCount > 0) {
            // 如果存在，更新
            long value = database.update(table, values, whereClause.toString(), whereArgs);
            success = value > 0;
        } else {
            // 如果不存在，插入
            long id = database.insert(table, null, values);
            success = id != -1;
        }
        return success;
    }

    /**
     * Delete a row from db.
     * 
     * @param table
     *        table name
     * @param whereClause
     *        where clause
     * @return
     *         <p/>
     *         -1 if database is not opened or failed</p>
     *         0 if no row matches
     *         > 0 indicate the number of rows deleted
     */
    public final int delete(String table, String whereClause, String[] whereArgs) {
        int ret = -1;
        if (database != null) {
            try {
                ret = database.delete(table, whereClause, whereArgs);
            } catch (Exception ex) {
                Logger.logExceptionWithTag(ex, "db delete");
            }
        }
        return ret;
    }
}
