/*
 * Ends a view's loading state once its data arrives, without using the data.
 */
package framework.lib.module.core.base.mvp;

import app.config.mvp.MvpView;

/**
 * Default data callback of a view that has no data page of its own: the data has arrived, so the
 * loading state ends.
 */
public class DataViewHelper {

    public static void showData(MvpView view, Object data) {
        // A null or invalid view is skipped, so a callback arriving after the view is gone does
        // nothing.
        if (view == null || view.isInValid()) {
            return;
        }
        view.cancelLoading();
    }
}
