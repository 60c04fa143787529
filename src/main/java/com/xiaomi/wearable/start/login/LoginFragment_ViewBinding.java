/*
 * ButterKnife view binding for LoginFragment. The constructor looks up each bound view in the
 * inflated layout, assigns it to the fragment's fields and routes clicks on the two clickable
 * views to onClick through debouncing listeners. unbind undoes this by clearing the fields and the
 * listeners, and it works only once per binding.
 */
package com.xiaomi.wearable.start.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment loginFragment;
    /**
     * The two clickable views are kept so that unbind can remove their click listeners.
     */
    private View loginNamePwdTvListener;
    private View loginButtonListener;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.loginFragment = target;
        // findRequiredView throws if the id is missing from the layout, and the description text
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.hand_login_tv, "field 'loginNamePwdTv' and method 'onClick'");
        target.loginNamePwdTv = Utils.castView(view, R.id.hand_login_tv, "field 'loginNamePwdTv'", TextView.class);
        this.loginNamePwdTvListener = view;
        // DebouncingOnClickListener ignores a click that follows another before the main thread's
        // next pass, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.login_toolbar, "field 'titleBar'", TitleBar.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.user_header_name_tv, "field 'headerView'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onClick'");
        target.loginButton = Utils.castView(view2, R.id.login_button, "field 'loginButton'", TextView.class);
        this.loginButtonListener = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.headerImageView = Utils.findRequiredViewAsType(source, R.id.user_header_imgv, "field 'headerImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment loginFragment = this.loginFragment;
        // The target reference is set to null on the first call, so a second unbind throws.
        if (loginFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.loginFragment = null;
            loginFragment.loginNamePwdTv = null;
            loginFragment.titleBar = null;
            loginFragment.headerView = null;
            loginFragment.loginButton = null;
            loginFragment.headerImageView = null;
            this.loginNamePwdTvListener.setOnClickListener(null);
            this.loginNamePwdTvListener = null;
            this.loginButtonListener.setOnClickListener(null);
            this.loginButtonListener = null;
        }
    }
}
