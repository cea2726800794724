/*
 * Keeps the signed-in account's state in two places: a preferences store opened as "myaccounts"
 * through the shared instance, holding registration ids, token, phone-verification data and error
 * codes, and the per-user database reached through UserDao, whose joined account and user rows are
 * read by loadAccount and cached in a static field. The profile getters go through loadAccount,
 * and several report null, -1 or Long.MIN_VALUE when no profile exists. The two social-account
 * savers change the cached profile first, persist it with UserDao.saveAccount and restore the old
 * fields if that fails. initModules wipes the preferences and the cache, so the next loadAccount
 * reads the database again.
 */
package com.welvazo.catchyou;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.catchyou.model.SocialAccount;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.util.Notifier;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.DatabaseInstaller;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.location.LocationTool;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.sdk.util.prefs.SharedPreferencesStore;
import com.welvazo.social.renren.RenrenSession;
import com.welvazo.weibo.WeiboSession;

import java.util.HashMap;

public final class AccountManager extends SharedPreferencesStore {

	/**
	 * The static methods read and write preferences only through the instance field below, which
	 * is built here with the name "myaccounts".
	 */
	public AccountManager(){
		super("myaccounts");
	}
	
	/**
	 * Shared store behind every preference getter and setter in this class.
	 */
	private static AccountManager instance = new AccountManager();
	
	/**
	 * Inserts two system notices, each under a fixed id, through ChatDao; it does not check
	 * registration state itself.
	 */
	public static void addRegisterMessages(){

		ChatDao.insertSystemNotice("register-hello", "捉友助手", "欢迎您使用捉友，想更好体验捉友，请先到首页添加好友吧！");
		ChatDao.insertSystemNotice("register-assistant", "捉友助手", "有问题请找我");
	}
	
	/**
	 * Runs StartupTask on a new thread named "loginIn" and returns true at once, before any of
	 * that work has run or failed.
	 */
	public static boolean startLogin() {
		new Thread(new StartupTask(), "loginIn").start();
		return true;
	}
	
	/**
	 * This and the three getters after it each return one field or getter value of the cached
	 * profile's social account, or null when loadAccount finds no profile or the profile has no
	 * account.
	 */
	public static String getAccessToken() {
		AccountProfile account = loadAccount();
		return account != null && account.account != null ? account.account.getWbName() : null;
	}
	
	public static String getAccountName() {
		AccountProfile account = loadAccount();
		return account != null && account.account != null ? account.account.wbUid : null;
	}
	
	public static String getCredential() {
		AccountProfile account = loadAccount();
		return account != null && account.account != null ? account.account.getRrName() : null;
	}

	public static String getSecret() {
		AccountProfile account = loadAccount();
		return account != null && account.account != null ? account.account.rrUid : null;
	}
	
	/**
	 * Cached profile: null until loadAccount finds a row, set directly by setAccount, and reset by
	 * initModules.
	 */
	private static AccountProfile account = null;
	/**
	 * Writes the record to the user table only when a user id is stored; the cache update and the
	 * location broadcast happen even when no id is set or the database cannot be opened for
	 * writing.
	 */
	public static void saveUser(LocationRecord record){
		if(getUserId() != null && record != null){
			final ExternalDatabase db = UserDao.openDb();
			if(db.openWritable()){
				final ContentValues values = new ContentValues();
				record.writeToValues(values);
				db.upsert("user", values, "user_id");
				db.close();
			}
		}
		// When no profile is cached, none is loaded here, so the next loadAccount reads the
		// database instead.
		if (account != null) {
			account.location = record;
		}
		AppBroadcasts.sendLocationUpdated();
	}
	
	/**
	 * Replaces the cache outright; passing null makes the next loadAccount query the database
	 * again.
	 */
	public static void setAccount(AccountProfile profile) {
		account = profile;
	}
	
	public static boolean hasLoginStatus() {
		return getLoginStatus() != 0;
	}
	
