/*
 * Binds the fitness data debug fragment's eight buttons, its input field and its result text from
 * the root view into the fragment's fields, after the base title bar binding has bound its own
 * views. unbind clears these fields first and then hands over to the base unbind. A second call
 * finds target null and throws.
 */
package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class FitnessDataDebugFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private FitnessDataDebugFragment target;

    @UiThread
    public FitnessDataDebugFragment_ViewBinding(FitnessDataDebugFragment fitnessDataDebugFragment, View view) {
        // The base binding runs first, so the inherited title bar fields are in place before any
        // lookup below can throw.
        super(fitnessDataDebugFragment, view);
        this.target = fitnessDataDebugFragment;
        // Every lookup is required: a missing id or a view of another class throws
        // IllegalStateException naming the field, so the layout must contain all ten ids.
        fitnessDataDebugFragment.mockDailyRecord = Utils.findRequiredViewAsType(view, R.id.mock_daily_record, "field 'mockDailyRecord'", Button.class);
        fitnessDataDebugFragment.readDailyRecord = Utils.findRequiredViewAsType(view, R.id.read_daily_data, "field 'readDailyRecord'", Button.class);
        fitnessDataDebugFragment.getDataBtn = Utils.findRequiredViewAsType(view, R.id.get_fitness_data, "field 'getDataBtn'", Button.class);
        fitnessDataDebugFragment.getFdsBtn = Utils.findRequiredViewAsType(view, R.id.get_fds_data, "field 'getFdsBtn'", Button.class);
        fitnessDataDebugFragment.getWeightBtn = Utils.findRequiredViewAsType(view, R.id.get_weight_data, "field 'getWeightBtn'", Button.class);
        fitnessDataDebugFragment.collectSportGps = Utils.findRequiredViewAsType(view, R.id.collect_sport_gps, "field 'collectSportGps'", Button.class);
        fitnessDataDebugFragment.inputServerData = Utils.findRequiredViewAsType(view, R.id.input_server_base64_data, "field 'inputServerData'", EditText.class);
        fitnessDataDebugFragment.decodeBtn = Utils.findRequiredViewAsType(view, R.id.action_decode, "field 'decodeBtn'", Button.class);
        fitnessDataDebugFragment.decodeResultView = Utils.findRequiredViewAsType(view, R.id.decode_result, "field 'decodeResultView'", TextView.class);
        fitnessDataDebugFragment.getNormezoHrBtn = Utils.findRequiredViewAsType(view, R.id.get_normezo_hr_data, "field 'getNormezoHrBtn'", Button.class);
    }

    @Override // com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding, butterknife.Unbinder
    public void unbind() {
        FitnessDataDebugFragment fitnessDataDebugFragment = this.target;
        if (fitnessDataDebugFragment != null) {
            // target is cleared before the fields, so a repeated unbind falls through to the
            // exception below instead of nulling the fields twice.
            this.target = null;
            fitnessDataDebugFragment.mockDailyRecord = null;
            fitnessDataDebugFragment.readDailyRecord = null;
            fitnessDataDebugFragment.getDataBtn = null;
            fitnessDataDebugFragment.getFdsBtn = null;
            fitnessDataDebugFragment.getWeightBtn = null;
            fitnessDataDebugFragment.collectSportGps = null;
            fitnessDataDebugFragment.inputServerData = null;
            fitnessDataDebugFragment.decodeBtn = null;
            fitnessDataDebugFragment.decodeResultView = null;
            fitnessDataDebugFragment.getNormezoHrBtn = null;
            // The base unbind comes last, so the subclass fields are gone before the inherited
            // ones are released.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
