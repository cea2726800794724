/*
 * Tests the per-user database wrapper. Opening fails until DatabaseInstaller has copied the
 * user.sqlite asset for that user id. After that, upsert on a set of key columns either inserts a
 * row or replaces the matching one, and a transaction commits only when it was marked successful.
 * The second test calls resetDbName between two users on one thread and expects the next
 * ExternalDatabase to open its own empty file. tearDown also calls resetDbName after every test,
 * so no test starts with the name the previous one used.
 */
package com.welvazo.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.database.DatabaseInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The per-user database: created from the user.sqlite asset, written with upsert and transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalDatabaseTest {

	@Before
	public void setUp() {
		// This gives ContextHolder the Robolectric application before any installer or database
		// call in the test.
		ContextHolder.appContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		ExternalDatabase.resetDbName();
	}

	/**
	 * Builds one conversation row. group_id is always the empty string, so with the key (group_id,
	 * user_id) two rows match exactly when their user_id values are equal.
	 */
	private static ContentValues conversation(String userId, int unread) {
		ContentValues cv = new ContentValues();
		cv.put("group_id", "");
		cv.put("user_id", userId);
		cv.put("unread", unread);
		return cv;
	}

	/**
	 * Returns the first column of the first row as an int. Every caller passes a query that yields
	 * exactly one row, such as count(*) or a lookup by user_id.
	 */
	private static int count(ExternalDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void userDatabaseUpsertsAndRollsBack() {
		ExternalDatabase db = new ExternalDatabase("20001");
		// No file has been copied for user 20001 yet, so opening must report false.
		assertFalse("no database before the user is created", db.openWritable());

		assertTrue(DatabaseInstaller.copyUserDatabase("20001", "user.sqlite"));
		assertTrue(db.openWritable());
		String[] key = { "group_id", "user_id" };
		// The second upsert for user 7 replaces the first (unread goes from 1 to 3), and the one
		// for user 8 inserts a new row. That leaves 2 rows, with unread 3 for user 7.
		assertTrue(db.upsert("conversation", conversation("7", 1), key));
		assertTrue(db.upsert("conversation", conversation("7", 3), key));
		assertTrue(db.upsert("conversation", conversation("8", 1), key));
		assertEquals(2, count(db, "SELECT count(*) FROM conversation"));
		assertEquals(3, count(db, "SELECT unread FROM conversation WHERE user_id='7'"));

		// endTransaction without setTransactionSuccessful rolls back, so the row for user 9 is
		// discarded and the count stays at 2.
		db.beginTransaction();
		db.upsert("conversation", conversation("9", 1), key);
		db.endTransaction();
		assertEquals("not committed", 2, count(db, "SELECT count(*) FROM conversation"));

		// The same upsert is repeated here but marked successful before the end, so it commits and
		// the count rises to 3.
		db.beginTransaction();
		db.upsert("conversation", conversation("9", 1), key);
		db.setTransactionSuccessful();
		db.endTransaction();
		assertEquals(3, count(db, "SELECT count(*) FROM conversation"));
	}

	@Test
	public void nextUserOnSameThreadGetsOwnDatabase() {
		assertTrue(DatabaseInstaller.copyUserDatabase("20002", "user.sqlite"));
		ExternalDatabase first = new ExternalDatabase("20002");
		assertTrue(first.openWritable());
		// The key here is user_id alone, unlike the two-column key in the first test.
		assertTrue(first.upsert("conversation", conversation("7", 5), new String[] { "user_id" }));

		// logout, then another user logs in on the same thread
		ExternalDatabase.resetDbName();
		assertTrue(DatabaseInstaller.copyUserDatabase("20003", "user.sqlite"));
		ExternalDatabase second = new ExternalDatabase("20003");
		assertTrue(second.openWritable());
		// The first user's file already holds one conversation row, so a count of 0 shows that the
		// second user opened a separate database.
		assertEquals(0, count(second, "SELECT count(*) FROM conversation"));
	}
}
