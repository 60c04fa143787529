/*
 * Shows a share header with an avatar, the account name, and a date and a time that both come from
 * one timestamp. The constructor only inflates the layout. onFinishInflate finds the child views,
 * and bindProfile then fills them, so bindProfile needs onFinishInflate to have run first.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable2.R;

public class DataShareProfileView2 extends RelativeLayout {

    ImageView avatarView;
    TextView nameView;
    TextView dateView;
    TextView timeView;

    RelativeLayout profileLayout;
    Context context;

    public DataShareProfileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_share_profile2, this);
    }

    public void bindProfile(ArticleRecord record, long seconds) {
        if (record != null) {
            FitnessUtils.loadImage(avatarView, record.summary,
                    R.drawable.header_default_icon);
        }
        nameView.setText(FitnessUtils.currentAccountName());
        // The date and time (24-hour HH:mm) come from the same timestamp, in seconds.
        dateView.setText(PaceFormatter.formatMonthDay(seconds * 1000L));
        timeView.setText(PaceFormatter.formatTimestamp(seconds, "HH:mm"));
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.img_avatar);
        nameView = findViewById(R.id.txt_name);
        // The date and time are written into the views with ids txt_desc and txt_desc2.
        dateView = findViewById(R.id.txt_desc);
        timeView = findViewById(R.id.txt_desc2);
        profileLayout = findViewById(R.id.rl_profile);
    }
}
