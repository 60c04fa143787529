/*
 * Binds and clears BaseTitleBarFragment's two view fields. The constructor looks up the title bar
 * and the content wrapper by id in the given root view and fails if either is missing. unbind sets
 * both fields back to null, so the fragment stops holding those views.
 */
package com.xiaomi.wearable.common.base.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class BaseTitleBarFragment_ViewBinding implements Unbinder {
	private BaseTitleBarFragment target;

	@UiThread
	public BaseTitleBarFragment_ViewBinding(BaseTitleBarFragment target, View source) {
		this.target = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mTitleBar'", TitleBar.class);
		target.mContentView = Utils.findRequiredView(source, R.id.fragment_title_wrapper, "field 'mContentView'");
	}

	@CallSuper
	public void unbind() {
				BaseTitleBarFragment target = this.target;
		// A second unbind throws, because the first unbind already set target to null.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mTitleBar = null;
		target.mContentView = null;
	}
}
