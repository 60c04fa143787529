/*
 * Test screen for SwitchButton: moving the test switch rescales the first switch's normal and
 * checked views vertically, and the plain button forces the test switch on.
 */
package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

public class SwitchButtonFragment extends BaseTitleBarFragment {
    @BindView(R.id.sb_switch)
    SwitchButton switchButton;

    @BindView(R.id.sb_test)
    SwitchButton testSwitchButton;

    @BindView(R.id.button)
    Button button;

    @Override
    protected void initView(View view) {
        setTitle("SwitchButton");
        switchButton.setOnCheckedChangeCallback(new ISwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, ISwitchButton button) {

            }
        });

        // Reacts to position changes of the test switch, not to its checked state.
        testSwitchButton.setOnViewPositionChangeCallback(new ISwitchButton.OnViewPositionChangeCallback() {
            @Override
            public void onViewPositionChanged(ISwitchButton button) {
                // Scale the first switch's views between 0.2 and 1.0 by the test switch's scroll progress
                float value = 0.2f + 0.8f * testSwitchButton.getScrollPercent();
                // For example, a scroll percent of 0 gives 0.2, 0.5 gives 0.6 and 1 gives full
                // height. Both views get the same factor, so they always match in scale.
                switchButton.getViewNormal().setScaleY(value);
                switchButton.getViewChecked().setScaleY(value);
            }
        });

        switchButton.setOnScrollStateChangeCallback(new ISwitchButton.OnScrollStateChangeCallback() {
            @Override
            public void onScrollStateChanged(ISwitchButton.ScrollState state, ISwitchButton.ScrollState oldState, ISwitchButton button) {

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only turns the test switch on; nothing here turns it back off.
                testSwitchButton.setChecked(true, false);
            }
        });
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_test_switch_button;
    }
}
