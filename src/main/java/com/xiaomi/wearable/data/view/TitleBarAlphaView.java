/*
 * Inflates a fixed title bar layout into itself, then in onFinishInflate finds the title,
 * description, back and share views and the inner container. Clicks on back and share go to the
 * StateListener set by setOnTitleBarClickListener, and nothing happens while none is set. The
 * share button starts hidden, and setVisibility is redirected to the inner container.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable.data.util.TouchAreaExpander;
import com.xiaomi.wearable2.R;

/**
 * Title bar with a back button and a share button. A back click calls onBackClick on the listener, a
 * share click calls onShareClick.
 */
public class TitleBarAlphaView extends RelativeLayout {

    /**
     * Found in onFinishInflate; the setters that use these fields need inflation from XML to have
     * finished.
     */
    TextView titleView;
    TextView descView;
    ImageView backImageView;
    ImageView shareImageView;
    RelativeLayout container;


    private StateListener clickListener;

    public TitleBarAlphaView(Context context, AttributeSet attrs) {
        super(context,attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_alpha, this);
    }

    public void setTitle(String title, String desc){
        titleView.setText(title);
        descView.setText(desc);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.txt_title_alpha);
        descView = (TextView) findViewById(R.id.txt_desc_alpha);
        backImageView = (ImageView) findViewById(R.id.img_back_white);
        shareImageView = (ImageView) findViewById(R.id.img_share_alpha);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        backImageView.setOnClickListener(new com.xiaomi.viewlib.banner.OnClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener!=null){
                    clickListener.onBackClick();
                }
            }
        });

        com.xiaomi.viewlib.banner.OnClickListener listener = new com.xiaomi.viewlib.banner.OnClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener!=null){
                    clickListener.onShareClick();
                }
            }
        };
        // Widens the share button's hit area by 20 through TouchAreaExpander before its listener
        // is attached.
        TouchAreaExpander.expandTouchArea(shareImageView, 20);
        shareImageView.setOnClickListener(listener);
        // Stays hidden until setImgShareVisible or setShareImgVisible shows it.
        shareImageView.setVisibility(GONE);
    }

    public void setBackImgVisible(int visible){
        backImageView.setVisibility(visible);
    }

    public void setImgShareVisible(int type){
        // Type values 11 to 14 hide the share button; every other value shows it.
        switch (type) {
            // 以下类型隐藏分享按钮
            case 14:
            case 12:
            case 11:
            case 13:
                shareImageView.setVisibility(GONE);
                break;
            default:
                shareImageView.setVisibility(VISIBLE);
                break;
        }
    }

    public void setOnTitleBarClickListener(StateListener listener){
        clickListener = listener;
    }

    /**
     * Unlike setImgShareVisible, this takes a View visibility constant directly.
     */
    public void setShareImgVisible(int type){
        shareImageView.setVisibility(type);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the inner container changes; the visibility is not passed to super, so this view's
        // own visibility stays as it was.
        container.setVisibility(visibility);
    }
}
