/*
 * Runs a two-step choice screen for an ECG measurement. The user first picks one of two measuring
 * types. A prepare step then shows an icon, instruction text and title that match that type, and
 * the start button opens the measurement page with the choice passed along. currentStep decides
 * which of the two panels is visible, and it lets the back key return from the prepare step to the
 * selection step before the fragment is left. selectedType carries the tapped choice through to
 * the start button.
 */
package com.xiaomi.wearable.home.ecg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable2.R;

public class EcgTypeFragment extends BaseTitleBarFragment {

    @BindView(R.id.layout_type_select)
    LinearLayout layoutTypeSelect;
    @BindView(R.id.layout_step_prepare)
    LinearLayout layoutStepPrepare;
    @BindView(R.id.layout_handled)
    LinearLayout layoutHandled;
    @BindView(R.id.layout_fitting)
    LinearLayout layoutFitting;
    @BindView(R.id.iv_type_icon)
    ImageView ivTypeIcon;
    @BindView(R.id.tv_step_prepare)
    TextView tvStepPrepare;
    @BindView(R.id.btn_start_ecg_measure)
    TextView btnStartEcg;

    /**
     * These step ids are compared against currentStep. currentStep starts at 0, which matches
     * neither id, so until a type is tapped the panels keep the visibility set in the layout and
     * back presses fall through to the base class.
     */
    private final int typeSelectStep = 1;
    private final int prepareStep = 2;

    private int currentStep;
    private int selectedType;

    /**
     * Shows exactly one of the two panels for the two known steps; any other value hides both.
     */
    private void showStep(int step) {
        currentStep = step;
        layoutTypeSelect.setVisibility(currentStep == typeSelectStep ? View.VISIBLE : View.GONE);
        layoutStepPrepare.setVisibility(currentStep == prepareStep ? View.VISIBLE : View.GONE);
    }

    /**
     * Type 0 selects the hand-held icon, text and title; any other value, here only 1, selects the
     * fitting ones. The title changed here is put back by onBackPressed.
     */
    private void showTypeContent(int selectType){
        boolean isHandType = selectType == 0;
        ivTypeIcon.setImageResource(isHandType ? R.drawable.ecg_icon_handled_prepare :
                R.drawable.ecg_icon_fitting_prepare);
        tvStepPrepare.setText(isHandType ? R.string.ecg_handled_step_one:R.string.ecg_fitting_step_one);
        setTitle(isHandType ? R.string.ecg_handled_fragment_title: R.string.ecg_fitting_fragment_title);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ecg_type;
    }

    @Override
    protected void initView(View root) {
        setTitle(R.string.ecg_type_fragment_title);
        setBackGround(R.color.common_page_bg_color);
    }

    /**
     * Consumes the back key only while the prepare step is showing, and returns to the selection
     * panel with its original title.
     */
    @Override
    public boolean onBackPressed() {
        if(currentStep == prepareStep){
            showStep(typeSelectStep);
            setTitle(R.string.ecg_type_fragment_title);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @OnClick({R.id.layout_handled, R.id.layout_fitting, R.id.btn_start_ecg_measure})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_handled:
                selectedType = 0;
                showStep(prepareStep);
                showTypeContent(0);
                break;
            case R.id.layout_fitting:
                selectedType = 1;
                showStep(prepareStep);
                showTypeContent(1);
                break;
            // selectedType is still 0 unless a type was tapped; the measure page reads it under
            // this key.
            case R.id.btn_start_ecg_measure:
                Bundle data = new Bundle();
                data.putInt("key_ecg_selected_type", selectedType);
                gotoPage(EcgMeasureFragment.class, data);
                break;
        }
    }
}
