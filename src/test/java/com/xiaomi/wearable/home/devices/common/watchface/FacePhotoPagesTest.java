/*
 * Opens the photo face page with a WatchFace as its face_bean argument, then opens the photo
 * picking page. It checks that each control shows its label string, is shown, and has been laid
 * out with height. The assertShows helper reads a TextView by id and compares its text with the
 * string resource.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The photo face page and its photo picking page show their controls with their labels. */
@RunWith(DeviceScreens.Runner.class)
public class FacePhotoPagesTest {

    @Test
    public void photoFacePagesShowTheirControls() throws Exception {
        DeviceScreens.bind(2);
        WatchFace face = new WatchFace();
        face.id = "photo-1";
        face.name = "My photos";
        Bundle args = new Bundle();
        args.putSerializable("face_bean", face);
        View photo = DeviceScreens.open(FacePhotoFragment.class, args).getView();
        assertShows(photo, R.id.mSelectView, R.string.face_app_select);
        assertShows(photo, R.id.mButton1, R.string.common_download_install);
        // The face image must get real height from layout rather than collapse to zero.
        assertTrue(photo.findViewById(R.id.mImageView).getHeight() > 100);

        View pick = DeviceScreens.open(FacePickFragment.class, null).getView();
        assertShows(pick, R.id.mButton1, R.string.confirm_upload);
        assertShows(pick, R.id.mButton2, R.string.common_cancel);
        ViewGroup cell = (ViewGroup) ((ViewGroup) pick.findViewById(R.id.mRecyclerView)).getChildAt(0);
        // The first grid cell's image must fit within the cell's width; on failure the message
        // gives both widths.
        assertTrue(cell.getChildAt(0).getWidth() + " in " + cell.getWidth(), cell.getChildAt(0).getWidth() <= cell.getWidth());
    }

    private static void assertShows(View page, int id, int label) {
        TextView control = page.findViewById(id);
        assertEquals(page.getContext().getString(label), control.getText().toString());
        // isShown is true only if every ancestor is visible, and a height above zero shows the
        // view was laid out, not just inflated.
        assertTrue(control.isShown() && control.getHeight() > 0);
    }
}
