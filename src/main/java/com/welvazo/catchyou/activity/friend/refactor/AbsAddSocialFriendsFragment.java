/*
 * Shared screen for adding friends from one social source. It lists that source's friends in up to
 * three pinned sections (already friends, using the app, not using it) and slides in an invite
 * post fragment for a chosen friend. onActivityCreated sets up the adapter, shows a loading
 * message and calls the subclass's loadFriends. refreshList rebuilds the rows from the three
 * section lists. showInvitePost and hideInvitePost switch the title bar between list mode and post
 * mode and add or remove the post fragment, queuing timed runnables on postContainer.
 * isOverlayEnabled lets the activity's back key close the post before the screen itself.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.match.MatchIdsRequest;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.fragment.SearchableFragment;
import com.welvazo.view.listview.PinnedSectionListView;
import com.welvazo.graphics.image.ImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbsAddSocialFriendsFragment extends SearchableFragment
{
	/**
	 * Hosts the invite post fragment. It is also the view on which delayed runnables are posted
	 * and cancelled.
	 */
	protected ViewGroup postContainer = null;
	
	protected PinnedSectionListView listView = null;
	
	/**
	 * Created in onActivityCreated; refreshList clears and refills it, so it must exist before any
	 * refresh.
	 */
	FriendListAdapter2 adapter = null;
	
	/**
	 * Source type: 1, 2 and 4 select the titles, post fragment and loading text, and any other
	 * value gives empty titles and no post fragment. AddContactFriendsFragment passes 1 and
	 * AddRenrenFriendsFragment passes 4.
	 */
	protected int socialType = 0;
	
	/**
	 * Non-null exactly while the invite post is shown: set in showInvitePost, cleared in
	 * hideInvitePost and tested by isOverlayEnabled.
	 */
	InviteSocialPostFragment postFragment = null;
	
	/**
	 * Last runnable queued on postContainer, kept so the next scheduleAfterAnimation call can
	 * cancel it before queuing another.
	 */
	private Runnable pendingRunnable = null;
	
	/**
	 * Filled lazily by ensureFriendSet from UserDao.getFriendIds().
	 */
	Set friendSet = null;
	
	/**
	 * refreshList does nothing while this is null or empty.
	 */
	List data = null;
	
	/**
	 * refreshList lays the three section lists out in this order, each under its own header.
	 */
	List alreadyFriends = new ArrayList();
	
	List usingFriends = new ArrayList();
	
	List notUsingFriends = new ArrayList();
	
	/**
	 * One header instance per section is reused across refreshes, so refreshList can recognise a
	 * header as the old first visible row by identity.
	 */
	private SectionHeaderItem alreadyFriendsHeader = new SectionHeaderItem();
	
	private SectionHeaderItem usingFriendsHeader = new SectionHeaderItem();
	
	private SectionHeaderItem notUsingFriendsHeader = new SectionHeaderItem();
	
	/**
	 * Round avatars of the friend rows, 96 px square.
	 */
	static final ImageOptions avatarSize = new ImageOptions();
	
	static
	{
		avatarSize.width = 96;
		avatarSize.height = 96;
		avatarSize.circle = true;
	}
	
	/**
	 * Subclasses call this from their no-argument constructors with their fixed type.
	 */
	public AbsAddSocialFriendsFragment(int socialType)
	{
		this.socialType = socialType;
	}
	
	/**
	 * Runs the runnable after the slide_out_right animation's duration plus delay milliseconds;
	 * the animation is loaded only to read that duration. A null runnable leaves any pending one
	 * in place.
	 */
	private void scheduleAfterAnimation(Runnable runnable, long delay)
	{
		if (runnable != null)
		{
			// Only one runnable is pending at a time, so a show followed quickly by a hide cancels
			// the fade-in before the resize is queued.
			if (pendingRunnable != null)
			{
				postContainer.removeCallbacks(pendingRunnable);
				pendingRunnable = null;
			}
			
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
			long duration = animation.getDuration();
			
			postContainer.postDelayed(runnable, duration + delay);
			
			pendingRunnable = runnable;
		}
	}
	
	/**
	 * Post mode titles the bar with the posting target and uses RefreshClickListener on the left
	 * and a confirm image with PostInviteClickListener on the right. List mode uses the
	 * add-friends title and FinishClickListener, with no right menu.
	 */
	private void setPostMode(boolean isPostMode)
	{
		if (isPostMode)
		{
			switch (socialType) {
			case 1:
				setTitle(R.string.invite_post_on_message);
				break;
				
			case 2:
				setTitle(R.string.invite_post_on_weibo);
				break;
				
			case 4:
				setTitle(R.string.invite_post_on_renren);
				break;

			default:
				setTitle("");
				break;
			}
			
			setLeftMenu(new RefreshClickListener(this));
			
			OnClickListener clickListener = new PostInviteClickListener(this);
			
			ImageView sureView = new ImageView(getActivity());
			sureView.setImageResource(R.drawable.nav_sure);
			sureView.setScaleType(ScaleType.CENTER_INSIDE);
			
			setRightMenu(sureView, clickListener);
		}
		else 
		{
			switch (socialType) {
			case 1:
				setTitle(R.string.add_contact_friends);
				break;
				
			case 2:
				setTitle(R.string.add_weibo_friends);
				break;
				
			case 4:
				setTitle(R.string.add_renren_friends);
				break;

			default:
				setTitle("");
				break;
			}
			
			setLeftMenu(new FinishClickListener(this));
			
			setRightMenu((View) null, (OnClickListener) null);
		}
	}
	
	/**
	 * Rebuilds the adapter from the three lists and keeps the old first visible row at the same
	 * pixel offset when it is still present. The flags include or leave out the already-friends
	 * and using sections; the not-using section is included whenever it has entries. scrollToWhere
	 * applies only when the old first row is gone: 0 scrolls to the top, 1 to the using header, 2
	 * to the not-using header, and other values skip scrolling.
	 */
	final void refreshList(boolean filterAlreadyFriends, boolean filterUsingFriends, int scrollToWhere)
	{
		if (isAdded())
		{
			if (data != null && !data.isEmpty())
			{
				int alreadyFriendsHeaderPosition = 0;
				int usingFriendsHeaderPosition = 0;
				int notUsingFriendsHeaderPosition = 0;
				
				int restorePosition = -1;
				
				// The first visible item and the top of child 0 are read before adapter.clear(),
				// while the old rows still exist.
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				
				FriendListItem firstFriend = adapter.getFriendItem(firstVisiblePosition);
				
				Log.v("AddSocialFriendsFragment", "displayData: firstVisiblePosition " + firstFriend);
				
				int offset = 0;
				
				if (listView.getChildAt(0) != null)
					offset = listView.getChildAt(0).getTop();
				
				adapter.clear();
				
				int index = 0; // 列表中下一个的索引位置
				
				if (filterAlreadyFriends)
				{
					if (!alreadyFriends.isEmpty())
					{
						alreadyFriendsHeader.text = AppInfo.getString(R.string.they_are_already_your_catchyou_friends);
						adapter.addItem(alreadyFriendsHeader);
						index ++;
													
						for (Iterator iterator = alreadyFriends.iterator(); iterator.hasNext();)
						{
							FriendItem friend = (FriendItem) iterator.next();
							
							if (firstFriend == friend)
							{
								Log.v("AddSocialFriendsFragment", "displayData: find restorePosition " + index);
								
								restorePosition = index;
							}
							
							adapter.addItem(friend);
							
							index ++;
						}
						
						// Worked positions: with 2 already friends and 3 using, the already header
						// sits at 0 and its rows at 1-2. The using header is at 3 (1 + 2) with its
						// rows at 4-6, and the not-using header is at 7 (3 + 1 + 3).
						alreadyFriendsHeaderPosition = 1;
						usingFriendsHeaderPosition = alreadyFriendsHeaderPosition + alreadyFriends.size();
						// Without a using section, the not-using header follows the
						// already-friends rows directly.
						notUsingFriendsHeaderPosition = usingFriendsHeaderPosition;
					}
				}
				
				if (filterUsingFriends)
				{
					if (!usingFriends.isEmpty())
					{
						usingFriendsHeader.text = AppInfo.getString(R.string.they_are_using_catchyou_too);
						adapter.addItem(usingFriendsHeader);
						index ++;
						
						for (Iterator iterator = usingFriends.iterator(); iterator.hasNext();)
						{
							FriendItem friend = (FriendItem) iterator.next();
							
							if (firstFriend == friend)
							{
								Log.v("AddSocialFriendsFragment", "displayData: find restorePosition " + index);
								
								restorePosition = index;
							}
							
							adapter.addItem(friend);
							
							index ++;
						}
						
						notUsingFriendsHeaderPosition = usingFriendsHeaderPosition + 1 + usingFriends.size();
					}
				}
				
				if (!notUsingFriends.isEmpty())
				{
					// The header text differs when this is the only section requested.
					if (filterAlreadyFriends || filterUsingFriends)
						notUsingFriendsHeader.text = AppInfo.getString(R.string.they_seem_not_using_catchyou);
					else 
						notUsingFriendsHeader.text = AppInfo.getString(R.string.click_invite_button_to_at_more_friends);
					
					adapter.addItem(notUsingFriendsHeader);
					index ++;
					
					for (Iterator iterator = notUsingFriends.iterator(); iterator.hasNext();)
					{
						FriendItem friend = (FriendItem) iterator.next();
						
						if (firstFriend == friend)
						{
							Log.v("AddSocialFriendsFragment", "displayData: find restorePosition " + index);
							
							restorePosition = index;
						}
						
						adapter.addItem(friend);
						
						index ++;
					}
				}
				
				// No friend matched, so the old first row may have been a header, and its shared
				// object gives the header's new position.
				if (restorePosition < 0)
				{
					if (firstFriend == alreadyFriendsHeader)
						restorePosition = 0;
					else if (firstFriend == usingFriendsHeader)
						restorePosition = usingFriendsHeaderPosition;
					else if (firstFriend == notUsingFriendsHeader)
						restorePosition = notUsingFriendsHeaderPosition;
				}
				
				adapter.notifyDataSetChanged();
				
				if (restorePosition >= 0)
				{
					// Reusing the saved offset keeps the row at the same place on screen.
					listView.setSelectionFromTop(restorePosition, offset);
					
					Log.v("AddSocialFriendsFragment", "displayData: resstore postion as " + restorePosition + " top " + offset);
				}
				else 
				{
					if (scrollToWhere == 0)
					{
						listView.setSelectionFromTop(0, 0);
					}
					else if (scrollToWhere == 1)
					{
						listView.setSelectionFromTop(usingFriendsHeaderPosition, 0);
					}
					else if (scrollToWhere == 2)
					{
						listView.setSelectionFromTop(notUsingFriendsHeaderPosition, 0);
					}
				}
			}
		}
	}
	
	// Loads the set of existing friends only once
	static void ensureFriendSet(AbsAddSocialFriendsFragment fragment)
	{
		// A null result leaves the field null, so the next call queries UserDao again.
		if (fragment.friendSet == null)
			fragment.friendSet = UserDao.getFriendIds();
	}
	
	/**
	 * Subclasses turn a map from source keys to app IDs, plus the set of existing friend IDs, into
	 * FriendItems. Existing friends come first, flagged true, then matched non-friends, then
	 * source entries with no app ID.
	 */
	protected abstract List matchFriends(Map socialFriendMap, Set catchyouFriends);
	
	/**
	 * Starts loading the source's friends. It is called last in onActivityCreated, after the
	 * adapter and loading message are in place.
	 */
	protected abstract void loadFriends();
	
	@Override
	protected final void onCreateContent(LayoutInflater inflater, ViewGroup container)
	{
		super.onCreateContent(inflater, container);
		
		// Inflated against the content root for its layout parameters but attached through
		// addContent.
		View contentView = inflater.inflate(R.layout.view_social_friends_list, getContentRoot(), false);
		
		listView = (PinnedSectionListView) contentView.findViewById(R.id.listView);
		postContainer = (ViewGroup) contentView.findViewById(R.id.layoutPostContainer);
		
		addContent(contentView);
	}
	
	/**
	 * While a post is open, a further friend is only added to it as a mention. Otherwise a post
	 * fragment for the source type is created and slid in, with this friend as its single name and
	 * ID argument. Unknown types do nothing.
	 */
	public final void showInvitePost(String friendName, String friendId)
	{
		if (postFragment != null)
			postFragment.insertMention(friendName, friendId);
		else 
		{
			switch (socialType) {
			case 1:
				postFragment = new InviteContactFriendFragment();
				break;
				
			case 2:
				postFragment = new InviteWeiboFriendFragment();
				break;
				
			case 4:
				postFragment = new InviteRenrenFriendFragment();
				break;

			default:
				postFragment = null;
				break;
			}
			
			if (postFragment != null)
			{
				setPostMode(true);
				
				// The list turns invisible at once, and FadeInRunnable runs one second after the
				// slide animation's duration.
				getSearchView().setVisibility(View.GONE);
				listView.setVisibility(View.INVISIBLE);
				scheduleAfterAnimation(new FadeInRunnable(this), 1000);
				
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_in_right, 0);
				
				Bundle args = new Bundle(1);
				
				ArrayList<String> friendNames = new ArrayList<String>(1);
				friendNames.add(friendName);
				args.putStringArrayList("socialNames", friendNames);
				
				ArrayList<String> friendIds = new ArrayList<String>(1);
				friendIds.add(friendId);
				args.putStringArrayList("socialIDs", friendIds);
				
				postFragment.setArguments(args);
				// The post fragment gets this screen as its target fragment.
				postFragment.setTargetFragment(this, 0);
				
				transaction.add(R.id.layoutPostContainer, postFragment);
				
				transaction.commit();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	protected final void sendInvite(List socialIdList, int socialNetworkId)
	{
		if (socialIdList != null && !socialIdList.isEmpty())
		{
			ArrayList matchIds = new ArrayList();
			
			for (Iterator iterator = socialIdList.iterator(); iterator.hasNext();)
			{
				String socialId = (String) iterator.next();
				matchIds.add(socialId);
			}
			
			MatchIdsRequest request = new MatchIdsRequest();
			request.matchIds = matchIds;
			request.matchBy = socialNetworkId;
			
			ErrorMessenger.matchRelation(request, new ResponseHandler(this));
		}
		else 
		{
			getLoadingFragment().dismiss();
		}
	}
	
	/**
	 * Leaves post mode, rebuilds the full list (scrolling to the using section if the old first
	 * row is gone) and slides the post fragment out.
	 */
	public final void hideInvitePost()
	{
		if (postFragment != null)
		{
			setPostMode(false);
			
			refreshList(true, true, 1);
			
			// The intended layout height is saved and the container is pinned to its current pixel
			// height. ResizeRunnable receives the saved height once the slide-out duration has
			// passed.
			int expectHeight = postContainer.getLayoutParams().height;
			postContainer.getLayoutParams().height = postContainer.getHeight();
			
			scheduleAfterAnimation(new ResizeRunnable(this, expectHeight), 0);
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(0, R.anim.slide_out_right);
			transaction.remove(postFragment);
			transaction.commit();
			
			postFragment = null;
		}
	}
	
	@Override
	public final boolean isOverlayEnabled()
	{
		Log.v("AddSocialFriendsFragment", "onBackPressed");
		
		boolean isBackHandled = false;
		
		if (postFragment != null)
		{
			isBackHandled = true;
			
			hideInvitePost();
		}
		
		return isBackHandled;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		hideSearch();
		setPostMode(false);
		
		adapter = new FriendListAdapter2(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FriendItemClickListener2(this));
		
		// Types 2, 4 and 1 each show their own loading text, and other types show none.
		if (socialType == 2)
			getLoadingFragment().showLoading(getFragmentManager(), AppInfo.getString(R.string.fetching_weibo_mutual_follow_friends), true);
		else if (socialType == 4)
			getLoadingFragment().showLoading(getFragmentManager(), AppInfo.getString(R.string.fetching_renren_friends), true);
		else if (socialType == 1)
			getLoadingFragment().showLoading(getFragmentManager(), AppInfo.getString(R.string.fetching_contact_friends), true);
		
		loadFriends();
	}
}
