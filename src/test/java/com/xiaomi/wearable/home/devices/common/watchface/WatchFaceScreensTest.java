package com.xiaomi.wearable.home.devices.common.watchface;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Watch-face store (own faces + market tabs) and the photo face page. */
@RunWith(DeviceScreens.Runner.class)
public class WatchFaceScreensTest {

    @Test
    public void marketWatchShowsOwnFacesAndMarketTabs() throws Exception {
        DeviceScreens.bind(2, "market");
        FaceFragment page = DeviceScreens.open(FaceFragment.class, null);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.radioGroup).getVisibility());
        androidx.viewpager.widget.ViewPager pager = page.getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void photoFaceShowsItsNameAndPickingPhotosNeedsTheWatch() throws Exception {
        DeviceScreens.bind(2);
        WatchFace face = new WatchFace();
        face.id = "photo-1";
        face.name = "My photos";
        Bundle args = new Bundle();
        args.putSerializable("face_bean", face);
        FacePhotoFragment page = DeviceScreens.open(FacePhotoFragment.class, args);
        assertEquals("My photos", ((TextView) page.getView().findViewById(R.id.mNameView)).getText().toString());
        page.getView().findViewById(R.id.mSelectView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.device_current_not_connected), ShadowToast.getTextOfLatestToast());
    }
}
