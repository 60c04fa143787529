/*
 * Stand-in for the data binding library's base binding (androidx.databinding, not on Maven
 * Central): the root view of a bound layout.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    /**
     * The library's constructor also takes a binding component and a local field count.
     */
    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
