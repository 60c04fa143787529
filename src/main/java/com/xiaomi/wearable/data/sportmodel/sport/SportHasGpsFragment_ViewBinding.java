/*
 * Connects the fragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each of the 19 ids in the source view and casts the result to the field's
 * type. unbind nulls the same 19 fields and the stored target, and it may be called only once. Any
 * fragment code that runs after unbind must treat these fields as possibly null.
 */
package com.xiaomi.wearable.data.sportmodel.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.data.view.CircularProgressLayout;
import com.xiaomi.wearable.data.view.EffectLevelView;
import com.xiaomi.wearable2.R;

public class SportHasGpsFragment_ViewBinding implements Unbinder {
	/**
	 * Kept until unbind; null afterwards marks the bindings as cleared.
	 */
	private SportHasGpsFragment target;

	@UiThread
	public SportHasGpsFragment_ViewBinding(SportHasGpsFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or has the wrong type, and the error
		// message names the field.
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.sport_type_title, "field 'mTitleBar'", TitleBar.class);
		target.mViewSportDuration = Utils.findRequiredViewAsType(source, R.id.view_sport_duration, "field 'mViewSportDuration'", TextView.class);
		target.mViewPace = Utils.findRequiredViewAsType(source, R.id.view_pace_value, "field 'mViewPace'", TextView.class);
		target.mViewDistance = Utils.findRequiredViewAsType(source, R.id.view_distance_value, "field 'mViewDistance'", TextView.class);
		target.mViewSteps = Utils.findRequiredViewAsType(source, R.id.sport_steps, "field 'mViewSteps'", SetRightArrowView.class);
		target.mViewCalorie = Utils.findRequiredViewAsType(source, R.id.sport_calorie, "field 'mViewCalorie'", SetRightArrowView.class);
		target.mViewHr = Utils.findRequiredViewAsType(source, R.id.sport_hr, "field 'mViewHr'", SetRightArrowView.class);
		target.mViewHrWarmUp = Utils.findRequiredViewAsType(source, R.id.hr_warm_up, "field 'mViewHrWarmUp'", EffectLevelView.class);
		target.mViewHrFatBurning = Utils.findRequiredViewAsType(source, R.id.hr_fat_burning, "field 'mViewHrFatBurning'", EffectLevelView.class);
		target.mViewHrAerobic = Utils.findRequiredViewAsType(source, R.id.hr_aerobic, "field 'mViewHrAerobic'", EffectLevelView.class);
		target.mViewHrAnaerobic = Utils.findRequiredViewAsType(source, R.id.hr_anaerobic, "field 'mViewHrAnaerobic'", EffectLevelView.class);
		target.mViewHrExtreme = Utils.findRequiredViewAsType(source, R.id.hr_extreme, "field 'mViewHrExtreme'", EffectLevelView.class);
		target.mOngoingActionImgView = Utils.findRequiredViewAsType(source, R.id.sport_action_img, "field 'mOngoingActionImgView'", ImageView.class);
		target.mOngoingActionTextView = Utils.findRequiredViewAsType(source, R.id.sport_action_prompt, "field 'mOngoingActionTextView'", TextView.class);
		target.mFinishSportImgView = Utils.findRequiredViewAsType(source, R.id.finish_sport_action, "field 'mFinishSportImgView'", ImageView.class);
		target.mFinishSportTextView = Utils.findRequiredViewAsType(source, R.id.finish_sport_prompt, "field 'mFinishSportTextView'", TextView.class);
		target.mFinishCircleView = Utils.findRequiredViewAsType(source, R.id.finish_circle_view, "field 'mFinishCircleView'", CircularProgressLayout.class);
		target.mFinishRingBgView = Utils.findRequiredViewAsType(source, R.id.finish_ring_progress_bg, "field 'mFinishRingBgView'", ImageView.class);
		target.mSportActionRingBgView = Utils.findRequiredViewAsType(source, R.id.sport_action_ring_bg, "field 'mSportActionRingBgView'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SportHasGpsFragment target = this.target;
		// A second call to unbind fails here instead of silently nulling fields again.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The target reference is dropped before its fields are cleared, so this binder never
		// reaches the fragment again.
		this.target = null;

		// Fragment code that runs after this point, such as onDestroyView, must null-check these
		// views before using them.
		target.mTitleBar = null;
		target.mViewSportDuration = null;
		target.mViewPace = null;
		target.mViewDistance = null;
		target.mViewSteps = null;
		target.mViewCalorie = null;
		target.mViewHr = null;
		target.mViewHrWarmUp = null;
		target.mViewHrFatBurning = null;
		target.mViewHrAerobic = null;
		target.mViewHrAnaerobic = null;
		target.mViewHrExtreme = null;
		target.mOngoingActionImgView = null;
		target.mOngoingActionTextView = null;
		target.mFinishSportImgView = null;
		target.mFinishSportTextView = null;
		target.mFinishCircleView = null;
		target.mFinishRingBgView = null;
		target.mSportActionRingBgView = null;
	}
}
