/*
 * Backs a pinned-header list with a flat list of rows: view type 0 rows are section headers and
 * view type 1 rows are people. getView picks the contact or the social layout from the fragment's
 * socialType. It then sets the action button to invite, add or hidden from the item's userId and
 * added flag, and attaches the matching click listener. Social rows also ask the app image loader
 * for the avatar.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.view.listview.PinnedHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

final class FriendListAdapter2 extends BaseAdapter implements PinnedHeaderAdapter {
	/**
	 * Created lazily by addItem; until then it is null, which getCount and getFriendItem treat as
	 * empty.
	 */
	private List items=null;
	private LayoutInflater inflater=null;
	final AbsAddSocialFriendsFragment fragment;

	FriendListAdapter2(AbsAddSocialFriendsFragment fragment,Context context){
		this.fragment=fragment;
        inflater = LayoutInflater.from(context);
	}

    /**
     * Bounds-checked lookup that returns null for a negative or too-large position; for example,
     * pos 5 with 5 items returns null.
     */
    public FriendListItem getFriendItem(int pos) {
        if(items == null || pos < 0 || pos >= items.size()) {
            return null;
        }
        return (FriendListItem) items.get(pos);
    }

    /**
     * Empties the list in place and keeps the instance; clear itself does not notify the list
     * view.
     */
    void clear() {
        if(items != null) {
            items.clear();
        }
    }

    void addItem(FriendListItem item) {
        if(items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }

	@Override
    public boolean isPinnedHeader(int position) {
        // Section header rows (viewType 0) are the pinned headers.
        return getItemViewType(position) == 0;
    }

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getFriendItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, which FriendItemClickListener2 uses to find the tapped
		// row.
		return position;
	}

    @Override
    public int getViewTypeCount() {
        // Matches viewType values 0 and 1. The list view recycles views per type, so every row
        // must report one of these two.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position must be in range: outside it, getFriendItem returns null and reading
        // viewType fails.
        return getFriendItem(position).viewType;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type=getItemViewType(position);
		if(type==1){

		    // socialType 1 is the contact flow, whose layout adds a phone line.
		    if(fragment.socialType == 1) {
		        //contact friend
		        FriendItem item = (FriendItem) getFriendItem(position);
		        FriendItemViewHolder holder;
		        // Inflates only when no recycled view is offered; otherwise the holder stored in
		        // the view's tag is reused.
		        if(convertView == null) {
		            convertView = inflater.inflate(R.layout.view_item_add_social_friends_for_contact,
		                    null);
		            holder = new FriendItemViewHolder(this, convertView);
		            convertView.setTag(holder);
		        } else {
		            holder = (FriendItemViewHolder) convertView.getTag();
		        }
		        holder.nameView.setText(item.name);
		        holder.phoneView.setText(item.phone);
		        // Three button states: no userId gives the grey Invite button, added hides the
		        // button, and otherwise the white Add button shows. Each state sets visibility
		        // again because a recycled row may still be GONE from its last use.
		        if (item.userId == null) {
		            holder.actionButton.setVisibility(View.VISIBLE);
		            holder.actionButton.setBackgroundResource(R.drawable.button_invite_selector);
		            holder.actionButton.setTextColor(0xff999999);
		            holder.actionButton.setText(R.string.invite);
		            // A new listener on each bind replaces the one the recycled row was carrying.
		            holder.actionButton.setOnClickListener(
		                    new ContactInviteClickListener(this, item));
		        } else if(item.added) {
		            holder.actionButton.setVisibility(View.GONE);
		        } else {
		            holder.actionButton.setVisibility(View.VISIBLE);
		            holder.actionButton.setBackgroundResource(R.drawable.button_add_selector);
		            holder.actionButton.setTextColor(0xffffffff);
		            holder.actionButton.setText(R.string.add);
		            holder.actionButton.setOnClickListener(new ContactAddClickListener(this, item));
		        }
		    } else {
		        //social friend
    			FriendItem item=(FriendItem) getFriendItem(position);
    			FriendItemViewHolder holder;
    			if(convertView==null){
    				convertView=inflater.inflate(R.layout.view_item_add_social_friends, null);
    				holder=new FriendItemViewHolder(this,convertView);
    				convertView.setTag(holder);
    			}else{
    				holder=(FriendItemViewHolder) convertView.getTag();
    			}
    			holder.nameView.setText(item.name);
    			// Same three-way choice as the contact rows, except that invite opens the post
    			// with the item's channel instead of a phone number.
    			if(item.userId == null) {
    			    // show invite
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setBackgroundResource(R.drawable.button_invite_selector);
                    holder.actionButton.setTextColor(0xff999999);
                    holder.actionButton.setText(R.string.invite);
                    holder.actionButton.setOnClickListener(new SocialInviteClickListener(this, item));
    			} else {
    			    if(item.added) {
                        holder.actionButton.setVisibility(View.GONE);
    			    } else {
    			        // show add
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.actionButton.setBackgroundResource(R.drawable.button_add_selector);
                        holder.actionButton.setTextColor(0xffffffff);
                        holder.actionButton.setText(R.string.add);
    			        holder.actionButton.setOnClickListener(new SocialAddClickListener(this, item));
    			    }
    			}
        		// A non-null result is shown at once. On null the default avatar stands until
        		// AvatarLoadCallback2 puts the loaded bitmap on this row's avatar view.
        		Bitmap result=AppInfo.getImageLoader().load(item.avatarUrl,
        		        AbsAddSocialFriendsFragment.avatarSize,
        		        new AvatarLoadCallback2(this,convertView,holder.avatarView));
                if(result != null) {
                    holder.avatarView.setImageBitmap(result);
                } else {
                    holder.avatarView.setImageResource(R.drawable.avatar_round_default);
                }
		    }
		}else if(type==0){
            SectionHeaderItem item=(SectionHeaderItem) getFriendItem(position);
            TextView headerView;
            if(convertView == null) {
                // Inflates with the parent so the layout params apply, but with attachToRoot false
                // because the list view adds rows itself.
                headerView = (TextView) inflater.inflate(R.layout.view_item_add_social_friends_section,
                        parent, false);
            } else {
            	headerView = (TextView) convertView;
            }
            headerView.setText(item.text);
            return headerView;
    	}else{
    		Log.e("AddSocialFriendsFragment", "getView: fatal error, unknown view type "+type);
    		// An unknown type is logged and replaced with an empty FrameLayout so the list can
    		// still draw.
    		return new FrameLayout(fragment.getActivity());
    	}
		// Person rows reach here with the bound convertView; header rows have already returned.
		return convertView;
	}

}
