package cyvirex.ui;

import app.config.mvp.MvpView;

/**
 * View contract typed on CyviRexModel; it only reports a sync outcome.
 */
public interface CyviRexView extends MvpView<CyviRexModel> {
    void showSyncResult(boolean success);

}
