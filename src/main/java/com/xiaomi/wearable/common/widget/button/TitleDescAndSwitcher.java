/*
 * Builds a horizontal, vertically centered settings row by inflating layout_title_desc_switcher
 * into itself and then handing itself to TitleDescAndSwitcher_ViewBinding. The three
 * package-visible fields are never assigned in this class body, so getSlidingButton returns
 * whatever switcher holds after that binding call.
 */
package com.xiaomi.wearable.common.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

/**
 * A settings row: title and description on the left, a switch on the right.
 */
public class TitleDescAndSwitcher extends LinearLayout {
    TextView titleView;
    TextView desView;
    SwitchButton switcher;

    public TitleDescAndSwitcher(Context context) {
        this(context, null);
    }

    public TitleDescAndSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_title_desc_switcher, this);
        new TitleDescAndSwitcher_ViewBinding(this);
    }

    public SwitchButton getSlidingButton() {
        return switcher;
    }
}
