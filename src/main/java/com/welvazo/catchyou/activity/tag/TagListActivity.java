/*
 * Lists the user's tags in a pull-to-refresh list, with an empty-state view. tagList is filled
 * from TagRepository in onResume and from a "tag/list" server request sent in onCreate and on each
 * pull refresh. Both sources go through updateEmptyState before the adapter is touched. Item
 * clicks open the tag detail, long presses offer deletion, and the add button opens
 * AddTagActivity.
 */
package com.welvazo.catchyou.activity.tag;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.tag.adapter.TagListAdapter;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.tag.TagListTask;
import com.welvazo.catchyou.contacts.TagRepository;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

import java.util.ArrayList;

public class TagListActivity extends NaviBarActivity {
    PullFreshListView listView = null;
    TagListAdapter adapter = null;
    private RelativeLayout emptyView;
    /**
     * Holds whichever source answered last; TagListLoadCallback writes to it directly.
     */
    ArrayList tagList;
    private final int defaultMode = 0;

    static void reloadTags(TagListActivity activity) {
        // Passing true makes the load callback stop the refresh indicator when the reply arrives.
        activity.loadTags(true);
    }

    static void showDeleteDialog(TagListActivity activity, String tagId) {
        ConfirmDialog confirmdialog = new ConfirmDialog(
                activity,
                R.string.dialog_delete_tag,
                R.string.dialog_delete_tag_content,
                new TagListDeleteConfirmListener(activity, tagId));
        confirmdialog.setPositiveText(R.string.dialog_delete_tag_sure);
        confirmdialog.show();
    }

    private void loadTags(boolean reload) {
        // The flag only tells the callback whether to end a refresh; the request is the same
        // either way.
        RequestHelper.request("tag/list", null, new TagListLoadCallback(this, reload), new TagListTask());
    }

    final void refreshTags() {
        tagList = TagRepository.queryAllTags();
        // The adapter is updated only when there are items, so an emptied list leaves its old rows
        // in the hidden list view.
        if (updateEmptyState())
            adapter.setItems(tagList);
    }

    final boolean updateEmptyState() {
        boolean hasItems;
        // Null and empty lists both show the empty view. The return value tells callers whether to
        // push items to the adapter.
        if (tagList == null || tagList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            hasItems = false;
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            hasItems = true;
        }
        return hasItems;
    }

    @Override
    protected final boolean allowSlideRight() {
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        setTitle(R.string.tag_title);
        setBackNavigation();
        setNaviBarButton(R.drawable.nav_add, new TagListAddClickListener(this));
        emptyView = (RelativeLayout) findViewById(R.id.relativeLayoutNullData);
        listView = (PullFreshListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new TagListItemClickListener(this));
        listView.setOnItemLongClickListener(new TagListItemLongClickListener(this));
        listView.setRefreshListener(new TagListRefreshListener(this));
        // The initial load passes false, so its reply never calls stopRefreshing.
        loadTags(false);
        adapter = new TagListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTags();
    }
}
