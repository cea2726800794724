/*
 * Builds one chat list row whose layout comes from a packed type code: the high four bits pick the
 * bubble style and the low four bits the content kind. Bubble styles 2 and 3 inflate a template
 * with avatar, state and content areas, and style 3 mirrors it so the avatar sits on the left. Any
 * other style gets only an empty content container. Content kinds 1 to 5 add text, image, voice,
 * location request or location response views. After construction, callers switch state overlays,
 * progress, voice animation and location panels. Voice bubble widths come from static minimum and
 * maximum widths shared by every instance.
 */
package com.welvazo.catchyou.activity.message.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.view.ProgressView;
import com.welvazo.uisdk.view.LoadingView;

public final class ChatListItemView extends FrameLayout {

    private final int colorLeftText = 0xFF777777;
    private final int colorRightText = 0xFF687C4B;
    private final int textSize = 20;
    private int viewType = -1;
    /**
     * These public views stay null unless the bubble and content branch for this row's type looks
     * them up, so each show or hide method needs a row of the matching type.
     */
    public TextView textViewTime = null;
    public View layoutAvatar = null;
    public ImageView imageViewAvatar = null;
    public ViewGroup layoutContent = null;
    public View layoutState = null;
    public View layoutLoading = null;
    public View layoutError = null;
    public View layoutBlocked = null;
    public LoadingView loadingView = null;
    public CatchyouTextView textViewContent = null;
    public ImageView imageViewContent = null;
    public ProgressView progressView = null;
    public TextView textViewVoiceDuration = null;
    public View layoutVoiceContent = null;
    /**
     * Set only for voice rows, so the instance voice animation calls do nothing on other rows.
     */
    private ImageView imageViewPlayingState = null;
    public View layoutOpenTime = null;
    public View layoutAction = null;
    public View layoutAccept = null;
    public View layoutIgnore = null;
    public View layoutIgnored = null;
    public View layoutHandled = null;
    public TextView textViewOpenTime = null;
    public TextView textViewName = null;
    public TextView textViewMessage = null;

