/*
 * A relative layout that shows one recharge option. Every constructor inflates a grid cell into it
 * and looks up its views. updateView then fills in the fee value, shows the unit, and writes a
 * description with the total payable. Both amounts from OrderData.Fee are divided by 100 for
 * display.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.util.StringUtils;
import com.xiaomi.wearable2.R;

public class RechargeFeeItemView extends RelativeLayout {

    private TextView mTvFeeValue;
    private TextView mTvFeeUnit;
    private TextView mTvFeeDesc;
    private ImageView mIvMark;

    public RechargeFeeItemView(Context context) {
        super(context);
        init();
    }

    public RechargeFeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RechargeFeeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RechargeFeeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.nfc_recharge_fee_grid_item, this);
        mTvFeeValue = (TextView) findViewById(R.id.tv_fee_value);
        mTvFeeUnit = (TextView) findViewById(R.id.tv_fee_unit);
        mTvFeeDesc = (TextView) findViewById(R.id.tv_fee_desc);
        mIvMark = (ImageView) findViewById(R.id.iv_fee_mark);
    }

    public void updateView(OrderData.Fee fee) {
        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimension, and the default sp unit would scale it a second time.
        mTvFeeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.card_recharge_grid_item_display_fee_text_size));
        // Multiplying by 1.0f forces float division, so a fee of 1050 gives 10.5 and not 10 before
        // StringUtils turns it into text.
        mTvFeeValue.setText(StringUtils.covertFloatToString(fee.getRechargeFee() * 1.0f / 100));
        mTvFeeUnit.setVisibility(View.VISIBLE);
        // The total pay is divided by 100.0f and substituted into the resource's format string, so
        // 2000 is shown as 20.0 under that format.
        mTvFeeDesc.setText(String.format(getContext().getString(R.string.card_recharge_grid_item_pay_fee), fee.getTotalPay() / 100.0f));
    }




}
