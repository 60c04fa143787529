/*
 * Binds the fragment's switch row and help text to their views by id, and clears those references
 * on unbind.
 */
package com.xiaomi.wearable.home.devices.common.interconnection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class AuthorizeUnlockFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private AuthorizeUnlockFragment target;

  @UiThread
  public AuthorizeUnlockFragment_ViewBinding(AuthorizeUnlockFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required lookups; binding fails if either id is missing from the layout.
    target.unlockLaptop = Utils.findRequiredViewAsType(source, R.id.unlock_laptop, "field 'unlockLaptop'", SetSwitchView.class);
    target.unlockHelpView = Utils.findRequiredViewAsType(source, R.id.unlock_device_help_tv, "field 'unlockHelpView'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorizeUnlockFragment target = this.target;
    // A second unbind throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unlockLaptop = null;
    target.unlockHelpView = null;

    super.unbind();
  }
}
