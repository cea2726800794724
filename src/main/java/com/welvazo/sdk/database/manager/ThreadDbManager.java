/*
 * Keeps one open connection per thread in a static map keyed by Thread, so every instance used on
 * a thread shares that thread's handles. openDatabase looks up the current thread, discards a
 * connection to a different database name, then either reuses it or opens through DbManager and
 * registers the result. Registering also closes and drops connections of threads no longer alive.
 * Connections end only through closeAll or that dead-thread sweep.
 */
package com.welvazo.sdk.database.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * 每个线程有一个单独的数据库连接.
 */
public class ThreadDbManager extends DbManager {

    /**
     * Guards every read and write of connections, since HashMap itself is not synchronized.
     */
    private static final Integer lock = new Integer(0);
    public static HashMap connections = new HashMap(10);

    public ThreadDbManager(Context context, String dbName) {
        super(context, dbName);
    }

    private static Connection getConnection(Thread thread) {
        Connection connection = null;
        synchronized (lock) {
            connection = (Connection) connections.get(thread);
        }
        return connection;
    }

    /**
     * 关闭所有的数据库连接.
     */
    public static void closeAll() {
        // Instances still holding a database field from before keep a closed handle until they
        // reopen, and each thread's next open creates a fresh connection.
        synchronized (lock) {
            Iterator it = connections.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Connection c = (Connection) entry.getValue();
                if (c != null) {
                    c.close();
                }
            }
            connections.clear();
            connections = new HashMap(10);
        }
    }

    @Override
    protected boolean openDatabase(boolean isReadable) {
        boolean openSuc;
        // A thread reuses its first connection whatever isReadable is, so the first open on that
        // thread fixes the mode. A connection to another database (another user's) is closed and
        // replaced.
        Connection connection = getConnection(Thread.currentThread());
        if (connection != null && (dbName == null || !dbName.equals(connection.dbName))) {
            synchronized (lock) {
                connections.remove(connection.thread);
            }
            connection.close();
            connection = null;
        }
        if (connection != null) {
            // Copying the shared handles into this instance's fields lets the inherited data
            // methods run on them.
            database = connection.database;
            helper = connection.helper;
            openSuc = true;
        } else {
            openSuc = super.openDatabase(isReadable);
            if (openSuc) {
                connection = new Connection();
                connection.database = database;
                connection.helper = helper;
                connection.thread = Thread.currentThread();
                connection.dbName = dbName;

                synchronized (lock) {
                    Set entrys = connections.entrySet();
                    LinkedList<Thread> list = new LinkedList<Thread>();
                    for (Iterator iterator = entrys.iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        Thread thread = (Thread) entry.getKey();
                        if (!thread.isAlive()) {
                            list.add(thread);
                        }
                    }
                    // Dead threads are collected first and removed afterward, because removing
                    // from the map while iterating its entry set would throw
                    // ConcurrentModificationException.
                    for (Thread thread : list) {
                        Connection core = (Connection)connections.remove(thread);
                        if (null != core) {
                            core.close();
                        }
                    }

                    connections.put(connection.thread, connection);
                }
            }
        }

        return openSuc;
    }

    @Override
    public final void close() {
        return;
    }

    /**
     * 一个线程的数据库连接.
     */
    static final class Connection {
        SQLiteDatabase database;
        DbOpenHelper helper;
        Thread thread;
        String dbName;

        /**
         * If database.close throws, helper.close is skipped, but both references are still
         * cleared.
         */
        final void close() {
            try {
                if (database != null) {
                    database.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception e) {
                // the connection is dropped either way
            }
            database = null;
            helper = null;
        }
    }

}
