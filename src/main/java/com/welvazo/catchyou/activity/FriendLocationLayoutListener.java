/*
 * Sizes the friend-location panels once the scroll view has been measured. After the first global
 * layout it copies the scroll view's measured width and height into the activity. It then resizes
 * the central panel to match and the right panel to three quarters of the width.
 */
package com.welvazo.catchyou.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.welvazo.catchyou.R;

/**
 * 全局布局监听器
 */
final class FriendLocationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 所属活动类
     */
    final FriendLocationActivity activity;

    /**
     * 被监听布局的视图组
     */
    private final ViewGroup group;

    FriendLocationLayoutListener(FriendLocationActivity activity, ViewGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void onGlobalLayout() {

        // Unregistering first makes this run only once, so later layouts, including those set off
        // by the size changes below, do not resize again.
        group.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // 获得滚动视图的测量宽度及高度
        activity.panelWidth = activity.scrollView.getMeasuredWidth();
        activity.panelOffset = activity.scrollView.getMeasuredHeight();

        // 中央面板与滚动视图同宽同高
        activity.detailPanel = activity.findViewById(R.id.central);
        ViewGroup.LayoutParams detailPanelParams = activity.detailPanel.getLayoutParams();
        detailPanelParams.width = activity.panelWidth;
        detailPanelParams.height = activity.panelOffset;
        activity.detailPanel.setLayoutParams(detailPanelParams);

        // 右侧面板宽度为滚动视图宽度的四分之三，高度相同
        activity.slidePanel = activity.findViewById(R.id.right);
        ViewGroup.LayoutParams slidePanelParams = activity.slidePanel.getLayoutParams();
        // The int cast truncates: a width of 1081 pixels gives 810.75, so the right panel is 810
        // pixels wide.
        slidePanelParams.width = (int) (activity.panelWidth * 0.75);
        slidePanelParams.height = activity.panelOffset;
        activity.slidePanel.setLayoutParams(slidePanelParams);

    }
}
