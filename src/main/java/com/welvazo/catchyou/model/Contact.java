/*
 * Pairs a nickname with avatar URLs and compares contacts by those two values only.
 */
package com.welvazo.catchyou.model;

import com.welvazo.catchyou.util.PinYinUtility;
import com.welvazo.sdk.util.AssertTool;
import com.welvazo.sdk.util.Equatable;

/**
 * 联系人，包含昵称和头像
 */
public final class Contact implements Equatable {

	public String nick;

	public AvatarUrls avatar;

	/*
	 * UI use only, should exclude from comparision
	 */
	public String nickPinyin;

	/**
	 * Converts nick once and caches the result; it is recomputed only after nickPinyin is set back
	 * to null.
	 */
	public final String getNickPinyin() {
		if (null == nickPinyin) {
			nickPinyin = PinYinUtility.toPinyin(nick);
		}
		return nickPinyin;
	}

	@Override
	public final boolean isEqualTo(Object o) {
		Contact other = (Contact) o;
		return ((null != other)
				&& AssertTool.assertEquals(nick, other.nick, "nick") && AssertTool
					.assertEquals(avatar, other.avatar, "avatar"));
	}
}
