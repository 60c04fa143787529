/*
 * Placeholder panel with an icon, an optional title and a message. The constructor inflates the
 * children into this layout, and onFinishInflate looks them up. Every setter therefore needs XML
 * inflation to have finished first. Click and visibility calls are redirected to child views
 * instead of being applied to this layout.
 */
package com.xiaomi.wearable.data.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable2.R;

public class DataEmptyView extends RelativeLayout {
    View container;
    ImageView icon;
    TextView message;
    TextView title;


    /**
     * Only the XML constructor exists. Inflating with this view as the root attaches the layout's
     * children directly to it.
     */
    public DataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_data_empty_view, this);
    }


    public void setIconResourceAndMessage(int resourceId, String messageText) {
        icon.setImageResource(resourceId);
        message.setText(messageText);
    }

    /**
     * The string resource is used as a format pattern, with the sport type name as its single
     * argument.
     */
    public void setPathEmptyMessage(Activity context, int type) {
        String txtType = SportTypeUtils.getTypeName(context, type);
        String txtMessage = context.getString(R.string.sport_path_empty_path);
        String messageText = String.format(txtMessage, txtType);
        message.setText(messageText);
    }


    public void setIconDrawableAndMessage(Drawable drawable, String messageText) {
        icon.setImageDrawable(drawable);
        message.setText(messageText);
    }

    public void setMessage(String messageText) {
        message.setText(messageText);
    }

    public void setTitleAndMessage(String titleText, String messageText) {
        // The title is made visible here, and nothing in this class hides it again.
        title.setVisibility(VISIBLE);
        title.setText(titleText);
        message.setText(messageText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.img_empty_view);
        message = (TextView) findViewById(R.id.txt_empty_view);
        title = (TextView) findViewById(R.id.txt_empty_title);
        container = findViewById(R.id.rl_container);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        icon.setOnClickListener(v -> l.onClick(v));
        title.setOnClickListener(v -> l.onClick(v));
        message.setOnClickListener(v -> l.onClick(v));
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the inner container's visibility changes; the visibility of this view itself is
        // left as it is.
        container.setVisibility(visibility);
    }
}
