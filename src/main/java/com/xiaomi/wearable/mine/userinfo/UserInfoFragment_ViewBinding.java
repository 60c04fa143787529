/*
 * Connects UserInfoFragment's annotated fields to views in its layout and routes clicks on the six
 * clickable rows to onItemClick. For each row, the constructor looks the row up by id, stores it
 * in the fragment field, keeps its own reference and attaches a debouncing click listener; the
 * divider is bound without a listener. unbind reverses this once, clearing fragment fields and
 * listeners before handing off to the base binding.
 */
package com.xiaomi.wearable.mine.userinfo;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable2.R;

public class UserInfoFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    /**
     * The bound fragment; it becomes null after unbind, which makes a second unbind fail.
     */
    private UserInfoFragment target;

    /**
     * Own references to the clickable rows, kept so unbind can remove their listeners after the
     * fragment fields are cleared.
     */
    private View sexView;
    private View birthdayView;
    private View heightView;
    private View weightView;
    private View heartView;
    private View vo2MaxView;

    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment fragment, View source) {
        // The base binding wires the title-bar views first.
        super(fragment, source);
        this.target = fragment;

        View view;
        // findRequiredView throws with the quoted description if the id is missing from the
        // layout, and the AsType call then checks that the same view is a SetRightArrowView.
        view = Utils.findRequiredView(source, R.id.sex_view, "field 'mSexView' and method 'onItemClick'");
        fragment.mSexView = Utils.findRequiredViewAsType(view, R.id.sex_view, "field 'mSexView'", SetRightArrowView.class);
        this.sexView = view;
        // The debouncing listener drops clicks arriving in quick succession. Every row calls the
        // same onItemClick, which tells the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_view, "field 'mBirthdayView' and method 'onItemClick'");
        fragment.mBirthdayView = Utils.findRequiredViewAsType(view, R.id.birthday_view, "field 'mBirthdayView'", SetRightArrowView.class);
        this.birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.height_view, "field 'mHeightView' and method 'onItemClick'");
        fragment.mHeightView = Utils.findRequiredViewAsType(view, R.id.height_view, "field 'mHeightView'", SetRightArrowView.class);
        this.heightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weight_view, "field 'mWeightView' and method 'onItemClick'");
        fragment.mWeightView = Utils.findRequiredViewAsType(view, R.id.weight_view, "field 'mWeightView'", SetRightArrowView.class);
        this.weightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.heart_view, "field 'mHrRangeView' and method 'onItemClick'");
        fragment.mHrRangeView = Utils.findRequiredViewAsType(view, R.id.heart_view, "field 'mHrRangeView'", SetRightArrowView.class);
        this.heartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vo2_max, "field 'mVo2Max' and method 'onItemClick'");
        fragment.mVo2Max = Utils.findRequiredViewAsType(view, R.id.vo2_max, "field 'mVo2Max'", SetRightArrowView.class);
        this.vo2MaxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        // The divider is only hidden and shown, so it gets no listener and no own reference.
        fragment.mVo2Line = Utils.findRequiredView(source, R.id.vo2_line, "field 'mVo2Line'");
        
    }

    @Override
    public void unbind() {
        UserInfoFragment fragment = this.target;
        // A second call throws because the first call cleared target.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.mSexView = null;
        fragment.mBirthdayView = null;
        fragment.mHeightView = null;
        fragment.mWeightView = null;
        fragment.mHrRangeView = null;
        fragment.mVo2Max = null;
        fragment.mVo2Line = null;
        // Listeners are removed before the references are dropped, so the rows no longer point
        // back into the fragment.
        this.sexView.setOnClickListener(null);
        this.sexView = null;
        this.birthdayView.setOnClickListener(null);
        this.birthdayView = null;
        this.heightView.setOnClickListener(null);
        this.heightView = null;
        this.weightView.setOnClickListener(null);
        this.weightView = null;
        this.heartView.setOnClickListener(null);
        this.heartView = null;
        this.vo2MaxView.setOnClickListener(null);
        this.vo2MaxView = null;
        // The base class clears its own bindings last.
        super.unbind();
    }
}
