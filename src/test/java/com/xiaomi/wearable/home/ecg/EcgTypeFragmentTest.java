package com.xiaomi.wearable.home.ecg;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;


/** ECG on the watch: pick the measuring type, read the preparation, start the measure page with that type. */
@RunWith(DeviceScreens.Runner.class)
public class EcgTypeFragmentTest {

    @Test
    public void pickedTypeGoesToTheMeasurePage() throws Exception {
        DeviceScreens.bind(2);
        EcgTypeFragment page = DeviceScreens.open(EcgTypeFragment.class, null);
        View root = page.getView();
        root.findViewById(R.id.layout_fitting).performClick();
        ShadowLooper.idleMainLooper();
        root.findViewById(R.id.btn_start_ecg_measure).performClick();
        FragmentParams next = DeviceScreens.nextParams(page.requireActivity());
        assertEquals(EcgMeasureFragment.class.getName(), next.getClassName());
        assertEquals(1, next.getBundle().getInt("key_ecg_selected_type"));
    }
}
