/*
 * Base for lists where each row carries an on/off switch. Its state comes from the user's "mark"
 * extra, falling back to isChecked. Users whose mark is explicitly false are submitted. After the
 * loop succeeds, each is updated through applyState and removed from the adapter list, the
 * subclass persists the batch, and the shared success path runs.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

public abstract class MyFriendsBoolBaseActivity extends MyFriendsBaseActivity {
    String markKey = "mark";
    
    @Override
    public final void bindItem(FriendViewHolder viewHolder) {
        super.showLetterHeader(viewHolder);
        viewHolder.setOpenToggleVisibility(View.VISIBLE);
        if (viewHolder.userInfo != null) {
            boolean def = isChecked(viewHolder.userInfo);
            // A stored mark overrides the default. Example: default true and no extra gives a
            // checked switch; a stored false unchecks it.
            boolean check = viewHolder.userInfo.getBoolean(markKey, def);
            String message = "Mark : " + check;
            Logger.logMarker();
            if (viewHolder.openToggle != null) {
                viewHolder.openToggle.setChecked(check);
            }
        }
    }
    
    @Override
    protected final boolean shouldSubmit(User user) {
        if (user != null && user.userId != null) {
            Boolean bool = user.getBooleanExtra(markKey);
            // A missing extra (never toggled) is not submitted; only an explicit false is.
            if (bool != null && !bool) {
                return true;
            }
        }
        return false;
    }
    
    public abstract boolean isChecked(User user);
    
    public abstract void applyState(User user);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so setupNavBar chooses the non-editing buttons.
        editing = false;
        super.onCreate(savedInstanceState);
        adapter.setCreateListener(new BoolFriendsBindHandler(this));
    }

    @Override
    protected final void onSubmitSuccess() {
        ArrayList<User> list = adapter.getItems();
        // selectedFriends was filled by submitChanges before the loop could reach here.
        for (User user : selectedFriends) {
            if (user != null) {
                applyState(user);
            }
            if (list != null) {
                // Submitted users drop out of the shown list, and persisting happens before the
                // base closes the screen.
                list.remove(user);
            }
        }
        
        persistSelection();
        super.onSubmitSuccess();
    }
    
    public abstract void persistSelection();

}
