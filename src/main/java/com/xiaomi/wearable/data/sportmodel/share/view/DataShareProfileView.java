/*
 * Shows a share header with an avatar, the current account name and a description passed in by the
 * caller. The constructor reads the name and description colors from XML attributes and stores
 * them. onFinishInflate then finds the child views and applies those colors, so the colors are
 * already set when it runs. bindProfile fills in the content and only works after onFinishInflate
 * has set the view fields.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable2.R;

public class DataShareProfileView extends RelativeLayout {

    ImageView avatarView;
    TextView nameView;
    TextView descView;
    RelativeLayout profileLayout;
    int nameColor;
    int descColor;
    Context context;

    public DataShareProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_share_profile, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataShareProfileView);
            // Styleable index 1 holds the name color and index 0 the description color, and each
            // falls back to a resolved semi-transparent black when unset. With no attributes both
            // colors stay 0, which is fully transparent.
            nameColor = typedArray.getColor(1,
                    ColorUtil.resolveColor(R.color.black_80_transparent));

            descColor = typedArray.getColor(0,
                    ColorUtil.resolveColor(R.color.black_60_transparent));
            typedArray.recycle();
        }
    }

    /**
     * A null record only skips the avatar, which is loaded from record.summary with a default
     * icon. The name and description are set either way.
     */
    public void bindProfile(ArticleRecord record, String desc) {
        if (record != null) {
            FitnessUtils.loadImage(avatarView, record.summary,
                    R.drawable.header_default_icon);
        }
        nameView.setText(FitnessUtils.currentAccountName());
        descView.setText(desc);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.img_avatar);
        nameView = findViewById(R.id.txt_name);
        nameView.setTextColor(nameColor);
        descView = findViewById(R.id.txt_desc);
        descView.setTextColor(descColor);
        profileLayout = findViewById(R.id.rl_profile);
    }
}
