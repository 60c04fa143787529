package app.config.mvp;

/**
 * BasePresenter's getView returns null after destroy or once the view has been garbage-collected.
 */
public interface Presenter<V extends MvpView> {
    /**
     * bind view to current presenter
     * @param view view if implement Mvp View
     */
    void attachView(V view);

    /**
     * destroy current presenter
     * <br>
     * will be called when fragment detached
     * </br>
     */
    void destroy();

    /**
     * return binded view
     * @return view
     */
    V getView();
}
