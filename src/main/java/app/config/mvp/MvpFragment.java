/*
 * Same presenter lifecycle as the title-bar base, but over BaseFragment: onAttach creates the
 * presenter and attaches the result of createView, and onDetach destroys it. A null presenter is
 * skipped.
 */
package app.config.mvp;

import android.content.Context;

import com.xiaomi.wearable.common.base.ui.BaseFragment;

public abstract class MvpFragment<V extends MvpView, P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    protected abstract P createPresenter();

    protected abstract V createView();
}
