/*
 * Callbacks reporting step progress and its finish with the goal, per progress kind.
 */
package devices.ble.setting.callback;

import app.config.mvp.MvpView;

public interface StepProgressView extends MvpView {

    void onStepChanged(boolean isFitnessProgress, int step);

    void onStepFinished(boolean isFitnessProgress, int goal);

}
