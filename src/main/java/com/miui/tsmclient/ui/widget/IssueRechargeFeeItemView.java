/*
 * A relative layout that inflates a recharge fee grid cell into itself and then shows one order
 * fee with selected or unselected styling. Every constructor runs init, so the fee text and mark
 * views are looked up before updateView can be called. updateView formats the fee from an
 * OrderData.Fee into a string resource and picks the background and text color from the status
 * argument.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.miui.tsmclient.sesdk.OrderData;
import com.xiaomi.wearable2.R;

public class IssueRechargeFeeItemView extends RelativeLayout {
    private TextView mTvFee;
    private ImageView mIvMark;

    public IssueRechargeFeeItemView(Context context) {
        super(context);
        init();
    }

    public IssueRechargeFeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IssueRechargeFeeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IssueRechargeFeeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this as the root makes the cell's views children of this layout, and the
     * findViewById lookups below depend on that having happened first.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.nfc_issue_recharge_grid_item, this);
        mTvFee = (TextView) findViewById(R.id.nextpay_recharge_fee);
        mIvMark = (ImageView) findViewById(R.id.nextpay_recharge_grid_item_mark_iv);
    }

    public void updateView(OrderData.Fee fee, int status) {

        // The raw fee is divided by 100 before it is formatted into the localized text, so a fee
        // of 5000 shows as 50.
        String txt = getResources().getString(R.string.nextpay_card_recharge_issue_text, fee.getRechargeFee() / 100);
        mTvFee.setText(txt);

        // status 0 marks the selected item
        if (status == 0) {
            setBackgroundResource(R.drawable.nextpay_recharge_grid_item_bg_pressed);
            mTvFee.setTextColor(getResources().getColor(R.color.common_white));
        } else {
            setBackgroundResource(R.drawable.nextpay_recharge_grid_item_bg_default);
            mTvFee.setTextColor(getResources().getColor(R.color.common_main_dark_gray_color));
        }
    }

}