    /**
     * The type packs the bubble style into bits 4 to 7 and the content kind into bits 0 to 3; for
     * example 0x23 gives bubble 2 with voice content, which inflates the right-hand voice layout.
     */
    public ChatListItemView(Context context, final int type) {
        super(context);
        viewType = type;
        // Shift and mask split the code, e.g. 0x35 gives bubble (0x35 >> 4) & 0xF = 3 and content
        // 0x35 & 0xF = 5.
        final int bubble = (viewType >> 4) & 0xF, content = viewType & 0xF;
        Log.v("ChatListItemView", "initView: type 0x" + Integer.toHexString(viewType) + " bubble " + bubble + " content " + content);
        switch (bubble) {
            // Rows with a bubble other than 2 or 3 never reach the content switch below, so their
            // container stays empty and avatar, state and loading views stay null.
            default: {
                final View v = inflate(getContext(), R.layout.item_chatlist_none_bubble_template, null);
                layoutContent = (ViewGroup)v.findViewById(R.id.layoutContent);
                addView(v);
                break;
            }
            case 2:
            case 3: {
                final View v = inflate(getContext(), R.layout.item_chatlist_bubble_template, null);
                textViewTime = (TextView)v.findViewById(R.id.textViewTime);
                layoutAvatar = v.findViewById(R.id.layoutAvatar);
                imageViewAvatar = (ImageView)v.findViewById(R.id.imageViewAvatar);
                layoutContent = (ViewGroup)v.findViewById(R.id.layoutContent);
                layoutState = v.findViewById(R.id.layoutState);
                layoutLoading = v.findViewById(R.id.layoutLoading);
                layoutError = v.findViewById(R.id.layoutError);
                layoutBlocked = v.findViewById(R.id.layoutBlocked);
                loadingView = (LoadingView)v.findViewById(R.id.loadingView);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the row spans the
                // list width and grows with its content.
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                addView(v);
                switch (bubble) {
                default:
                    break;
                // Style 3 mirrors the template: the avatar moves to the parent's left, the content
                // sits right of it, and the state area sits right of the content.
                case 3:
                    final RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams)layoutAvatar.getLayoutParams();
                    // An anchor of 0 removes the rule, so the avatar stops pinning to the right
                    // before it is pinned to the left.
                    a.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    a.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutAvatar.setLayoutParams(a);
                    final RelativeLayout.LayoutParams c = (RelativeLayout.LayoutParams)layoutContent.getLayoutParams();
                    // The old right margin moves to the left, so the gap to the avatar stays the
                    // same on the other side.
                    c.leftMargin = c.rightMargin;
                    c.rightMargin = 0;
                    c.addRule(RelativeLayout.RIGHT_OF, layoutAvatar.getId());
                    c.addRule(RelativeLayout.LEFT_OF, 0);
                    layoutContent.setLayoutParams(c);
                    final RelativeLayout.LayoutParams s = (RelativeLayout.LayoutParams)layoutState.getLayoutParams();
                    s.addRule(RelativeLayout.LEFT_OF, 0);
                    s.addRule(RelativeLayout.RIGHT_OF, layoutContent.getId());
                    layoutState.setLayoutParams(s);
                    layoutContent.setBackgroundResource(R.drawable.chat_bubble_left_white_selector);
                    break;
                }
                // The content kind is applied only inside the bubble 2 and 3 branch, since it
                // needs the layoutContent that this template provides.
                switch (content) {
                case 1: {
                    textViewContent = new CatchyouTextView(getContext());
                    final int pad = getResources().getDimensionPixelSize(R.dimen.chat_bubble_text_paddding);
                    textViewContent.setPadding(pad, pad, pad, pad);
                    textViewContent.setTextSize(textSize);
                    // Text colour depends on the side: style 3 gets the grey left colour, style 2
                    // the green right colour.
                    if (bubble == 3) {
                        textViewContent.setTextColor(colorLeftText);
                    } else if (bubble == 2) {
                        textViewContent.setTextColor(colorRightText);
                    }
                    addContentView(textViewContent);
                    break;
                }
                case 2: {
                    final View contentView = inflate(getContext(), R.layout.item_chatlist_bubble_img_content, null);
                    imageViewContent = (ImageView)contentView.findViewById(R.id.imageView);
                    // progressView is set only here, so setProgress and hideProgress do nothing on
                    // rows that are not image rows.
                    progressView = (ProgressView)contentView.findViewById(R.id.progressView);
                    addContentView(contentView);
                    break;
                }
                case 3: {
                    View contentView = null;
                    // Only styles 2 and 3 reach this point, so one branch always runs and
                    // contentView is never null when it is added. Both layouts expose the same
                    // view ids.
                    if (bubble == 3) {
                        contentView = inflate(getContext(), R.layout.item_chatlist_bubble_voice_content_left, null);
                        textViewVoiceDuration = (TextView)contentView.findViewById(R.id.textViewVoiceDuration);
                        layoutVoiceContent = contentView.findViewById(R.id.layoutVoiceContent);
                        imageViewPlayingState = (ImageView)contentView.findViewById(R.id.imageViewPlayingState);
                    } else if (bubble == 2) {
                        contentView = inflate(getContext(), R.layout.item_chatlist_bubble_voice_content_right, null);
                        textViewVoiceDuration = (TextView)contentView.findViewById(R.id.textViewVoiceDuration);
                        layoutVoiceContent = contentView.findViewById(R.id.layoutVoiceContent);
                        imageViewPlayingState = (ImageView)contentView.findViewById(R.id.imageViewPlayingState);
                    }
                    addContentView(contentView);
                    break;
                }
                case 4: {
                    final View contentView = inflate(getContext(), R.layout.item_chatlist_bubble_location_request_content, null);
                    layoutOpenTime = contentView.findViewById(R.id.layoutOpenTime);
                    layoutAction = contentView.findViewById(R.id.layoutAction);
                    layoutAccept = contentView.findViewById(R.id.layoutAccept);
                    layoutIgnore = contentView.findViewById(R.id.layoutIgnore);
                    layoutIgnored = contentView.findViewById(R.id.layoutIgnored);
                    layoutHandled = contentView.findViewById(R.id.layoutHandled);
                    textViewOpenTime = (TextView)contentView.findViewById(R.id.textViewOpenTime);
                    textViewName = (TextView)contentView.findViewById(R.id.textViewName);
                    textViewMessage = (TextView)contentView.findViewById(R.id.textViewMessage);
                    contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                    // The location request bubble is widened to the full row width instead of
                    // wrapping its content.
                    layoutContent.getLayoutParams().width = -1;
                    addContentView(contentView);
                    break;
                }
                case 5: {
                    final View contentView = inflate(getContext(), R.layout.item_chatlist_bubble_location_response_content, null);
                    // Response rows look up only the name and the open time, so the location panel
                    // methods that touch layoutAction must be used only on request rows.
                    textViewName = (TextView)contentView.findViewById(R.id.textViewName);
                    textViewOpenTime = (TextView)contentView.findViewById(R.id.textViewOpenTime);
                    layoutContent.getLayoutParams().width = -1;
                    addContentView(contentView);
                    break;
                }
                default:
                    break;
                }
                break;
            }
        }
    }

    /**
     * Every content branch adds exactly one view into the bubble's content container through this
     * call.
     */
    private void addContentView(final View view) {
        layoutContent.addView(view);
    }

    /**
     * The four state methods each set all three sub-layouts, so at most one of loading, error or
     * blocked shows at a time. Every method except showLoading stops the spinner. They need a
     * bubble 2 or 3 row.
     */
    public void showError() {
        layoutState.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        layoutBlocked.setVisibility(View.GONE);
        loadingView.stop();
    }

    public final void showLoading() {
        layoutState.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        layoutBlocked.setVisibility(View.GONE);
        loadingView.start();
    }

    /**
     * Also makes the progress indicator visible, so a later hideProgress is needed to remove it.
     */
    public final void setProgress(final float progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading() {
        // INVISIBLE, unlike GONE, keeps the state area's space in the layout while it is hidden.
        layoutState.setVisibility(View.INVISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        layoutBlocked.setVisibility(View.GONE);
        loadingView.stop();
    }

    public final void showBlocked() {
        layoutState.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        layoutBlocked.setVisibility(View.VISIBLE);
        loadingView.stop();
    }

    public final void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Works from any view that holds the voice content, such as a row found by the caller. The
     * drawable must be an AnimationDrawable, or the cast throws. If the image or the drawable is
     * missing, it only logs.
     */
    public static void startVoicePlayingAnimation(final View bubbleView) {
        final ImageView i = (ImageView)bubbleView.findViewById(R.id.imageViewPlayingState);
        if (i != null) {
            final AnimationDrawable a = (AnimationDrawable)i.getDrawable();
            if (a != null) {
                a.start();
            } else {
                Log.e("ChatListItemView", "onStartPlayingVoice: fatal error, null animationDrawable");
            }
        } else {
            Log.e("ChatListItemView", "onStartPlayingVoice: fatal error, failed to find imageViewPlayingState from " + bubbleView);
        }
    }

    /**
     * Does nothing on rows without voice content, because imageViewPlayingState stays null there.
     */
    public final void startVoiceAnimation() {
        if (imageViewPlayingState != null) {
            final AnimationDrawable a = (AnimationDrawable)imageViewPlayingState.getDrawable();
            if (a != null) {
                a.start();
            } else {
                Log.e("ChatListItemView", "onStartPlayingVoice: fatal error, null animationDrawable");
            }
        }
    }

    public final void stopVoiceAnimation() {
        if (imageViewPlayingState != null) {
            final AnimationDrawable a = (AnimationDrawable)imageViewPlayingState.getDrawable();
            if (a != null) {
                a.stop();
                // Resetting to frame 0 after stopping leaves the idle first frame showing instead
                // of whichever frame was current.
                a.selectDrawable(0);
            } else {
                Log.e("ChatListItemView", "onStartPlayingVoice: fatal error, null animationDrawable");
            }
        }
    }

    /**
     * These are static, so every row shares them. They are filled in onSizeChanged the first time
     * a voice row is sized at a new width.
     */
    private static int minVoiceBubbleLength = 0;
    private static int maxVoiceBubbleLength = 0;
    /**
     * Stays 0 until a voice row reports a non-zero width, and while it is 0 setVoiceLength only
     * stores a pending value.
     */
    private static int lastMeasuredWidth = 0;
    /**
     * -1 means no length is waiting to be applied.
     */
    private float pendingVoiceLength = -1;

    /**
     * The length is a fraction clamped to 0..1 and maps linearly onto the bubble width. For
     * example, with min 100, max 400 and length 0.5, the width is (int)(100 + 0.5 × 300) = 250 px.
     * Before any width is known, the value is kept for onSizeChanged.
     */
    public final void setVoiceLength(float length) {
        if (length < 0) {
            length = 0;
        }
        if (length > 1) {
            length = 1;
        }
        if (layoutVoiceContent != null) {
            if (lastMeasuredWidth <= 0) {
                pendingVoiceLength = length;
            } else {
                int size = (int) (minVoiceBubbleLength + length * (maxVoiceBubbleLength - minVoiceBubbleLength));
                Log.v("ChatListItemView", "adjustVoiceBubbleLength: to " + size);
                layoutVoiceContent.clearAnimation();
                layoutVoiceContent.getLayoutParams().width = size;
                // The changed params are set again so that the view requests a new layout with the
                // new width.
                layoutVoiceContent.setLayoutParams(layoutVoiceContent.getLayoutParams());
            }
        }
    }

    /**
     * When a voice row sees a new width, it measures a throwaway bubble 2 voice row (0x23) at that
     * exact width twice. The first pass uses the layout's own widths and gives the minimum. The
     * second pass stretches the content container and the voice container to MATCH_PARENT and
     * gives the maximum. The probe is only measured and never laid out, so its own onSizeChanged
     * does not run.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0) {
            return;
        }
        if (lastMeasuredWidth != w && textViewVoiceDuration != null) {
            Log.i("ChatListItemView", "calVoiceBubbleLengthIfNeeded: " + w);
            lastMeasuredWidth = w;
            do {
                ChatListItemView x = new ChatListItemView(getContext(), 0x23);
                x.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                minVoiceBubbleLength = x.layoutVoiceContent.getMeasuredWidth();
                ViewGroup.LayoutParams l = x.layoutContent.getLayoutParams();
                l.width = ViewGroup.LayoutParams.MATCH_PARENT;
                l = x.layoutVoiceContent.getLayoutParams();
                l.width = ViewGroup.LayoutParams.MATCH_PARENT;
                x.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxVoiceBubbleLength = x.layoutVoiceContent.getMeasuredWidth();
            } while (false);
            Log.i("ChatListItemView", "calVoiceBubbleLengthIfNeeded: maxVoiceBubblelength " + maxVoiceBubbleLength + " minVoiceBubbleLength " + minVoiceBubbleLength);
            // With nothing pending, this passes -1, which is clamped to 0 and sets the minimum
            // width.
            setVoiceLength(pendingVoiceLength);
            pendingVoiceLength = -1;
        } else if (pendingVoiceLength >= 0 && textViewVoiceDuration != null) {
            setVoiceLength(pendingVoiceLength);
            pendingVoiceLength = -1;
        }
    }

    /**
     * Needs a location request row. These four methods show at most one of the action, open time,
     * ignored and handled panels.
     */
    public final void showLocationAction() {
        layoutAction.setVisibility(View.VISIBLE);
        layoutOpenTime.setVisibility(View.GONE);
        layoutIgnored.setVisibility(View.GONE);
        layoutHandled.setVisibility(View.GONE);
    }

    public final void hideLocationActions() {
        layoutAction.setVisibility(View.GONE);
        layoutOpenTime.setVisibility(View.GONE);
        layoutIgnored.setVisibility(View.GONE);
        layoutHandled.setVisibility(View.GONE);
    }

    public final void showIgnored() {
        layoutAction.setVisibility(View.GONE);
        layoutOpenTime.setVisibility(View.GONE);
        layoutIgnored.setVisibility(View.VISIBLE);
        layoutHandled.setVisibility(View.GONE);
    }

    /**
     * Even though response rows have textViewOpenTime, this also touches layoutAction, so it needs
     * a request row.
     */
    public final void showOpenTime(String openTime) {
        textViewOpenTime.setText(openTime);
        layoutAction.setVisibility(View.GONE);
        layoutOpenTime.setVisibility(View.VISIBLE);
        layoutIgnored.setVisibility(View.GONE);
        layoutHandled.setVisibility(View.GONE);
    }

    /**
     * True only for bubble 2 and 3 rows, since only their template has the avatar image.
     */
    public final boolean hasAvatar() {
        return imageViewAvatar != null;
    }
}
