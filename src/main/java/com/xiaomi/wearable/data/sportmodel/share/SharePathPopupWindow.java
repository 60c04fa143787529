/*
 * Popup window that inflates a layout with three tappable rows (wx session share, timeline share,
 * download) and sends a tap on any of them to one click listener that the caller supplies.
 */
package com.xiaomi.wearable.data.sportmodel.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.xiaomi.wearable2.R;

public class SharePathPopupWindow extends PopupWindow {
    private View contentView;
    public RelativeLayout wxSessionLayout;
    public RelativeLayout timelineLayout;
    public RelativeLayout downloadLayout;

    /**
     * The layout is inflated with a null parent, so the width and height set below decide the
     * popup's size. The three rows are kept in public fields, so a caller can compare them against
     * the view passed to its click listener.
     */
    public SharePathPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_path_popup_window, null);
        wxSessionLayout = contentView.findViewById(R.id.rl_share_wx_session);
        timelineLayout = contentView.findViewById(R.id.rl_share_timeline);
        downloadLayout = contentView.findViewById(R.id.rl_download);
        wxSessionLayout.setOnClickListener(itemsOnClick);
        timelineLayout.setOnClickListener(itemsOnClick);
        downloadLayout.setOnClickListener(itemsOnClick);

        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back while it is showing.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // A fully transparent ColorDrawable gives the window a background object without drawing
        // anything visible behind the rows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