	public static boolean isNonZero(int value) {
		return value != 0;
	}
	
	public static boolean savePhoneTemp(long phone) {
		return instance.putLong("phoneTemp", phone);
	}
	
	public static boolean saveVerifyCode(String code) {
		return instance.putString("verify_code", code);
	}
	
	/**
	 * Sets the three wb fields on the cached profile, creating the social account if it is
	 * missing, then saves the whole profile; on a failed save the three fields go back to their
	 * old values, but a newly created account object stays attached. With no profile, nothing
	 * changes and false is returned.
	 */
	public static boolean saveAccountInfo(String wbSourceId, String wbToken, String wbInfo) {
		boolean result = false;
		AccountProfile profile = loadAccount();
		if (profile != null) {
			if (profile.account == null) {
				profile.account = new SocialAccount();
			}
			String oldInfo = profile.account.wbInfo;
			String oldId = profile.account.wbUid;
			String oldToken = profile.account.wbToken;
			profile.account.wbInfo = wbInfo;
			profile.account.wbUid = wbSourceId;
			profile.account.wbToken = wbToken;
			
			if (UserDao.saveAccount(profile)) {
				result = true;
			} else {
				profile.account.wbInfo = oldInfo;
				profile.account.wbUid = oldId;
				profile.account.wbToken = oldToken;
			}
		}
		return result;
	}
	
	/**
	 * Fails with a toast when userId is null or the per-user database copy fails; otherwise stores
	 * user_id, token, id and is_reg, plus registerType unless it is Integer.MIN_VALUE, the same
	 * value getRegisterType reports when unset. The return is the result of putAll.
	 */
	public static boolean createUser(String userId, String token, String registerId, int isReg, int registerType) {
		boolean result = false;
		if (userId == null) {
			ToastUtils.showToast("用户ID为空");
		} else if (!DatabaseInstaller.copyUserDatabase(userId, "user.sqlite")) {
			ToastUtils.showToast("无法创建用户数据库");
		} else {
			HashMap<String, Object> values = new HashMap<String, Object>(3);
			values.put("user_id", userId);
			values.put("token", token);
			values.put("id", registerId);
			values.put("is_reg", isReg);
			if (registerType != Integer.MIN_VALUE) {
				values.put("registerType", registerType);
			}
			result = instance.putAll(values);
		}
		return result;
	}
	
	/**
	 * Returns 1 when the own location is hidden (a user status is set), 2 when it is not and
	 * location is unavailable,
	 * otherwise 0. hasLoginStatus counts 1 and 2 alike.
	 */
	public static int getLoginStatus() {
		int result = 0;
		AccountProfile account = loadAccount();
		// A missing profile counts as no status, so the result then depends only on location
		// availability.
		boolean loggedIn = account == null? false : account.hasStatus();
		if (loggedIn) {
			result = 1;
		} else if (!LocationTool.isLocationAvailable()) {
			result = 2;
		}
		return result;
	}
	
	public static boolean setRegisterPhoneOperateType(int type) {
		return instance.putInt("registerPhoneOperateType", type);
	}
	
	/**
	 * Stores the request time before the phone; only the phone write decides the return value.
	 */
	public static boolean saveVerifyPhoneRequest(long phone) {
		instance.putLong("verifyPhoneTime", System.currentTimeMillis());
		return instance.putLong("verifyPhone", phone);
	}
	
	/**
	 * Same save-and-restore steps as saveAccountInfo, applied to the rr fields.
	 */
	public static boolean saveAccountIds(String socketUid, String socketToken, String socketInfo) {
		boolean result = false;
		AccountProfile profile = loadAccount();
		if (profile != null) {
			if (profile.account == null) {
				profile.account = new SocialAccount();
			}
			String oldInfo = profile.account.rrInfo;
			String oldId = profile.account.rrUid;
			String oldToken = profile.account.rrToken;
			profile.account.rrInfo = socketInfo;
			profile.account.rrUid = socketUid;
			profile.account.rrToken = socketToken;
			
			if (UserDao.saveAccount(profile)) {
				result = true;
			} else {
				profile.account.rrInfo = oldInfo;
				profile.account.rrUid = oldId;
				profile.account.rrToken = oldToken;
			}
		}
		return result;
	}
	
