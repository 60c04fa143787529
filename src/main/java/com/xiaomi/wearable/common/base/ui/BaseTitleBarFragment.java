/*
 * Nests each subclass's layout inside a shared title-bar shell. The shell is inflated once, and
 * the layout from setLayoutResourceId is attached into its content wrapper. Views are bound on
 * every onCreateView call. Classes annotated with EventSubscriber are registered with the default
 * EventBus at this point.
 */
package com.xiaomi.wearable.common.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTitleBarFragment extends BaseFragment {
    @BindView(R.id.fragment_title_wrapper)
    protected View mContentView;
    @BindView(R.id.setting_toolbar)
    protected TitleBar mTitleBar;

    @Nullable
    protected TitleBar getTitleBar() {
        return this.mTitleBar;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The root view is kept across view recreation. It is detached from its old parent first
        // so that returning it again does not fail with the child-already-has-a-parent error.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.rootView = layoutInflater.inflate(R.layout.fragment_base_title_bar, viewGroup, false);
            layoutInflater.inflate(setLayoutResourceId(), (ViewGroup) this.rootView.findViewById(R.id.fragment_title_wrapper), true);
        }
        this.unbinder = ButterKnife.bind(this, this.rootView);
        // The isRegistered check stops a second onCreateView from registering the same fragment
        // twice, which EventBus rejects with an exception.
        if (getClass().isAnnotationPresent(EventSubscriber.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this.rootView;
    }

    protected void setBackGround(@DrawableRes int resId) {
        this.rootView.setBackgroundResource(resId);
    }

    protected void setTitle(@StringRes int resId) {
        this.mTitleBar.setTitleResource(resId);
    }

    protected void setTitle(String text) {
        this.mTitleBar.setTitle(text);
    }

    protected boolean showTitleLine() {
        return true;
    }
}
