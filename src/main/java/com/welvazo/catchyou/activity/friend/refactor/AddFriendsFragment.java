/*
 * Entry screen for adding friends through five channels and a user search. The contact, Weibo and
 * Renren rows open the social friends screen with types 1, 2 and 4 when their account check
 * passes. Otherwise the contact row shows a toast, and the Weibo and Renren rows start a login
 * through a shared SocialLoginHelper whose result returns through onActivityResult. The two WeChat
 * rows show a loading message and request a location snapshot with a share callback. Search
 * keywords go through searchUser, which cancels any earlier request and hands results to
 * FriendRequestCallback.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.welvazo.AnimRes;
import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.account.SocialLoginHelper;
import com.welvazo.catchyou.activity.friend.view.AddFriendsItemView;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.search.KeywordRequest;
import com.welvazo.catchyou.fragment.SearchableFragment;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.graphics.image.ImageOptions;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.util.StringUtil;

public class AddFriendsFragment extends SearchableFragment implements OnClickListener
{
	private AddFriendsItemView contactItem = null;
	
	private AddFriendsItemView weiboItem = null;
	
	private AddFriendsItemView renrenItem = null;
	
	private AddFriendsItemView weixinItem = null;
	
	private AddFriendsItemView weixinCircleItem = null;
	
	View itemsLayout = null;
	
	ListView listView = null;
	
	/**
	 * Adapter for the search results shown in listView.
	 */
	FriendListAdapter searchAdapter = null;
	
	/**
	 * Handle of the running search, cancelled when a new keyword is searched.
	 */
	RequestHandle searchTask = null;
	
	/**
	 * Last keyword searched; an equal keyword is skipped until clearLastKeyword resets this.
	 */
	String lastKeyword = null;
	
	/**
	 * Weibo opens only when checkCredentials() is positive, with a fade-in and AnimRes.exit
	 * transition; otherwise binding starts.
	 */
	final void clickWeiboItem()
	{
		if (AccountManager.checkCredentials() > 0)
		{
			Navigator.openAddSocialFriends(getActivity(), 2);
			getActivity().overridePendingTransition(android.R.anim.fade_in, AnimRes.exit);
		}
		else 
		{
			Log.e("AddFriendsFragment", "onClickWeiboItem: weibo not bound");
			
			// 没登陆授权，先登陆
			bindWeibo();
		}
	}
	
	// Starts a user search, cancelling the previous one; skips empty and repeated keywords
	static void searchUser(AddFriendsFragment fragment, String keyword)
	{
		if (StringUtil.isBlank(keyword))
		{
			Log.v("AddFriendsFragment", "searchUser: empty keyword");
		}
		else if (fragment.lastKeyword != null && fragment.lastKeyword.equals(keyword))
		{
			Log.v("AddFriendsFragment", "searchUser: duplicate keyword");
		}
		else 
		{
			if (fragment.searchTask != null)
			{
				fragment.searchTask.cancel(false);
				fragment.searchTask = null;
			}
			
			fragment.searchTask = ErrorMessenger.search(new KeywordRequest(keyword), new FriendRequestCallback(fragment, keyword));
			// Recorded only after a request starts, so a blank keyword never replaces it. Example:
			// searching "ab" twice sends one request, and after clearLastKeyword "ab" is sent
			// again.
			fragment.lastKeyword = keyword;
		}
	}
	
	/**
	 * Renren uses checkBindInfo() rather than checkCredentials() and opens with the default
	 * transition.
	 */
	final void clickRenrenItem()
	{
		if (AccountManager.checkBindInfo() > 0)
			Navigator.openAddSocialFriends(getActivity(), 4);
		else 
		{
			Log.e("AddFriendsFragment", "onClickRenrenItem: renren not bound");
			
			// 没有登陆授权，先去授权
			bindRenren();
		}
	}
	
	/**
	 * Round avatars of the search results, 96 px square.
	 */
	static final ImageOptions avatarOptions = new ImageOptions();
	
	static
	{
		avatarOptions.width = 96;
		avatarOptions.height = 96;
		avatarOptions.circle = true;
	}
	
	/**
	 * The description shared with the location link.
	 */
	static String shareText()
	{
		return AppInfo.getString(R.string.share_location_desc);
	}
	
	/**
	 * Lets the same keyword be searched again.
	 */
	static void clearLastKeyword(AddFriendsFragment fragment)
	{
		fragment.lastKeyword = null;
	}
	
	/**
	 * Shared by Weibo and Renren binding and created on first use.
	 */
	SocialLoginHelper accountHelper = null;
	
	private void ensureAccountHelper()
	{
		if (accountHelper == null)
			accountHelper = new SocialLoginHelper(getActivity(), 2);
	}
	
	/**
	 * Each bind replaces the helper's listener, so the result goes to the callback of the network
	 * started last.
	 */
	private void bindWeibo()
	{
		Log.v("AddFriendsFragment", "bindWeibo");
		
		ensureAccountHelper();
		
		WeiboBindCallback callback = new WeiboBindCallback(this);
		
		accountHelper.setResultListener(callback);
		accountHelper.startWeiboLogin();
	}
	
	private void bindRenren()
	{
		Log.v("AddFriendsFragment", "bindRenren");
		
		ensureAccountHelper();
		
		RenrenBindCallback callback = new RenrenBindCallback(this);
		
		accountHelper.setResultListener(callback);
		accountHelper.startRenrenLogin();
	}
	
	@Override
	protected final void onCreateContent(LayoutInflater inflater, ViewGroup container)
	{
		super.onCreateContent(inflater, container);
		
		// Inflated without a parent, so full-size layout parameters are set by hand before
		// addContent.
		View contentView = inflater.inflate(R.layout.view_add_friends, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addContent(contentView);
		
		contactItem = (AddFriendsItemView) contentView.findViewById(R.id.itemContact);
		weiboItem = (AddFriendsItemView) contentView.findViewById(R.id.itemSinaWeibo);
		renrenItem = (AddFriendsItemView) contentView.findViewById(R.id.itemRenren);
		weixinItem = (AddFriendsItemView) contentView.findViewById(R.id.itemWeixin);
		weixinCircleItem = (AddFriendsItemView) contentView.findViewById(R.id.itemWeixinCircle);
		
		listView = (ListView) contentView.findViewById(R.id.listView);
		// The search list starts hidden and the channel rows start visible.
		listView.setVisibility(View.GONE);
		
		contactItem.setOnClickListener(this);
		weiboItem.setOnClickListener(this);
		renrenItem.setOnClickListener(this);
		weixinItem.setOnClickListener(this);
		weixinCircleItem.setOnClickListener(this);
		
		itemsLayout = contentView.findViewById(R.id.layoutAddFriendsItems);
		itemsLayout.setVisibility(View.VISIBLE);
		
		contactItem.setImageRes(R.drawable.icon_address_book_n);
		contactItem.setTextRes(R.string.txt_add_friend_via_contacts);
		
		weiboItem.setImageRes(R.drawable.icon_weibo_n);
		weiboItem.setTextRes(R.string.txt_add_friend_via_weibo);
		
		renrenItem.setImageRes(R.drawable.icon_renren_n);
		renrenItem.setTextRes(R.string.txt_add_friend_via_renren);
		
		weixinItem.setImageRes(R.drawable.icon_wechat);
		weixinItem.setTextRes(R.string.txt_add_friend_via_wechat);
		
		weixinCircleItem.setImageRes(R.drawable.icon_wechatcircle);
		weixinCircleItem.setTextRes(R.string.txt_add_friend_via_wechatcircle);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		setTitle(R.string.add_friends);
		setLeftMenu(new BackClickListener(this));
		
		getSearchView().setHintResource(R.string.search_hint);
		
		searchAdapter = new FriendListAdapter(this, getActivity());
		
		listView.setAdapter(searchAdapter);
		
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		
		getSearchView().setListener(new SearchModeListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.v("AddFriendsFragment", "onActivityResult");
		
		// The helper is created here too, so a result arriving before any bind click still has a
		// receiver.
		ensureAccountHelper();
		
		accountHelper.onActivityResult(requestCode, resultCode, data);
		
		// Result code 34, which AddRenrenFriendsFragment.finishWithRenrenResult sets, starts
		// Renren binding; 17 starts Weibo binding.
		if (resultCode == 34)
		{
			bindRenren();
		}
		else if (resultCode == 17)
		{
			bindWeibo();
		}
	}
	
	@Override
	public void onClick(View view)
	{
		if (view == contactItem)
		{
			// Same getAccountState() check that AddContactFriendsFragment.loadFriends repeats.
			if (AccountManager.getAccountState() > 0)
			{
				Navigator.openAddSocialFriends(getActivity(), 1);
			}
			else 
			{
				Log.e("AddFriendsFragment", "onClickContactItem: phone not bound");
				
				Toast.makeText(getActivity(), AppInfo.getString(R.string.msg_on_phone_not_bound), Toast.LENGTH_SHORT).show();
			}
		}
		else if (view == weiboItem)
		{
			clickWeiboItem();
		}
		else if (view == renrenItem)
		{
			clickRenrenItem();
		}
		else if (view == weixinItem)
		{
			// The loading message covers the wait for the location snapshot, whose callback
			// receives the result.
			getLoadingFragment().showLoading(getFragmentManager(), AppInfo.getString(R.string.wait_a_minute), true);
			
			createLocationSnapshot(new WeixinSessionShareCallback(this));
		}
		else if (view == weixinCircleItem)
		{
			getLoadingFragment().showLoading(getFragmentManager(), AppInfo.getString(R.string.wait_a_minute), true);
			
			createLocationSnapshot(new WeixinTimelineShareCallback(this));
		}
	}
}