	/**
	 * Long.MIN_VALUE is returned both for no profile and for no social account; otherwise the
	 * stored phone is returned as is.
	 */
	public static Long getPhone() {
		AccountProfile account = loadAccount();
		if (account == null) {
			return Long.MIN_VALUE;
		} else if (account.account == null) {
			return Long.MIN_VALUE;
		} else {
			return account.account.phone;
		}
	}
	
	public static boolean setBindActivity(int state) {
		return instance.putInt("bindWhichActivity", state);
	}
	
	/**
	 * Sets the phone on the cached account, if any, before the database write, and that change
	 * stays even when the database cannot be opened and false is returned.
	 */
	public static boolean bindPhone(long phone) {
		boolean result = true;
		AccountProfile account = loadAccount();
		if (account != null && account.account != null) {
			account.account.phone = phone;
		}
		
		final ExternalDatabase db = UserDao.openDb();
		if(db.openWritable()){
			final ContentValues values = new ContentValues(1);
			ContentValuesUtil.putLongIfValid(values, "phone", phone);
			// With no selection passed, this call does not narrow the update to any particular
			// row.
			db.update("account", values, null, null);
			db.close();
		}else {
			result = false;
		}
		
		
		return result;
	}
	
	/**
	 * Returns -1 without a profile or account, -2 when the phone is Long.MIN_VALUE or 0, and 1 for
	 * any other phone value; checkCredentials and checkBindInfo use the same three codes for their
	 * id-and-token pairs.
	 */
	public static int getAccountState() {
		int result = -1;
		AccountProfile account = loadAccount();
		if (account != null && account.account != null) {
			if (account.account.phone != Long.MIN_VALUE && account.account.phone != 0) {
				result = 1;
			} else {
				result = -2;
			}
		}
		return result;
	}
	
	public static boolean setStoreApiError(int stateCode) {
		return instance.putInt("store_api_error", stateCode);
	}
	
	public static int checkCredentials() {
		int result = -1;
		AccountProfile account = loadAccount();
		if (account != null && account.account != null) {
			// Both the wb id and the wb token must be non-null for 1; either one missing gives -2.
			if (account.account.wbUid != null && account.account.wbToken != null) {
				result = 1;
			} else {
				result = -2;
			}
		}
		return result;
	}
	
	public static int checkBindInfo() {
		int result = -1;
		AccountProfile account = loadAccount();
		if (account != null && account.account != null) {
			if (account.account.rrUid != null && account.account.rrToken != null) {
				result = 1;
			} else {
				result = -2;
			}
		}
		return result;
	}
	
	/**
	 * Runs the query only while the cache is null; a found profile is reused until setAccount or
	 * initModules replaces it, while no row or an unopenable database leaves the cache null so the
	 * next call queries again.
	 */
	public static AccountProfile loadAccount() {
		if (account == null) {
			AccountProfile result = null;
			final ExternalDatabase db = UserDao.openDb();
			if(db.openReadable()){
				Cursor cursor = db.rawQuery("SELECT * FROM account, user WHERE account.user_id=user.user_id", null);
				if(cursor != null){
					// Only the first row of the join is read; an account with no matching user row
					// yields no profile.
					if (cursor.moveToNext()) {
						result = new AccountProfile();
						result.readCursor(cursor);
					}
					cursor.close();
				}
				db.close();
			}
			
			account = result;
		}
		return account;
	}
	
	public static LocationRecord getUserProfile() {
		AccountProfile profile = loadAccount();
		return profile == null? null : profile.location;
	}
	
