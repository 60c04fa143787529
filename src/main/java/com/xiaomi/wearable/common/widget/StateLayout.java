/*
 * Switches a frame between its content and one state view by toggling the visibility of its
 * children. The loading spinner and the message text are created on first use and added as centred
 * children. show then makes either every non-state child visible or only the requested state view.
 * The empty, error and no-network states share one TextView and differ only in the string set on
 * it.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

/**
 * Frame that shows one state of a page over the content it holds: the content itself, a loading
 * spinner, or a message for no data, a load error or no network.
 */
public class StateLayout extends FrameLayout {
    private ProgressBar loadingView;
    private TextView messageView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContentView() {
        show(null, 0);
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            // Added once and kept, so later calls reuse the same child.
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView, 0);
    }

    public void showEmptyView() {
        show(messageView(), R.string.common_hint_no_data);
    }

    public void showErrorView() {
        show(messageView(), R.string.common_load_data_failed);
    }

    public void showNoNetView() {
        show(messageView(), R.string.common_hint_network_unavailable);
    }

    private TextView messageView() {
        if (messageView == null) {
            messageView = new TextView(getContext());
            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return messageView;
    }

    /**
     * Shows only the given state view, or with null only the content children.
     */
    private void show(View state, int textId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are told apart by identity: every child except the two state views counts
            // as content.
            boolean isState = child == loadingView || child == messageView;
            // When a state is shown, the content children are hidden as well, so the state view
            // appears alone in the frame.
            child.setVisibility(state == null ? (isState ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
        // Zero means there is no text to set, which is the case for content and loading;
        // messageView() has always created the view before a non-zero id arrives.
        if (textId != 0) {
            messageView.setText(textId);
        }
    }
}
