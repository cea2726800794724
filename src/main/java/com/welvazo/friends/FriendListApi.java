/*
 * Pages through friendship endpoints, adding friend records or friend ids from repeated requests
 * until a page is short or empty or the page cap is reached. Each request sends uid, count, cursor
 * and the inherited access token, and the cursor from each parsed page feeds the next request.
 * Both methods block on the network and are called from worker threads here.
 */
package com.welvazo.friends;

import com.welvazo.social.weibo.model.FriendIdPage;
import com.welvazo.social.weibo.model.FriendPage;
import com.welvazo.social.weibo.model.WeiboApiException;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.m;
import com.weibo.sdk.android.net.c;

import java.util.ArrayList;

/**
 * 微博好友关系的API
 */
public final class FriendListApi extends BaseApi {
	
	public FriendListApi(a_2 auth) {
		super(auth);
	}
	
	private static final int MAX_FRIENDS_PER_PAGE = 200;
	private static final int MAX_FRIENDS_LIMIT = 3000;
	private static final int MAX_FRIEND_IDS_PER_PAGE = 1000;
	private static final int MAX_FRIEND_ID_LIMIT = 3000;

	public final ArrayList fetchFriends(long uid, String url, String httpMethod) throws WeiboApiException {
		int page = 1;
		long cursor = 0; // 第一页
		ArrayList rt = new ArrayList();
		
		// Caps the loop at 3000/200 = 15 requests, so at most 3000 friends are collected.
		for (int i = 0; i < MAX_FRIENDS_LIMIT / MAX_FRIENDS_PER_PAGE; i++) {
			
			m params = new m();
			params.a("uid", uid);
			params.a("count", MAX_FRIENDS_PER_PAGE);
			params.a("cursor", cursor);
			params.a("page", page);
			params.a("access_token", this.accessToken);
			
			String json = c.a(url, httpMethod, params, params.b("pic"));
			
			FriendPage friendPage = new FriendPage(json);
			int count = friendPage.getCount();
			int totalFriends = friendPage.getTotal();
			// Stops on an empty page, or once the list already holds the server-reported total; a
			// total of 0 skips that second check.
			if (count == 0 || (totalFriends > 0 && rt.size() >= totalFriends)) { // 没有新增
				break;
			}
			cursor = friendPage.getCursor();
			page++;
			// 当请求到的好友列表为空的时候，会退出
			rt.addAll(friendPage.friends);
			// A page with fewer than 200 entries is taken as the last page.
			if (count != MAX_FRIENDS_PER_PAGE) { // 结束
				break;
			}
		}
		
		return rt;
	}
	
	public final ArrayList fetchFriendIds(long uid, String url, String httpMethod) throws WeiboApiException {
		long cursor = 0; // 第一页
		ArrayList rt = new ArrayList();
		
		// 3000/1000 allows at most 3 requests, so up to 3000 ids.
		for (int i=0; i < (MAX_FRIEND_ID_LIMIT / MAX_FRIEND_IDS_PER_PAGE); i++) {
			m params = new m();
			params.a("uid", uid);
			
			params.a("count", MAX_FRIEND_IDS_PER_PAGE);
			params.a("cursor", cursor);
			params.a("access_token", this.accessToken);
			
			String json = c.a(url, httpMethod, params, params.b("pic"));
			
			FriendIdPage friendIdsPage = new FriendIdPage(json);
			int count = friendIdsPage.getCount();
			if (count == 0) {
				break;
			}
			cursor = friendIdsPage.getCursor();
			// 当请求到的好友列表为空的时候，会退出
			rt.addAll(friendIdsPage.ids);
			if (count != MAX_FRIEND_IDS_PER_PAGE) { // 结束
				break;
			}
		}
		
		return rt;
	}
	
}
