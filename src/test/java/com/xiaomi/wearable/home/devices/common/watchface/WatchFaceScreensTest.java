package com.xiaomi.wearable.home.devices.common.watchface;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import localserver.LocalServer;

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

    @Test
    public void marketListsTheFacesOfTheServer() throws Exception {
        LocalServer server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        try {
            server.put("/api/watchface/prize/tabs", "application/json", ("{\"code\":200,\"data\":[{\"tab_id\":1,"
                    + "\"tab_name\":\"All\",\"style\":1,\"list\":[{\"id_v2\":\"f1\",\"display_name\":\"Ocean\"},"
                    + "{\"id_v2\":\"f2\",\"display_name\":\"Forest\"}]}]}").getBytes(StandardCharsets.UTF_8));
            AccountManager.get(ApplicationProvider.getApplicationContext())
                    .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
            DeviceScreens.bind(2, "market");
            FaceFragment page = DeviceScreens.open(FaceFragment.class, null);
            page.getView().findViewById(R.id.more).performClick();
            RecyclerView list = null;
            long ceiling = System.currentTimeMillis() + 60_000;
            while ((list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 2)
                    && System.currentTimeMillis() < ceiling) {
                ShadowLooper.idleMainLooper();
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof FaceMarketFragment) {
                        list = child.getView().findViewById(R.id.mRecyclerView);
                    }
                }
            }
            DeviceScreens.layOut(list);
            assertEquals("Ocean", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mNameView)).getText().toString());
            assertEquals("Forest", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mNameView)).getText().toString());
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }
}