	/**
	 * All four must hold: user id and token stored, is_reg equal to 2 (the value
	 * isRegisterComplete writes), and no stored API error code.
	 */
	public static boolean isRegistered() {
		return getUserId() != null
				&& getToken() != null
				&& getRegisterState() == 2
				&& !hasStoreApiError();
	}
	
	public static String getUserId() {
		return instance.getString2("user_id");
	}
	
	public static String getRegisterId() {
		return instance.getString2("id");
	}
	
	public static String getToken() {
		return instance.getString2("token");
	}
	
	public static int getRegisterState() {
		return instance.getInt2("is_reg", -1);
	}
	
	/**
	 * Writes is_reg = 2, the value isRegistered requires, and returns whether the write succeeded;
	 * it reads nothing.
	 */
	public static boolean isRegisterComplete() {
		return instance.putInt("is_reg", 2);
	}
	
	public static int getRegisterType() {
		return instance.getInt2("registerType", Integer.MIN_VALUE);
	}
	
	/**
	 * An unset value (Integer.MIN_VALUE) is reported as 1.
	 */
	public static int getPhoneOperateType() {
		int result = instance.getInt2("registerPhoneOperateType", Integer.MIN_VALUE);
		if (result == Integer.MIN_VALUE) {
			result = 1;
		}
		return result;
	}
	
	public static long getPhoneTemp() {
		return instance.getLong2("phoneTemp", Long.MIN_VALUE);
	}
	
	public static long getVerifyPhone() {
		return instance.getLong2("verifyPhone", Long.MIN_VALUE);
	}
	
	public static long getVerifyPhoneTime() {
		return instance.getLong2("verifyPhoneTime", Long.MIN_VALUE);
	}
	
	public static int getBindActivity() {
		return instance.getInt2("bindWhichActivity", Integer.MIN_VALUE);
	}
	
	public static String getVerifyCode() {
		return instance.getString2("verify_code");
	}
	
	public static int getStoreApiError() {
		return instance.getInt2("store_api_error", -1);
	}
	/**
	 * Any stored code of 0 or more counts as an error; the unset default -1 and any other negative
	 * code do not.
	 */
	public static boolean hasStoreApiError() {
		return getStoreApiError() >= 0;
	}
	/**
	 * Seconds left in a 120-second window starting at the time saved by saveVerifyCodeTime, or -1
	 * when none is saved or the window has passed. Example: saved 45.9 s ago, integer division
	 * gives 45 elapsed, so 75 is returned; exactly 120 s gives 0; 121 s gives -1.
	 */
	public static int getVerifyCodeCountdown() {
		int result = -1;
		long getTime = instance.getLong2("verify_code_get_time", Long.MIN_VALUE);
		if (getTime != Long.MIN_VALUE) {
			int elapsedSeconds = (int) ((System.currentTimeMillis() - getTime) / 1000L);
			if (elapsedSeconds <= 120) {
				result = 120 - elapsedSeconds;
			}
		}
		return result;
	}
	
	public static long getVerifyCodeTime() {
		return instance.getLong2("verify_code_get_time", Long.MIN_VALUE);
	}

	public static boolean saveVerifyCodeTime() {
		return instance.putLong("verify_code_get_time", System.currentTimeMillis());
	}
	
	public static boolean initModules() {
		// Clears every stored preference and the cached profile before resetting contacts, tags,
		// database name, notifications and the socket manager.
		boolean cleared = instance.clear();
		account = null;
		// Both sessions are cleared even when the preference clear failed, since the three results
		// are combined only at the end.
		boolean renrenCleared = RenrenSession.clearSession();
		boolean weiboCleared = WeiboSession.clearSession();
		
		ContactRepository.prepare();
		TagRepository.clearTags();
		ExternalDatabase.resetDbName();
		Notifier.cancelAll2(ContextHolder.appContext);
		
		SocketManagerProvider.shutdownSocketManager();
		// True only if the preferences and both social sessions were cleared.
		return cleared && renrenCleared && weiboCleared;
	}
}
