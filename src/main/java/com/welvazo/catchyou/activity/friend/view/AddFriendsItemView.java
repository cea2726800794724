/*
 * A tappable list row with an icon on the left, a grey text label and an arrow on the right. Both
 * constructors run the same initializer. That initializer sets a default label and icon, which
 * callers can replace through setTextRes and setImageRes.
 */
package com.welvazo.catchyou.activity.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.view.composite.LinearImageTextComposite;

public class AddFriendsItemView extends LinearImageTextComposite {

    public AddFriendsItemView(Context context) {
        super(context);
        initViews();
    }

    public AddFriendsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        // Padding is given in dp and turned into pixels. At density 2.0, 11 dp gives 22 px. At
        // density 1.5 the cast truncates 16.5 to 16 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int itemPadding = (int) (11f * density);
        setPadding(itemPadding, itemPadding, itemPadding, itemPadding);

        int imagePadding = (int) (6f * density);
        getLeftImageView().setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        getRightImageView().setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

        getLeftImageView().setImageResource(R.drawable.icon_address_book_n);
        getRightImageView().setImageResource(R.drawable.icon_arrow_right);

        TextView text = getTextView();
        text.setTextColor(0xFF696969);
        // The one-argument setTextSize reads its value as scaled pixels (sp), so this size follows
        // the user's font-size setting.
        text.setTextSize(18f);
        text.setText(R.string.txt_add_friend_via_contacts);
        // Only the label's left side is padded, with half the row padding. For example, a 22 px
        // row padding gives the label 11 px.
        text.setPadding(itemPadding / 2, 0, 0, 0);

        // Makes the whole row take clicks, not only its child views.
        setClickable(true);
    }

    public final void setTextRes(int resId) {
        getTextView().setText(resId);
    }

    public final void setImageRes(int resId) {
        getLeftImageView().setImageResource(resId);
    }
}
