/*
 * Final class with static presenter helpers, called without an instance.
 */
package app.config.mvp;

public final class PresenterUtils {

    public static void bindView(MvpView view, Object o) {
    }
}
