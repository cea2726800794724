/*
 * List adapter for the Weibo friends on the add-by-Weibo screen: on first use getView inflates a
 * row and stores a FriendAddByWeiboViewHolder as its tag, and on every call it binds the
 * FriendItem at that position, setting the name and either loading the avatar or hiding the framed
 * avatar.
 */
package com.welvazo.catchyou.activity.friend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.push.ListAdapterBase;
import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.uisdk.view.WebImageView;
import com.welvazo.uisdk.view.freshandfooter.PullFreshSearchListView;

/**
 * 微博好友列表的数据适配器
 */
public final class FriendAddByWeiboAdapter extends ListAdapterBase {
    PullFreshSearchListView listView = null;
    boolean showAvatars = true;//是否显示头像

    /**
     * This only affects rows bound after the call, because nothing here refreshes rows that are
     * already on screen.
     */
    public final void hideAvatars() {//关闭头像显示
        this.showAvatars = false;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup group) {
        if (view == null) {//如果没有复用的view则新建一个
            view = ViewUtil.inflate(ContextHolder.appContext, R.layout.activity_friend_add_by_item);//加载ListView列表项视图
            //初始化该列表项ViewHolder
            FriendAddByWeiboViewHolder holder = new FriendAddByWeiboViewHolder();
            holder.framedAvatar = view.findViewById(R.id.viewFramedAvatar);
            holder.avatar = (WebImageView) view.findViewById(R.id.imageViewAvatar);
            WebImageUtil.reset(holder.avatar);
            holder.nameText = (TextView) view.findViewById(R.id.textViewName);
            //绑定该ViewHolder到列表项
            view.setTag(holder);
        }
        final FriendAddByWeiboViewHolder holder = (FriendAddByWeiboViewHolder) view.getTag();//获取列表项的ViewHolder
        // The item must be a FriendItem; the result of getItemAt is cast without a check.
        FriendItem item = (FriendItem) this.getItemAt(position);
        holder.item = item;
        // A null name is shown as an empty string, so a recycled row does not keep the previous
        // friend's name.
        if (item.name == null) holder.nameText.setText("");
        else holder.nameText.setText(item.name);
        //设置头像
        if (showAvatars) holder.avatar.loadImage(item.avatarUrl);
        else holder.framedAvatar.setVisibility(View.GONE);
        return view;
    }
}
