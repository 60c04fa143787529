/*
 * Binds the NormeZo page's second guide stub by id after the parent binding has bound the base
 * views. On unbind it clears that field before handing off to the parent's unbind.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class ScanNormeZoDeviceFragment_ViewBinding extends BaseScanDeviceFragment_ViewBinding {
  private ScanNormeZoDeviceFragment target;

  @UiThread
  public ScanNormeZoDeviceFragment_ViewBinding(ScanNormeZoDeviceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.guid2Stub = Utils.findRequiredViewAsType(source, R.id.scan_guid_stub2, "field 'guid2Stub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ScanNormeZoDeviceFragment target = this.target;
    // A repeated unbind fails here, before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guid2Stub = null;

    super.unbind();
  }
}
