/*
 * Holds one contact's state (id, profile, last location and a FriendRelation) and converts it to
 * and from a database Cursor, ContentValues and JSON. The relation is private and reached only
 * through accessors. Getters return 0, false or null when it is absent, while each relation setter
 * first creates an empty FriendRelation, so any such call makes hasRelation() and hasData() true.
 * Time helpers turn end timestamps into remaining seconds and display text, where -1 means
 * unlimited and 0 means none. The comparators in this package sort users by hasStatus(),
 * getLocationTime(), getDistance(), getSortName() and these remaining-time values.
 */
package com.welvazo.catchyou.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.AssertTool;
import com.welvazo.sdk.util.BitFlags;
import com.welvazo.sdk.util.Equatable;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.TimeUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 该类用于描述用户状态信息。包括：
 * <ul>
 * <li><code>userId</code> 用户ID</li>
 * <li><code>profile</code> 简要信息</li>
 * <li><code>location</code> 最后一次地址信息</li>
 * <li><code>relation</code> 与本用户的关系信息</li>
 * </ul>
 */
public class User implements Equatable {
	
	/**
	 * Compared against AccountManager.getUserId() in isLimited(), where a match marks this entry
	 * as the account's own.
	 */
	public String userId;		// 用户ID
	public Contact profile;		// 详细资料
	public LocationRecord location;	// 最后一次位置
	/**
	 * Replaced wholesale by readCursor and parseJson; its int field relation holds the bit flags
	 * set and tested below.
	 */
	private FriendRelation relation;	// 与本用户间的关系
	/**
	 * Long.MIN_VALUE marks an id that was never read; readCursor and parseJson fill it through the
	 * OrMin helpers.
	 */
	public long remoteId = Long.MIN_VALUE;
	/**
	 * Any non-zero value makes hasStatus() true, which places the user behind status-less users in
	 * DistanceComparator and keeps it out of isVisibleNearby().
	 */
	public int userStatus = 0;
	
	/**
	 * 用户的其它标志附属字段。
	 */
	HashMap extras = null;

	/**
	 * 将输入的时间戳转换为剩余自然秒数。
	 * <p/>
	 * <table>
	 * <tr><td>输入时间戳</td><td>返回值</td>
	 * <tr><td>-1</td><td>-1</td></tr>
	 * <tr><td>0</td><td>0</td></tr>
	 * <tr><td>过去的时间</td><td>0</td></tr>
	 * <tr><td>未来的时间</td><td>剩余秒数</td></tr>
	 * </table>
	 * @param ts 要判断的时间戳
	 * @return 剩余自然时间
	 */
	public static long remainingTime(long ts) {
		// Starts at -1 so the unlimited value passes through unchanged; e.g. ts = now + 90 gives
		// 90, while ts = now - 5 is clamped to 0, the same as ts = 0.
		long r = -1;
		if (ts != -1) {
			if (ts == 0) {
				r = 0;
			} else {
				// ExpireTimeComparator and UnlockTimeComparator rank on this result, handling -1
				// and 0 before comparing the seconds.
				r = ts - TimeUtils.getCurrentSeconds();
				if (r <= 0) r = 0;
			}
		}
		return r;
	}
	
	public static String remainingText(long ts) {
		String txt;
		long rem = remainingTime(ts);
		if (rem == -1) {
			txt = ResourceUtil.getStringResource(R.string.txt_allow);
		} else if (rem == 0) {
			txt = ResourceUtil.getStringResource(R.string.txt_disallow);
		} else {
			long min = rem / 60;
			// Up to 60 whole minutes are shown as minutes, so rem = 3600 shows 60分钟 while 3660
			// becomes 1小时 through integer division.
			if (min <= 60) {
				txt = "还剩" + min + "分钟";
			} else {
				long hour = min / 60;
				if (hour <= 24) {
					txt = "还剩" + hour + "小时";
				} else {
					// Days come from the seconds and the leftover hours from the remainder; e.g.
					// rem = 90000 gives day 1, sec 3600 and the text 还剩1天1小时.
					long day = rem / (24 * 3600);
					long sec = (rem - (day * 24 * 3600));
					txt = "还剩" + day + "天" + (sec / 3600) + "小时";
				}
			}
		}
		return txt;
	}
	
