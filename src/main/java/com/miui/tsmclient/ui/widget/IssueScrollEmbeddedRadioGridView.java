/*
 * A grid that acts like a radio group. Clicking an item gives it the selected background and white
 * fee text, and returns the previously selected item to the unselected background and dark gray
 * text. The grid registers itself as its own AdapterView click listener, records the new position,
 * and then forwards each click to an optional OnRadioItemClickListener.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miui.tsmclient.sesdk.OrderData;
import com.xiaomi.wearable2.R;



public class IssueScrollEmbeddedRadioGridView extends ScrollEmbeddedGridView implements AdapterView.OnItemClickListener {

    private OnRadioItemClickListener mListener;

    private int mBgSelected;
    private int mBgUnselected;

    private View mCurrentSelectedItemView;
    private int mCurrentSelectedPosition;


    public IssueScrollEmbeddedRadioGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Styleable indexes 0 and 1 hold the selected and unselected backgrounds, with the
        // recharge drawables as defaults, and recycle must follow so the TypedArray is released.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IssueScrollEmbeddedRadioGridView);
        mBgSelected = ta.getResourceId(0, R.drawable.nextpay_recharge_grid_item_bg_pressed);
        mBgUnselected = ta.getResourceId(1, R.drawable.nextpay_recharge_grid_item_bg_default);

        ta.recycle();

        // Because this is an AdapterView.OnItemClickListener, the call resolves to the inherited
        // overload and not to the radio listener setter below.
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentSelectedItemView = view;
        // The position starts at 0, so the first click restyles child 0 as unselected before the
        // clicked view is marked.
        int temp = mCurrentSelectedPosition;
        mCurrentSelectedPosition = position;

        parent.getChildAt(temp).setBackgroundResource(mBgUnselected);
        ((TextView)parent.getChildAt(temp).findViewById(R.id.nextpay_recharge_fee)).setTextColor(getResources().getColor(R.color.common_main_dark_gray_color));

        view.setBackgroundResource(mBgSelected);
        ((TextView) view.findViewById(R.id.nextpay_recharge_fee)).setTextColor(getResources().getColor(R.color.common_white));

        if (null != mListener) {
            mListener.onItemClick(parent, view, position, id);
        }
    }


    public void setOnItemClickListener(OnRadioItemClickListener listener) {
        mListener = listener;
    }


    public void updateCustomFeeItemView(OrderData.Fee fee) {

    }

    public interface OnRadioItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }


}
