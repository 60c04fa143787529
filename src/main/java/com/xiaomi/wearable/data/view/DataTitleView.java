/*
 * Header with an icon, a title and a description. No constructor inflates anything, so the three
 * children come from the view's XML content and are found by id in onFinishInflate. Three binders
 * fill them: bindTypeDesc derives the icon and a localized name from a sport type, and
 * setTypeTitleDesc derives them through a Context. setIconTitleDesc takes them as given.
 * setTxtDescVisible shows or hides only the description.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable2.R;

public class DataTitleView extends RelativeLayout {

    ImageView iconView;
    TextView titleText;
    TextView descText;

    public DataTitleView(Context context) {
        super(context);
    }

    public DataTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title comes from the localized name lookup, unlike setTypeTitleDesc, which resolves the
     * name through a Context.
     */
    public void bindTypeDesc (int type, String desc) {
        iconView.setImageResource(SportTypeUtils.getSelectedIconRes(type));
        titleText.setText(SportTypeUtils.getLocalizedTypeName(type));
        descText.setText(desc);
    }


    public void setIconTitleDesc(int iconRes, String title, String desc) {
        iconView.setImageResource(iconRes);
        titleText.setText(title);
        descText.setText(desc);
    }

    public void setTypeTitleDesc(Context context, int type, String desc) {
        iconView.setImageResource(SportTypeUtils.getSelectedIconRes(type));
        titleText.setText(SportTypeUtils.getTypeName(context, type));
        descText.setText(desc);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.img_title);
        titleText = findViewById(R.id.txt_title);
        descText = findViewById(R.id.txt_desc);
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTxtDescVisible(int visibility) {
        descText.setVisibility(visibility);
    }
}