	/**
	 * 取消跟踪目标用户
	 */
	public final void clearAllowed() {
		if (relation == null) {
			relation = new FriendRelation();
		}
		// Clears both values that setAllowed() sets together, so a pair where only one is set is
		// cleared as well.
		relation.relation &= ~2;
		relation.relation &= ~1;
	}
	
	/**
	 * 允许跟踪目标用户。会自动标记为双向跟踪。
	 */
	public final void setAllowed() {
		if (relation == null) {
			relation = new FriendRelation();
		}
		relation.relation |= 2;
		relation.relation |= 1;
	}
	
	/**
	 * 屏蔽目标用户，阻止其跟踪本用户
	 */
	public final void setBlocked() {
		if (relation == null) {
			relation = new FriendRelation();
		}
		// isHidden() tests the flags with this same value 4.
		relation.relation |= 4;
	}

	/**
	 * 取消屏蔽目标用户
	 */
	public final void clearBlocked() {
		if (relation == null) {
			relation = new FriendRelation();
		}
		relation.relation &= ~4;
	}
	
	/**
	 * 屏蔽该用户的消息
	 */
	public final void setMuted() {
		if (relation == null) {
			relation = new FriendRelation();
		}
		relation.relation |= 0x10;
	}
	
	/**
	 * 取消屏蔽该用户的消息
	 */
	public final void clearMuted() {
		if (relation == null) {
			relation = new FriendRelation();
		}
		relation.relation &= ~0x10;
	}
	
	/**
	 * 判断该用户是否有关系属性。
	 * 
	 * @return <code>true</code>有关系属性，<code>false</code>没有关系属性
	 */
	public final boolean hasRelation() {
		return relation != null;
	}

	/**
	 * 获取行程开始时间
	 * @return 行程开始时间
	 */
	public final long getRelationStart() {
		return (relation == null ? 0 : relation.myTimeStart);
	}

	/**
	 * 获取跟踪结束时间
	 * @return 跟踪结束时间
	 */
	public final long getRelationEnd() {
		return (relation == null ? 0 : relation.myTimeEnd);
	}

	/**
	 * 获取关系通知设置
	 * @return 关系通知设置状态
	 */
	public final int getRelationState() {
		return (relation == null ? 0 : relation.notify);
	}

	/**
	 * 获取该用户的头像信息
	 * @return 头像信息，没有时返回<code>null</code>
	 */
	public final AvatarUrls getAvatar() {
		if (profile == null) {
			return null;
		}
		if (profile.avatar != null) {
			return profile.avatar;
		}
		return null;
	}
	
	/**
	 * 获取该用户的<string>头像</string>地址。
	 * @return 头像的地址
	 */
	public final String getAvatarUrl() {
		if (profile != null && profile.avatar != null) {
			return profile.avatar.getMediumUrl();
		}
		return null;
	}
	
	/**
	 * 获取对方联系人地址
	 * @return 返回对方联系人地址
	 */
	public final String getAddress() {
		// An empty address is reported as null, so callers need only a null check.
		if (location == null || location.getAddress() == null || location.getAddress().length() == 0) {
			return null;
		}
		return location.getAddress();
	}
	
	/**
	 * 是否在附近出现。只有在未被限制的情况下才会出现在附近。
	 * @return <code>true:</code>显示在附近,<code>false:</code>不显示
	 */
	public final boolean isVisibleNearby() {
		// Every condition must hold: no login status, userStatus 0, isLimited() true, and a last
		// location whose GeoPoint exists and reports isValid().
		return (!AccountManager.hasLoginStatus()) && (!hasStatus())
				&& isLimited() && (location != null) && (location.location != null)
				&& location.location.isValid();
	}

	/**
	 * 获取该用户的地理位置信息
	 * @return 返回地理位置
	 */
	public final GeoPoint getEvent() {
		// Returns the point only under the isVisibleNearby() rules, so a user with a location can
		// still give null.
		if (isVisibleNearby() && location.location != null) {
			return location.location;
		}
		return null;
	}
	
