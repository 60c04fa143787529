/*
 * Callback that receives a list, with optional error and status hooks.
 */
package app.network.callback;

import java.util.List;

public abstract class ListCallback<T> {
    public abstract void onSuccess(List<T> param);
    public void onError(Throwable param) {}
    public void onStatus(int param) {}
}
