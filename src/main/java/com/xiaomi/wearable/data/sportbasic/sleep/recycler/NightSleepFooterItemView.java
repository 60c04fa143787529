/*
 * Compound row that inflates its own layout and shows one SleepSummaryItem through an icon, a
 * title and two description texts. The child views are looked up in onFinishInflate, so bind works
 * only after that callback has run, as when the row is declared in XML.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

public class NightSleepFooterItemView extends RelativeLayout {

    ImageView iconView;

    TextView titleView;
    TextView leftDescView;
    TextView rightDescView;

    private Context context;

    public NightSleepFooterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as root attaches the inflated children directly under this RelativeLayout,
        // where onFinishInflate later finds them by id.
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_distribute_footer_item, this);
    }

    /**
     * The item's subtitle goes into the title view and its title into the right-hand text, while
     * the left text gets the context-formatted description.
     */
    public void bind(SleepSummaryItem item) {
        iconView.setImageResource(item.getIconResId());
        titleView.setText(item.getSubtitleResId());
        leftDescView.setText(item.getDescription(context));
        rightDescView.setText(item.getTitleResId());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.item_img);
        titleView = (TextView) findViewById(R.id.item_title);
        leftDescView = (TextView) findViewById(R.id.item_desc_left);
        rightDescView = (TextView) findViewById(R.id.item_desc_right);
    }
}
