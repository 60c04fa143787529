/*
 * Title-bar fragment base that ties a presenter's life to the fragment's attachment: onAttach
 * builds the presenter and hands it the view from createView, and onDetach destroys it.
 */
package app.config.mvp;

import android.content.Context;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;

public abstract class BaseMvpTitleBarFragment<V extends MvpView, P extends BasePresenter> extends BaseTitleBarFragment {
    protected P presenter = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // createPresenter may return null; both lifecycle hooks then skip the presenter.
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
