package app.config.mvp;

/**
 * BasePresenter reads isInValid, and RxPresenter calls showLoading(int) with loadingType, passing
 * 0 from its shorter helpers.
 */
public interface MvpView<T> {

    /**
     * @return true when the view can no longer be used
     */
    boolean isInValid();

    /**
     * render data to view
     */
    void renderData(T data);

    /**
     * go back
     */
    void goBack();

    /**
     * show loading progress
     */
    void showLoading();

    void showLoading(boolean animate);

    void showLoading(int loadingType);

    void showLoading(boolean animate, int loadingType);

    /**
     * hide loading progress
     */
    boolean cancelLoading();
}
