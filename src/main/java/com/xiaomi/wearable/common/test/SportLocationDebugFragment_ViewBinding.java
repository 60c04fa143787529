/*
 * Binds the sport location debug fragment's five buttons and two text views into its fields on top
 * of the base title bar binding. unbind clears them before delegating to the base, and a second
 * unbind throws.
 */
package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class SportLocationDebugFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private SportLocationDebugFragment target;

    @UiThread
    public SportLocationDebugFragment_ViewBinding(SportLocationDebugFragment target, View view) {
        // Base views are bound first. Every lookup below throws if its id is missing or holds
        // another view class.
        super(target, view);
        this.target = target;
        target.selectSportBtn = Utils.findRequiredViewAsType(view, R.id.select_sport, "field 'selectSportBtn'", Button.class);
        target.startBtn = Utils.findRequiredViewAsType(view, R.id.debug_start_sport, "field 'startBtn'", Button.class);
        target.pauseBtn = Utils.findRequiredViewAsType(view, R.id.debug_pause_sport, "field 'pauseBtn'", Button.class);
        target.restartBtn = Utils.findRequiredViewAsType(view, R.id.debug_restart_sport, "field 'restartBtn'", Button.class);
        target.finishBtn = Utils.findRequiredViewAsType(view, R.id.debug_finish_sport, "field 'finishBtn'", Button.class);
        target.txtView = Utils.findRequiredViewAsType(view, R.id.debug_txt_sport, "field 'txtView'", TextView.class);
        target.ongoingSportPromptView = Utils.findRequiredViewAsType(view, R.id.debug_sport_prompt, "field 'ongoingSportPromptView'", TextView.class);
    }

    @Override
    public void unbind() {
        SportLocationDebugFragment target = this.target;
        if (target != null) {
            // Clearing target first makes any later unbind take the exception path.
            this.target = null;
            target.selectSportBtn = null;
            target.startBtn = null;
            target.pauseBtn = null;
            target.restartBtn = null;
            target.finishBtn = null;
            target.txtView = null;
            target.ongoingSportPromptView = null;
            // Subclass fields are nulled before the base unbind releases the inherited ones.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