	/**
	 * 返回最后位置信息的时间戳。<br>
	 * 没有位置信息时，返回时间戳的最小值。
	 * @return 最后位置信息的时间戳
	 */
	public final long getLocationTime() {
		if (location != null) {
			return location.timestamp;
		}
		// Long.MIN_VALUE makes a user without a location sort after located ones among status
		// users in DistanceComparator, which puts older times later.
		return Long.MIN_VALUE;
	}
	
	/**
	 * 返回关系信息的关系标志状态，没有关系信息时返回<code>false</code>
	 * @return 关系标志状态
	 */
	public final boolean isRelationActive() {
		return relation == null ? false : relation.hasRelationFlag();
	}
	
	/**
	 * 判断跟踪状态。<br>
	 * 有关系信息、关系标志不为空、未标记32号标志位、{@link FriendRelation#hasRelationFlag()}为<code>false</code>
	 * 且标记了1号标志位时返回<code>true</code>。
	 * @return <code>true:</code>跟踪中,<code>false:</code>无效
	 */
	public final boolean isFlagActive() {
		// The checks are nested, so each later test runs only when the relation exists, holds some
		// flag, lacks flag 32 and hasRelationFlag() is false; only then does flag 1 decide the
		// result.
		boolean flag = false;
		if (relation != null) {
			if (relation.relation != 0) {
				if (!BitFlags.hasFlag(relation.relation, 32)) {
					if (!relation.hasRelationFlag()) {
						flag = BitFlags.hasFlag(relation.relation, 1);
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * 清除所有标识信息。
	 */
	public final void clearExtras() {
		// Drops the whole map; the next putExtra allocates a new one.
		extras = null;
	}
	
	/**
	 * 获取标识长整形信息。如果没有，则返回缺省值。
	 * 
	 * @param key 标识名称
	 * @param defValue 缺省值
	 * @return 标识的长整数值，如果没有，则返回缺省值
	 */
	public final long getLong(String key, long defValue) {
		Long value = getLongExtra(key);
		// Type-strict: a value stored as an Integer, e.g. putExtra("k", 5), is not a Long, so
		// getLong("k", 7) returns 7.
		return (value == null) ? defValue : value.longValue();
	}
	
	/**
	 * 设置该用户关系通知状态。
	 * 
	 * @param notificationSetting 设置值
	 */
	public final void setRelationState(int notificationSetting) {
		if (relation == null) {
			relation = new FriendRelation();
		}
		relation.notify = notificationSetting;
	}
	
	/**
	 * 设置该用户的关系开始时间，结束时间。
	 * 
	 * @param relStart 关系开始时间
	 * @param relEnd 关系结束时间
	 */
	public final void setRelationTimes(long relStart, long relEnd) {
		if (relation == null) {
			relation = new FriendRelation();
		}
		relation.myTimeStart = relStart;
		relation.myTimeEnd = relEnd;
	}
	
	// 从CURSOR读取数据
	public void readCursor(Cursor cursor) {
		// user id
		userId = CursorReader.getString(cursor, "user_id", null, false);
		remoteId = CursorReader.getLongOrMin(cursor, "id");
		userStatus = CursorReader.getInt(cursor, "user_status", 0);
		
		// profile
		profile = new Contact();
		// Unlike parseJson, this method always replaces profile, location and relation with new
		// objects, so hasData() is true after any read.
		profile.nick = CursorReader.getString(cursor, "nick", null, false);
		profile.avatar = AvatarUrls.fromCursor(cursor, "avatar");
		// The pinyin comes from its own column here, whereas parseJson derives it through
		// getNickPinyin().
		profile.nickPinyin = CursorReader.getString(cursor, "nick_pinyin", null, false);
		
		// location
		location = new LocationRecord();
		location.readFromCursor(cursor);
		
		// relation
		relation = new FriendRelation();
		relation.loadFromCursor(cursor);
	}
	
	public final void setRelationText(String txt) {
		if (relation == null) {
			relation = new FriendRelation();
		}
		relation.setNote(txt);
	}
	
	/**
	 * 设置标识信息，用于为联系人设置信息属性。
	 * 
	 * @param key 标识名
	 * @param obj 标识值
	 */
	public final void putExtra(String key, Object obj) {
		if (extras == null) {
			// Created on the first put, so the getters below must tolerate a null map.
			extras = new HashMap(3);
		}
		// A later put with the same key replaces the earlier value.
		extras.put(key, obj);
	}
	
	// 分析用户JSON
	public void parseJson(JSONObject eventObj) {
		// user id
		userId = JsonUtil.optString(eventObj, "user_id");
		remoteId = JsonUtil.optLongOrMin(eventObj, "id");
		userStatus = JsonUtil.optInt(eventObj, "user_status", 0);
		
		// profile
		JSONObject profileObj = eventObj.optJSONObject("profile");
		// A missing profile or location object leaves the existing field as it was, while the
		// relation below is always replaced, with defaults when the JSON has no relation object.
		if (profileObj != null) {
			profile = new Contact();
			profile.nick = JsonUtil.optString(profileObj, "nick");
			profile.avatar = AvatarUrls.fromJsonObject(profileObj, "avatar");
			profile.nickPinyin = profile.getNickPinyin();
		}
		
		// location
		JSONObject locObj = eventObj.optJSONObject("location");
		if (locObj != null) {
			location = new LocationRecord();
			location.readFromJson(locObj);
			// Overrides whatever source readFromJson set, so every parsed location carries
			// Integer.MIN_VALUE as its source.
			location.source = Integer.MIN_VALUE;
		}
		
		// relation
		JSONObject relObj = eventObj.optJSONObject("relation");
		relation = new FriendRelation();
		if (relObj != null) {
			relation.readJson(relObj);
		}
	}
	
	/**
	 * 设置通知开关，<code>true</code>为1，<code>false</code>为0。
	 * 
	 * @param flag 标记
	 */
	public final void setStatusFlag(boolean flag) {
		if (relation == null) {
			relation = new FriendRelation();
		}
		// Only 1 counts as on in isRelationOn(); any other value set through setRelationState
		// reads as off.
		if (flag) {
			relation.notify = 1;
		} else {
			relation.notify = 0;
		}
	}

	/**
	 * 判断用户的资料里是否含有数据。具体的判断逻辑：
	 * <ul> 
	 * <li>是否有简要信息。</li>
	 * <li>或者有关系信息。</li>
	 * <li>或者有最后位置。</li>
	 * </ul> 
	 * @return <code>true:</code>有信息,<code>false:</code>无信息
	 */
	public boolean hasData() {
		return (profile != null) || (relation != null) || (location != null);
	}
	
	@Override
	public final boolean isEqualTo(Object another) {
		// The cast comes first, so a non-User argument throws ClassCastException rather than
		// returning false; fields are compared in order and the chain stops at the first mismatch.
		User o = (User) another;
		return (o != null) &&
				AssertTool.assertEquals(userId, o.userId, "user_id") &&
				AssertTool.assertEquals(remoteId, o.remoteId, "id") &&
				AssertTool.assertEquals(userStatus, o.userStatus, "user_status") &&
				AssertTool.assertEquals(profile, o.profile, "profile") &&
				AssertTool.assertEquals(relation, o.relation, "relation") &&
				AssertTool.assertEquals(location, o.location, "location");
	}
	
	/**
	 * 获取标识布尔型信息。如果没有，则返回缺省值。
	 * 
	 * @param key 标识名称
	 * @param defValue 缺省值
	 * @return 标识的布尔值，如果没有，则返回缺省值
	 */
	public final boolean getBoolean(String key, boolean defValue) {
		Boolean value = getBooleanExtra(key);
		return (value == null) ? defValue : value.booleanValue();
	}
	
	/**
	 * 获取当前用户的组合flags.
	 * @return flags标志
	 */
	public final int getFlags() {
		return relation == null ? 0 : relation.relation;
	}
	
	/**
	 * 获取标识的对象值。
	 * 
	 * @param key 标识名称
	 * @return 标识的对象值，如果没有，则返回<code>null</code>
	 */
	public final Object getExtra(String key) {
		return extras == null ? null : extras.get(key);
	}
	
	/**
	 * 将本对象数据通过<code>ContentValues</code>形式导出。
	 * 
	 * @return 导出的<code>ContentValues</code>对象
	 */
	public final ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		
		// user id
		ContentValuesUtil.putStringIfNotNull(cv, "user_id", userId);
		ContentValuesUtil.putLongIfValid(cv, "id", remoteId);
		ContentValuesUtil.putIntIfValid(cv, "user_status", userStatus);
		
		// profile
		if (profile != null) {
			ContentValuesUtil.putStringIfNotNull(cv, "nick", profile.nick);
			if (profile.avatar != null) {
				ContentValuesUtil.putStringIfNotNull(cv, "avatar", profile.avatar.toString());
			}
			ContentValuesUtil.putStringIfNotNull(cv, "nick_pinyin", profile.getNickPinyin());
		}
		
		// location
		if (location != null) {
			// Without a location, LocationRecord.putDefaults supplies the location columns in
			// place of writeToValues.
			location.writeToValues(cv);
		} else {
			LocationRecord.putDefaults(cv);
		}
		
		// relation
		if (relation != null) {
			relation.toContentValues(cv);
		} else {
			ContentValuesUtil.putIntIfValid(cv, "notify", 0);
			ContentValuesUtil.putIntIfValid(cv, "relation", 0);
		}
		return cv;
	}
	
	/**
	 * 获取标识的布尔对象值。
	 * 
	 * @param key 标识名称
	 * @return 标识的布尔对象值，如果没有，则返回<code>null</code>
	 */
	public final Boolean getBooleanExtra(String key) {
		Boolean result = null;
		if (extras != null) {
			Object objValue = extras.get(key);
			// A value of another type yields null rather than a ClassCastException.
			if (objValue != null && objValue instanceof Boolean) {
				result = (Boolean) objValue;
			}
		}
		return result;
	}
	
	/**
	 * 获取标识的长整型对象值。
	 * 
	 * @param key 标识名称
	 * @return 标识的长整型对象值，如果没有，则返回<code>null</code>
	 */
	public final Long getLongExtra(String key) {
		Long result = null;
		if (extras != null) {
			Object objValue = extras.get(key);
			if (objValue != null && objValue instanceof Long) {
				result = (Long) objValue;
			}
		}
		return result;
	}
	
	public final boolean hasStatus() {
		return userStatus != 0;
	}
	
	public final String getStringExtra(String key) {
		String result = null;
		if (extras != null) {
			Object objValue = extras.get(key);
			if (objValue != null && objValue instanceof String) {
				result = (String) objValue;
			}
		}
		return result;
	}
	
	/**
	 * 判断行程结束时间。
	 * <ul>
	 * <li><code>-1</code> 表示无限时间，返回<code>true</code></li>
	 * <li><code>0</code> 返回<code>false</code></li>
	 * <li>其它时间返回和当前时间的比较情况</li>
	 * </ul>
	 * 
	 * @return <code>true</code>行程未过期，<code>false</code>行程已过期
	 */
	public final boolean isNotExpired() {
		// Example: myTimeEnd = now + 60 gives true, now gives false because the comparison is
		// strict, and 0 or a missing relation gives false.
		boolean result = false;
		if (relation != null) {
			if (relation.myTimeEnd == -1) {
				result = true;
			} else if (relation.myTimeEnd != 0 && TimeUtils.getCurrentSeconds() < relation.myTimeEnd) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 统计跟踪剩余时间 和<code>remainingTime</code>配合使用。
	 * @return 返回剩余时间
	 */
	public final long getRemainingAllow() {
		// A missing relation gives 0, which getRemainingAllowText shows as txt_disallow rather
		// than as unlimited.
		return relation == null ? 0 : remainingTime(relation.myTimeEnd);
	}
	
	/**
	 * 统计屏蔽过滤剩余时间 和<code>remainingTime</code>配合使用
	 * @return 返回剩余时间
	 */
	public final long getRemainingBlock() {
		return relation == null ? 0 : remainingTime(relation.hisTimeEnd);
	}
	
	/**
	 * 获取开始时间 (UTC时间)。
	 * @return 返回开始时间
	 */
	public final long getStartTime() {
		return relation == null ? 0 : relation.myTimeStart;
	}
	
	/**
	 * 获取结束时间(UTC时间)。
	 * @return 返回结束时间
	 */
	public final long getEndTime() {
		return relation == null ? 0 : relation.myTimeEnd;
	}
	
	/**
	 * 获取屏蔽开始时间(UTC时间)。
	 * @return 返回屏蔽开始时间
	 */
	public final long getBlockStart() {
		return relation == null ? 0 : relation.hisTimeStart;
	}
	
	/**
	 * 获取屏蔽结束时间(UTC时间)。
	 * @return 返回屏蔽结束时间
	 */
	public final long getBlockEnd() {
		return relation == null ? 0 : relation.hisTimeEnd;
	}
	
	/**
	 * 授权剩余时间文本。
	 * @return 授权剩余时间文本
	 */
	public final String getRemainingAllowText() {
		String txt;
		long r = getRemainingAllow();
		if (r == -1) {
			txt = ResourceUtil.getStringResource(R.string.txt_allow);
		} else if (r == 0) {
			txt = ResourceUtil.getStringResource(R.string.txt_disallow);
		} else {
			// Unlike remainingText, days come from whole hours and drop the leftover: r = 90000
			// gives min 1500, hour 25 and 还剩1天.
			long min = r / 60;
			if (min <= 60) {
				txt = "还剩" + min + "分钟";
			} else {
				long hour = min / 60;
				if (hour <= 24) {
					txt = "还剩" + hour + "小时";
				} else {
					txt = "还剩" + (hour / 24) + "天";
				}
			}
		}
		return txt;
	}
	
	/**
	 * 显示当前跟踪状态。
	 * @return 跟踪状态
	 */
	public final String getExpireText() {
		String txt;
		if (relation == null) {
			// A missing relation gets a fixed invalid-time text instead of the txt_disallow text
			// that remainingText gives for 0.
			txt = "时间无效";
		} else {
			txt = remainingText(relation.myTimeEnd);
		}
		return txt;
	}
	
	/**
	 * 获取用户已经屏蔽的信息。
	 * @return 返回已经屏蔽的信息
	 */
	public final String getBlockText() {
		String txt;
		if (relation == null) {
			txt = "时间无效";
		} else {
			txt = remainingText(relation.hisTimeEnd);
		}
		return txt;
	}
	
	/**
	 * 本人，或对方给出的结束时间为永久(-1)或尚未到期时返回<code>true</code>。
	 * @return 是否受限制
	 */
	public final boolean isLimited() {
		// Starts true, so the account's own entry, matched by id, is always limited; others need a
		// relation whose hisTimeEnd is -1 or still ahead, e.g. now + 10 gives true, while 0 or now
		// gives false.
		boolean result = true;
		String acctId = AccountManager.getUserId();
		if (!(acctId != null && userId != null && acctId.equals(userId))) {
			if (relation == null) {
				result = false;
			} else {
				// not forever and (0 or expire passed)
				if (relation.hisTimeEnd != -1
						&& (relation.hisTimeEnd == 0
						|| TimeUtils.getCurrentSeconds() >= relation.hisTimeEnd)) {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * 查询是否可提醒
	 * @return <code>true:</code>提醒,<code>false:</code>不提醒
	 */
	public final boolean isRelationOn() {
		return relation == null ? false : relation.notify == 1;
	}
	
	/**
	 * 是否被屏蔽
	 * @return <code>true:</code>已屏蔽,<code>false:</code>未屏蔽
	 */
	public final boolean isHidden() {
		return relation == null ? false : BitFlags.hasFlag(relation.relation, 4);
	}
	
	/**
	 * 以米为单位的距离。
	 * 
	 * @return 与用户的距离
	 */
	public final double getDistance() {
		double dist = Double.NaN;
		// The local profile is the account's AccountProfile, shadowing this user's field. NaN
		// results with no location, with login status, or when the account can't be loaded, and
		// DistanceComparator sorts NaN last.
		if (location != null && !AccountManager.hasLoginStatus()) {
			AccountProfile profile = AccountManager.loadAccount();
			if (profile == null) {
				Logger.logError("User:fail to get distance: myself information is null");
			} else {
				dist = location.distanceTo(((profile == null) ? null : profile.location));
			}
		}
		return dist;
	}
	
	/**
	 * 获取用户的距离描述信息，在给UI显示的时候是个文本。
	 * @return 返回当前的距离描述文本
	 */
	public final String getDistanceText() {
		double dist = getDistance();
		String distStr = null;
		if (Double.isNaN(dist)) {
			// use empty
		} else if (dist < 1000) {
			distStr = ResourceUtil.getFormattedResource(R.string.friend_distance, (int) dist);
		} else if (dist < 1000000) {
			distStr = ResourceUtil.getFormattedResource(R.string.friend_distance_long, dist / 1000);
		} else {
			distStr = ResourceUtil.getFormattedResource(R.string.friend_distance_very_long, dist / 1000000);
		}
		return distStr;
	}
	
	/**
	 * 获取最后的位置时间戳。
	 * @return 返回位置信息时间戳
	 */
	public final long getLocationStamp() {
		if (location != null) {
			return location.timestamp;
		}
		return Long.MIN_VALUE;
	}
	
	/**
	 * 获取格式化好的位置描述信息：<br>
	 * <table>
	 * <tr><td>已处于登录状态</td><td>null</td></tr>
	 * <tr><td>没有位置信息</td><td>null</td></tr>
	 * <tr><td>有位置信息且{@link #isLimited()}为<code>true</code></td><td>位置描述格式化文本</td></tr>
	 * </table>
	 * @return 位置描述文本
	 */
	public final String getLocationLabel() {
		String label = null;
		// Uses the same isLimited() gate as isVisibleNearby() but needs no valid GeoPoint; a blank
		// address trims to an empty string, not null.
		if (!AccountManager.hasLoginStatus() && location != null && isLimited()) {
			label = location.buildAddress();
			if (label != null) label = label.trim();
		}
		return label;
	}
	
	/**
	 * 该函数用于返回当前用户显示的名字。返回的逻辑是：
	 * <ol>
	 * <li>如果有关系信息，则返回关系文本</li>
	 * <li>如果没有关系信息，或者名字为空，则返回简要信息</li>
	 * </ol>
	 * 
	 * @return 用户的显示名字
	 */
	public final String getDisplayName() {
		String name;
		if (relation != null) {
			name = relation.getNote();
			// An empty note falls through to the profile nick, which may itself be null.
			if (name != null && name.length() > 0) {
				return name;
			}
		}
		if (profile != null) {
			name = profile.nick;
		} else {
			name = null;
		}
		return name;
	}

	/**
	 * 获取用户的排序名称，返回的逻辑是：
	 * <ul>
	 * <li>如果有关系信息，返回关系名称中的拼音</li>
	 * <li>如果没有，则返回简要信息中的拼音</li>
	 * </ul>
	 * 
	 * @return 用户名称的拼音
	 */
	public final String getSortName() {
		String name;
		if (relation != null) {
			// NameComparator sorts on this value with compareToIgnoreCase and places users whose
			// sort name is null first.
			name = relation.getNotePinyin();
			if (name != null && name.length() > 0) {
				return name;
			}
		}
		if (profile != null) {
			name = profile.getNickPinyin();
		} else {
			name = null;
		}
		return name;
	}
	
	/**
	 * 返回排序名称的首字符，没有时返回-
	 * 
	 * @return 排序名称的首字符或者-
	 */
	public final char getInitial() {
		String name = getSortName();
		if (name != null && name.length() > 0) {
			// Returns the first char as stored, without changing its case; a null or empty sort
			// name gives '-'.
			return name.charAt(0);
		}
		return '-';
	}
	
	/**
	 * 返回关系名称。
	 * 
	 * @return 关系名称
	 */
	public final String getRelationNote() {
		return (relation != null) ? relation.getNote() : null;
	}
	
	/**
	 * 返回关系名称拼音。
	 * 
	 * @return 关系拼音
	 */
	public final String getRelationPinyin() {
		return (relation != null) ? relation.getNotePinyin() : null;
	}
}
