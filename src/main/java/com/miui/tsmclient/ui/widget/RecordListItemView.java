/*
 * Renders one row of a card record list from any of three record kinds: a trade log, a recharge
 * order or an order flow. updateView picks a branch by the record's runtime type and fills five
 * strings: key, value, first and second sub-key, and sub-value. It then hands each string to
 * setTextContent, which hides the matching TextView when its string is empty. A record of any
 * other type leaves all five strings empty, so every text view in the row is hidden.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.tsmclient.entity.OrderDetailInfo;
import com.miui.tsmclient.entity.RechargeOrderInfo;
import com.miui.tsmclient.util.StringUtils;
import com.tsmclient.smartcard.model.TradeLog;
import com.xiaomi.wearable2.R;

public class RecordListItemView extends FrameLayout {
    private TextView mTvKey;
    private TextView mTvValue;
    private TextView mTvFirstSubKey;
    private TextView mTvSecondSubKey;
    private TextView mTvSubValue;
    private ImageView mRightArrow;
    private View mDivider;
    /**
     * Starting value for every field in updateView. A field that keeps this value ends up hidden
     * by setTextContent.
     */
    private String defaultStrValue;

    public RecordListItemView(Context context) {
        super(context);
        this.defaultStrValue = "";
        initView();
    }

    public RecordListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultStrValue = "";
        initView();
    }

    public RecordListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defaultStrValue = "";
        initView();
    }

    /**
     * Each constructor calls this, so the child views are cached before updateView can run.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.nfc_card_record_item, this);

        mTvKey = findViewById(R.id.tv_key);
        mTvValue = findViewById(R.id.tv_value);
        mTvFirstSubKey = findViewById(R.id.tv_first_sub_key);
        mTvSecondSubKey = findViewById(R.id.tv_second_sub_key);
        mTvSubValue = findViewById(R.id.tv_sub_value);
        mDivider = findViewById(R.id.divider);
        mRightArrow = findViewById(R.id.iv_arrow);
    }


    /**
     * Empty or null text hides the view with GONE so the row collapses instead of leaving a blank
     * gap. Non-empty text sets it VISIBLE again, which undoes an earlier hide when the same view
     * is filled a second time.
     */
    private void setTextContent(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void updateView(Object record) {
        String key = defaultStrValue;
        String value = key;
        String firstSubKey = key;
        String secondSubKey = key;
        String subValue = key;
        if (record instanceof TradeLog) {
            TradeLog log = (TradeLog) record;
            key = getResources().getString(R.string.trade_type_consume);
            value = getResources()
                    .getString(R.string.consume_amount, log.getAuAmount() / 100f);
            value += getResources().getString(R.string.common_unit_rmb);
            subValue = getResources().getString(R.string.common_success);
            if (log.getTradeDate() != null) {
                // The date format is chosen by string length: more than four characters is parsed
                // as yyyyMMdd and exactly four as MMdd. A shorter string leaves the first sub-key
                // empty, so it is hidden.
                if (log.getTradeDate().length() > 4) {
                    firstSubKey = StringUtils.formatDateFromString(log.getTradeDate(), "yyyyMMdd",
                            "yyyy/MM/dd");
                } else if (log.getTradeDate().length() == 4) {
                    firstSubKey = StringUtils.formatDateFromString(log.getTradeDate(), "MMdd",
                            "MM/dd");
                }
                // The time is formatted only when the date is non-null; with a null date both
                // sub-keys stay empty.
                secondSubKey = StringUtils.formatDateFromString(log.getTradeTime(), "HHmmss",
                        "HH:mm:ss");
            }
        } else if (record instanceof RechargeOrderInfo) {
            RechargeOrderInfo orderInfo = (RechargeOrderInfo) record;
            key = orderInfo.getTitle();
            if (TextUtils.isEmpty(key)) {
                key = getResources().getString(R.string.trade_type_recharge);
            }
            value = getResources()
                    .getString(R.string.recharge_amount, orderInfo.getAmount() / 100f);
            value += getResources().getString(R.string.common_unit_rmb);
            subValue = orderInfo.getStatusDesc();
            String time = orderInfo.getTime();
            if (!TextUtils.isEmpty(time)) {
                // Expects "date time" with a single space; a value with no space leaves the second
                // sub-key empty.
                String[] times = time.split(" ");
                // For "A B" the first sub-key is "A" and the second is "B".
                firstSubKey = times[0];
                secondSubKey = times.length > 1 ? times[1] : defaultStrValue;
            }

        } else if (record instanceof OrderDetailInfo.OrderFlow) {
            OrderDetailInfo.OrderFlow orderFlow = (OrderDetailInfo.OrderFlow) record;
            // This branch shows the flow's own key, value and sub-key text as given. It hides the
            // divider and second sub-key directly, and it also leaves secondSubKey empty so
            // setTextContent hides it again.
            if (orderFlow.shouldShowNewOrderFlow()) {
                mDivider.setVisibility(View.GONE);
                mTvSecondSubKey.setVisibility(View.GONE);
                key = orderFlow.getKey();
                secondSubKey = defaultStrValue;
                firstSubKey = orderFlow.getSubKey();
                value = orderFlow.getValue();
                subValue = orderFlow.getSubValue();
            } else {
                key = orderFlow.getTitle();
                secondSubKey = defaultStrValue;
                firstSubKey = orderFlow.getTime();
                int amount = orderFlow.getAmount();
                // An amount of zero or less leaves value empty, so the value view is hidden.
                if (amount > 0) {
                    value = getResources()
                            .getString(R.string.card_recharge_item_unit_text, amount / 100f);
                }
                subValue = orderFlow.getDesc();
                mDivider.setVisibility(View.GONE);
            }

            // The text colour is changed only for order flows that have a value; the other record
            // kinds never set it here.
            if (!TextUtils.isEmpty(value)) {
                mTvValue.setTextColor(
                        getResources().getColor(R.color.list_secondary_text_color_normal_light));
            }
        }

        // All branches only fill strings, and visibility is decided here in one place for all five
        // views.
        setTextContent(mTvKey, key);
        setTextContent(mTvValue, value);
        setTextContent(mTvFirstSubKey, firstSubKey);
        setTextContent(mTvSecondSubKey, secondSubKey);
        setTextContent(mTvSubValue, subValue);
    }

}
