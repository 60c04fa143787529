/*
 * Drives the watch-face screens end to end under DeviceScreens.Runner. Each test sets up a current
 * device with DeviceScreens.bind or by linking a watch or band object, opens a face fragment with
 * DeviceScreens.open, and where needed serves the store's detail and face file from a LocalServer
 * whose URL goes into the "wearable.server" system property. User actions are clicks on the page's
 * views. Intents recorded by ShadowActivity are answered with receiveResult, and the outcome is
 * read from the latest toast and from what the watch or band received. settle runs the main looper
 * until a condition holds, and every test that starts a server clears the property and stops the
 * server in finally.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.bluetooth.connect.DeviceManager;
import app.device.connect.ConnectCallback;
import app.device.connect.DeviceConnectManager;
import app.prefs.LoginHelper;

import com.google.gson.JsonObject;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.watchface.presenter.StateViewModel;
import com.xiaomi.wearable2.R;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import localserver.LocalServer;
import normezo.device.sync.NormezoWearDevice;
import standin.band.StandInBand;
import standin.band.StandInBandDevice;
import standin.watch.StandInWatch;
import standin.watch.StandInWearWatch;

/** Watch-face store (own faces + market tabs), the photo face page and the face pages' photo editing. */
@RunWith(DeviceScreens.Runner.class)
public class WatchFaceScreensTest {

    @Test
    public void marketWatchShowsOwnFacesAndMarketTabs() throws Exception {
        DeviceScreens.bind(2, "market");
        FaceFragment page = DeviceScreens.open(FaceFragment.class, null);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.radioGroup).getVisibility());
        androidx.viewpager.widget.ViewPager pager = page.getView().findViewById(R.id.viewPager);
        // Two pages, one for the own faces and one for the market, which the radio group switches
        // between.
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** No device bound: the face store opens with the own-faces page only. */
    @Test
    public void faceStoreOpensWithNoCurrentDevice() throws Exception {
        FaceFragment page = DeviceScreens.open(FaceFragment.class, null);
        assertEquals(View.GONE, page.getView().findViewById(R.id.radioGroup).getVisibility());
    }

    /** A face list showing a screenful of faces, then set to none and scrolled: it shows no rows. */
    @Test
    public void faceListSetToNoFacesShowsNoRows() throws Exception {
        DeviceScreens.bind(2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Three columns; sixty faces fill more than the first layout, so there are rows on screen
        // and more to scroll to.
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(activity, 3));
        com.xiaomi.wearable.home.devices.common.watchface.adapter.FaceAdapter adapter =
                new com.xiaomi.wearable.home.devices.common.watchface.adapter.FaceAdapter(activity, 2);
        list.setAdapter(adapter);
        ArrayList<WatchFace> faces = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            faces.add(new WatchFace("face-" + i, "Face " + i, false, true, 1));
        }
        adapter.setFaces(faces);
        DeviceScreens.layOut(list);
        // Some rows must be on screen before the faces are cleared; otherwise the final count of
        // zero would prove nothing.
        assertTrue(list.getChildCount() > 0);

        // The faces are cleared with null rather than an empty list. The scroll then makes the
        // list lay out again, and it is expected to keep no rows.
        adapter.setFaces(null);
        list.scrollBy(0, 600);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void photoFaceShowsItsNameAndPickingPhotosNeedsTheWatch() throws Exception {
        DeviceScreens.bind(2);
        WatchFace face = new WatchFace();
        face.id = "photo-1";
        face.name = "My photos";
        Bundle args = new Bundle();
        // The face reaches the page as a Serializable under "face_bean", the same key faceArgs
        // uses.
        args.putSerializable("face_bean", face);
        FacePhotoFragment page = DeviceScreens.open(FacePhotoFragment.class, args);
        assertEquals("My photos", ((TextView) page.getView().findViewById(R.id.mNameView)).getText().toString());
        // Nothing connected the bound device here, so tapping select is expected to end in the
        // not-connected toast instead of a photo picker.
        page.getView().findViewById(R.id.mSelectView).performClick();
        // Runs whatever the click posted to the main looper, so the toast is up before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.device_current_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketListsTheFacesOfTheServer() throws Exception {
        // start(0) lets the server pick a free port; its url() then goes into the property the app
        // reads for its server address.
        LocalServer server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        try {
            // One tab named All, holding two faces, Ocean and Forest, in that order.
            server.put("/api/watchface/prize/tabs", "application/json", ("{\"code\":200,\"data\":[{\"tab_id\":1,"
                    + "\"tab_name\":\"All\",\"style\":1,\"list\":[{\"id_v2\":\"f1\",\"display_name\":\"Ocean\"},"
                    + "{\"id_v2\":\"f2\",\"display_name\":\"Forest\"}]}]}").getBytes(StandardCharsets.UTF_8));
            // The account makes the store request run for a signed-in user.
            AccountManager.get(ApplicationProvider.getApplicationContext())
                    .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
            DeviceScreens.bind(2, "market");
            FaceFragment page = DeviceScreens.open(FaceFragment.class, null);
            page.getView().findViewById(R.id.more).performClick();
            RecyclerView list = null;
            // The server answers on other threads, so the loop idles the main looper and looks for
            // the market fragment's list among the page's child fragments. It stops once the list
            // shows both faces or a minute has passed.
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
            // Positions 0 and 1 are expected to follow the server's order.
            assertEquals("Ocean", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mNameView)).getText().toString());
            assertEquals("Forest", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mNameView)).getText().toString());
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    public void photoPickedAndCroppedOnThePhotoFacePageReachesTheWearOsWatch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The watch connects and the looper is idled, so its connection is handled before
        // DeviceScreens.bind(1) runs.
        StandInWearWatch watch = new StandInWearWatch("node-1", "Watch 1");
        watch.connect("bind_to_miot_server_wear");
        ShadowLooper.idleMainLooper();
        DeviceScreens.bind(1);
        // Grants external-storage write to the app up front, so a check for it passes during the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WatchFace face = new WatchFace();
        face.id = "com.xiaomi.wear.watchface.album/.AlbumWatchFace";
        face.name = "My photos";
        FacePhotoFragment facePage = DeviceScreens.open(FacePhotoFragment.class, faceArgs(face));
        facePage.getView().findViewById(R.id.mSelectView).performClick();
        // Clicking select asks the host activity for FacePickFragment; nextPage reports that
        // page's class name, and the test then opens the page itself.
        assertEquals(FacePickFragment.class.getName(), DeviceScreens.nextPage(facePage.requireActivity()));
        FacePickFragment pickPage = DeviceScreens.open(FacePickFragment.class, null);

        // the add button opens the system's photo picker
        RecyclerView list = pickPage.getView().findViewById(R.id.mRecyclerView);
        DeviceScreens.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImageView).performClick();
        ShadowActivity pickHost = shadowOf(pickPage.requireActivity());
        // started() discards recorded start-for-result intents until one carries ACTION_PICK.
        Intent picker = started(pickHost, Intent.ACTION_PICK);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        // The picker is answered with RESULT_OK and the photo's file URI, as a gallery would
        // answer.
        pickHost.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app))));
        // the picked photo opens in the crop screen, which hands the cropped file back
        Intent cropRequest = started(pickHost, null);
        FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, cropRequest).setup().get();
        ImageView cropView = crop.findViewById(R.id.mImageView);
        // Confirm is pressed only once the crop view shows the loaded photo.
        settle(() -> cropView.getDrawable() != null);
        crop.findViewById(R.id.mConfirmView).performClick();
        settle(crop::isFinishing);
        // The crop activity was built by hand, so its result code and intent are handed back to
        // the pick page's host explicitly, together with the original request.
        pickHost.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // mButton1 sends the picked photos to the watch; success is read from the upload toast.
        pickPage.getView().findViewById(R.id.mButton1).performClick();
        String uploaded = app.getString(R.string.common_upload_success);
        settle(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uploaded, ShadowToast.getTextOfLatestToast());
        // The cropped file's name, taken from the "crop_path" extra, is expected among the files
        // the watch received.
        String cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("crop_path")).getName();
        assertTrue(watch.files.containsKey(cropped));
        // The face page's count is expected to read as one image, through the plural resource with
        // quantity 1.
        assertEquals(app.getResources().getQuantityString(R.plurals.common_img_num, 1, 1),
                ((TextView) facePage.getView().findViewById(R.id.mNumView)).getText().toString());
    }

    @Test
    public void photoFaceOfABleWatchOpensTheEditorWithThePickedPhoto() throws Exception {
        // serve signs the user in, starts the server, points the app at it, and serves this face's
        // detail and file.
        LocalServer server = serve("ble-1", new byte[16]);
        try {
            DeviceScreens.bind(2);
            WatchFace face = new WatchFace();
            face.id = "ble-1";
            face.name = "Photo face";
            FaceBleInfoFragment page = DeviceScreens.open(FaceBleInfoFragment.class, faceArgs(face));
            // editPhoto waits for the face's detail, taps the preview, answers the photo picker
            // and returns the request the page then sent to the crop screen.
            Intent editor = editPhoto(page, photo(ApplicationProvider.getApplicationContext()));

            assertEquals("ble-1", editor.getStringExtra(FaceCropActivity.EXTRA_FACE_ID));
            FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, editor).setup().get();
            // The crop screen built from that request is expected to host FaceBlePhotoFragment in
            // R.id.view.
            assertTrue(crop.getSupportFragmentManager().findFragmentById(R.id.view) instanceof FaceBlePhotoFragment);
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    public void photoBecomesTheBandsDialFromItsFacePage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // a dial skin: its header's length at bytes 45..48, then the dial's data
        byte[] skin = new byte[400];
        // A fixed seed makes the random skin the same on every run.
        new Random(27).nextBytes(skin);
        skin[45] = 64;
        skin[46] = skin[47] = skin[48] = 0;
        LocalServer server = serve("hm-1", skin);
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:7D", "Band 7");
        // a band of the model whose dial takes a background picture
        band.productId = 61;
        band.productVersion = 256;
        band.features.set(3);
        // dfu.dial is where the dial the band receives ends up; the assertions below read it.
        StandInBand.Dfu dfu = band.link.serveDfu(256);
        // connect registers the band as the account's current device and returns once both the
        // band link and the app's connection are up.
        NormezoWearDevice wear = connect(band);
        try {
            WatchFace face = new WatchFace();
            face.id = "hm-1";
            face.name = "Photo dial";
            FaceHMInfoFragment page = DeviceScreens.open(FaceHMInfoFragment.class, faceArgs(face));
            File photo = photo(app);
            Intent editor = editPhoto(page, photo);
            FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, editor).setup().get();
            View confirm = crop.findViewById(R.id.mConfirmView);
            settle(confirm::isEnabled);
            confirm.performClick();
            settle(crop::isFinishing);
            // The crop screen's result is handed to the face page's activity together with the
            // request intent editPhoto returned, so the page treats it as the answer to its own
            // request.
            shadowOf(page.requireActivity()).receiveResult(editor, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

            String set = app.getString(R.string.common_set_success);
            settle(() -> set.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(set, ShadowToast.getTextOfLatestToast());
            // the band shows the dial: the skin's header marked as having a background, then the picture
            assertNotNull(dfu.dial);
            assertEquals(1, dfu.dial[53]);
            // The bound is the header length written into the skin (64) plus the edited picture's
            // size in bytes; the dial is expected to be longer than both together.
            assertTrue(dfu.dial.length > 64 + new File(shadowOf(crop).getResultIntent().getStringExtra("extra_path")).length());
        } finally {
            // Disconnects the band so its link does not outlive the test.
            wear.getNormezoDevice().disconnect();
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    public void faceFromTheStoreInstallsOnTheBleWatchAndTakesAPhotoAsItsBackground() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        byte[] faceFile = new byte[6000];
        // Seeded random bytes, compared byte for byte with the watch's copy after the install.
        new Random(34).nextBytes(faceFile);
        LocalServer server = serve("ble-2", faceFile);
        java.util.UUID mass = java.util.UUID.fromString("00000055-0000-1000-8000-00805f9b34fb");
        // The same UUID is served by the watch and passed to linkWatch under "mass", so the app
        // and the watch agree on the channel.
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:34", mass).serveMass(mass);
        try {
            DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(",\"mass\":\"" + mass + "\""));
            WatchFace face = new WatchFace();
            face.id = "ble-2";
            face.name = "Ocean";
            FaceBleInfoFragment page = DeviceScreens.open(FaceBleInfoFragment.class, faceArgs(face));
            TextView install = page.getView().findViewById(R.id.mButton1);
            // Before installing, the button offers download and install.
            assertEquals(app.getString(R.string.common_download_install), install.getText().toString());
            // Asking the page's own ViewModelProvider for this class returns the instance the page
            // itself uses, so its state is the page's state.
            StateViewModel<?> viewModel = new ViewModelProvider(page).get(com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceBleInfoViewModel.class);
            settle(() -> viewModel.stateLiveData.getValue() != null && viewModel.stateLiveData.getValue().data != null);
            // the detail is set on the view model's state before the page is handed it on the main thread
            ShadowLooper.idleMainLooper();
            install.performClick();
            String installed = app.getString(R.string.common_installed);
            settle(() -> installed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(installed, ShadowToast.getTextOfLatestToast());
            // The watch must hold exactly the served file under the face's id.
            assertTrue(java.util.Arrays.equals(faceFile, watch.faces.get("ble-2")));
            // After the install, the button switches to use.
            assertEquals(app.getString(R.string.common_use), install.getText().toString());

            // the installed face takes a photo as its background
            Intent editor = editPhoto(page, photo(app));
            FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, editor).setup().get();
            View confirm = crop.findViewById(R.id.mConfirmView);
            settle(confirm::isEnabled);
            confirm.performClick();
            settle(crop::isFinishing);
            shadowOf(page.requireActivity()).receiveResult(editor, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            String set = app.getString(R.string.common_set_success);
            settle(() -> set.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(set, ShadowToast.getTextOfLatestToast());
            File edited = new File(shadowOf(crop).getResultIntent().getStringExtra("extra_path"));
            // The edited file named by "extra_path" is compared byte for byte with the background
            // the watch received for this face.
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(edited.toPath()), watch.backgrounds.get("ble-2")));
            // Setting the background also leaves this face as the watch's current face.
            assertEquals("ble-2", watch.currentFace);
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    /** The watch's late reply for another face comes while a face installs: the install waits on for its own reply. */
    @Test
    public void aReplyForAnotherFaceLeavesTheInstallWaitingForItsOwn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        byte[] faceFile = new byte[6000];
        new Random(35).nextBytes(faceFile);
        LocalServer server = serve("ble-3", faceFile);
        java.util.UUID mass = java.util.UUID.fromString("00000055-0000-1000-8000-00805f9b34fb");
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:35", mass).serveMass(mass);
        try {
            DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(",\"mass\":\"" + mass + "\""));
            WatchFace face = new WatchFace();
            face.id = "ble-3";
            face.name = "Ocean";
            FaceBleInfoFragment page = DeviceScreens.open(FaceBleInfoFragment.class, faceArgs(face));
            StateViewModel<?> viewModel = new ViewModelProvider(page).get(com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceBleInfoViewModel.class);
            settle(() -> viewModel.stateLiveData.getValue() != null && viewModel.stateLiveData.getValue().data != null);
            ShadowLooper.idleMainLooper();
            page.getView().findViewById(R.id.mButton1).performClick();
            // one main-looper task at a time, until the page waits for the watch's reply to the sent face;
            // then a reply for another face comes
            java.lang.reflect.Field presenterField = app.config.mvp.BaseMvpTitleBarFragment.class.getDeclaredField("presenter");
            presenterField.setAccessible(true);
            Object presenter = presenterField.get(page);
            java.lang.reflect.Field waiting = presenter.getClass().getDeclaredField("responseListener");
            waiting.setAccessible(true);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Running one task at a time stops the looper as soon as the listener is set, before
            // the watch's own reply can be handled. When the looper is idle, the loop sleeps 1 ms
            // so background threads can post more work.
            for (long end = System.currentTimeMillis() + 60_000; waiting.get(presenter) == null && System.currentTimeMillis() < end; ) {
                if (looper.isIdle()) {
                    Thread.sleep(1);
                } else {
                    looper.runOneTask();
                }
            }
            assertNotNull(waiting.get(presenter));
            // A setting reply naming face "ble-1", not the "ble-3" being installed.
            proto.payload.Messages2.Setting other = new proto.payload.Messages2.Setting();
            other.name = "ble-1";
            other.mode = 1;
            proto.payload.PayloadProto.Payload reply = new proto.payload.PayloadProto.Payload();
            reply.kind = proto.payload.PayloadProto.Payload.KIND_4;
            reply.count = 4;
            reply.setWatchFace(new proto.payload.Messages2.Payload().setSetting(other));
            // handed to the link's receiver as the watch's reply channel hands it over
            java.lang.reflect.Method received = app.wear.transport.DeviceConnection.class.getDeclaredMethod("dispatch", int.class, byte[].class);
            received.setAccessible(true);
            // dispatch is private on DeviceConnection, so it is invoked by reflection on the
            // current device's session, with 0 and the encoded payload as its arguments.
            received.invoke(DeviceManager.getInstance().getCurrentDevice().getSession(), 0, com.google.protobuf.nano.MessageNano.toByteArray(reply));
            String installed = app.getString(R.string.common_installed);
            // The install must still end with the installed toast and the full file on the watch,
            // showing that the reply for another face did not end the wait.
            settle(() -> installed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(installed, ShadowToast.getTextOfLatestToast());
            assertTrue(java.util.Arrays.equals(faceFile, watch.faces.get("ble-3")));
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    /** The watch's late reply for another face comes while a face's background image goes over: the page waits on for its own reply. */
    @Test
    public void aReplyForAnotherFaceLeavesTheBackgroundImageWaitingForItsOwn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        byte[] faceFile = new byte[6000];
        new Random(36).nextBytes(faceFile);
        LocalServer server = serve("ble-4", faceFile);
        java.util.UUID mass = java.util.UUID.fromString("00000055-0000-1000-8000-00805f9b34fb");
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:36", mass).serveMass(mass);
        try {
            DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(",\"mass\":\"" + mass + "\""));
            WatchFace face = new WatchFace();
            face.id = "ble-4";
            face.name = "Ocean";
            FaceBleInfoFragment page = DeviceScreens.open(FaceBleInfoFragment.class, faceArgs(face));
            StateViewModel<?> viewModel = new ViewModelProvider(page).get(com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceBleInfoViewModel.class);
            settle(() -> viewModel.stateLiveData.getValue() != null && viewModel.stateLiveData.getValue().data != null);
            ShadowLooper.idleMainLooper();
            page.getView().findViewById(R.id.mButton1).performClick();
            String installed = app.getString(R.string.common_installed);
            settle(() -> installed.equals(ShadowToast.getTextOfLatestToast()));
            Intent editor = editPhoto(page, photo(app));
            FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, editor).setup().get();
            View confirm = crop.findViewById(R.id.mConfirmView);
            settle(confirm::isEnabled);
            confirm.performClick();
            settle(crop::isFinishing);
            shadowOf(page.requireActivity()).receiveResult(editor, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            // one main-looper task at a time, until the page waits for the watch's reply to the sent image;
            // then a reply for another face comes
            java.lang.reflect.Field waiting = viewModel.getClass().getDeclaredField("packetReceiver");
            waiting.setAccessible(true);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (long end = System.currentTimeMillis() + 60_000; waiting.get(viewModel) == null && System.currentTimeMillis() < end; ) {
                if (looper.isIdle()) {
                    Thread.sleep(1);
                } else {
                    looper.runOneTask();
                }
            }
            assertNotNull(waiting.get(viewModel));
            // A result keyed to "ble-1" rather than "ble-4".
            proto.payload.Messages2.Result other = new proto.payload.Messages2.Result();
            other.key = "ble-1";
            proto.payload.PayloadProto.Payload reply = new proto.payload.PayloadProto.Payload();
            reply.kind = proto.payload.PayloadProto.Payload.KIND_4;
            reply.count = 11;
            reply.setWatchFace(new proto.payload.Messages2.Payload().setResult(other));
            java.lang.reflect.Method received = app.wear.transport.DeviceConnection.class.getDeclaredMethod("dispatch", int.class, byte[].class);
            received.setAccessible(true);
            received.invoke(DeviceManager.getInstance().getCurrentDevice().getSession(), 0, com.google.protobuf.nano.MessageNano.toByteArray(reply));
            String set = app.getString(R.string.common_set_success);
            settle(() -> set.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(set, ShadowToast.getTextOfLatestToast());
            // The page finishes with the set-success toast, and the watch's current face is this
            // face.
            assertEquals("ble-4", watch.currentFace);
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    public void faceFromTheStoreInstallsOnTheWearOsWatch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // serve builds the detail with the id as both the face's display name and its package
        // name.
        LocalServer server = serve("com.example.face.ocean", new byte[16]);
        StandInWearWatch watch = new StandInWearWatch("node-1", "Watch 1");
        watch.connect("bind_to_miot_server_wear");
        ShadowLooper.idleMainLooper();
        try {
            DeviceScreens.bind(1);
            WatchFace face = new WatchFace();
            face.id = "com.example.face.ocean";
            face.name = "Ocean";
            FaceInfoOsFragment page = DeviceScreens.open(FaceInfoOsFragment.class, faceArgs(face));
            TextView install = page.getView().findViewById(R.id.mButton1);
            // the page shows the store's detail (no introduction: the description is hidden)
            settle(() -> page.getView().findViewById(R.id.mDescView).getVisibility() == View.GONE);
            // The install button must be usable once the detail is in.
            assertTrue(install.isEnabled());
            assertEquals(app.getString(R.string.common_download_install), install.getText().toString());
            install.performClick();
            // the watch answers with the package installed (code 0): the page tells it has the latest version
            String latest = app.getString(R.string.common_latest_version);
            settle(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(latest, ShadowToast.getTextOfLatestToast());
            // The watch's protocol is expected to have recorded the face under its package id.
            assertTrue(watch.protocol.faces.containsKey("com.example.face.ocean"));
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a recycled photo throws when drawn
    public void cropPageStillDrawsAfterConfirmRecyclesItsPhoto() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The crop screen is started directly with the photo's URI in EXTRA_IMG_URI, with no face
        // page involved.
        Intent request = new Intent(app, FaceCropActivity.class).putExtra(FaceCropActivity.EXTRA_IMG_URI, Uri.fromFile(photo(app)));
        FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, request).setup().get();
        ImageView cropView = crop.findViewById(R.id.mImageView);
        settle(() -> cropView.getDrawable() != null);
        crop.findViewById(R.id.mConfirmView).performClick();
        // Confirming crops the photo and finishes the screen; the redraw below comes after that.
        settle(crop::isFinishing);
        // the screen is still shown while it closes: a redraw of the crop view must not meet the recycled photo
        cropView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the dialog's picture
    public void aFileThatIsNotAPictureGetsTheReplaceDialogOnTheCropPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the host's decoder, as a phone's, makes no bitmap of data that is no picture
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A text file is handed to the crop screen as if it were the photo.
        File notes = new File(app.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        Intent request = new Intent(app, FaceCropActivity.class).putExtra(FaceCropActivity.EXTRA_IMG_URI, Uri.fromFile(notes));
        FaceCropActivity crop = Robolectric.buildActivity(FaceCropActivity.class, request).setup().get();
        String invalid = app.getString(R.string.common_img_invalid);
        // Waits until a BaseDialog fragment is attached and has its view, that is until the
        // replace dialog is built.
        settle(() -> crop.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.xiaomi.wearable.common.widget.dialog.BaseDialog && f.getView() != null));
        // The invalid-image toast is shown in addition to the dialog.
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        Fragment dialog = crop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.xiaomi.wearable.common.widget.dialog.BaseDialog).findFirst().get();
        assertTrue(((androidx.fragment.app.DialogFragment) dialog).getDialog().isShowing());
        TextView title = dialog.getView().findViewById(R.id.mTitleView);
        TextView message = dialog.getView().findViewById(R.id.mDescView);
        assertEquals(invalid, title.getText().toString());
        assertEquals(app.getString(R.string.face_repick_photot), message.getText().toString());
        // both are drawn: the dialog's other rows leave them their height
        settle(() -> title.getHeight() > 0 && message.getHeight() > 0);
        assertTrue(title.getHeight() > 0 && message.getHeight() > 0);
        // its window is transparent and its layout draws the panel: title, then message, then the buttons, all on
        // the panel (the page's labels under it don't show through)
        View decor = ((androidx.fragment.app.DialogFragment) dialog).getDialog().getWindow().getDecorView();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(picture));
        // One pixel is checked 1 px inside the top-left corner of each row (title, message and the
        // two buttons); full alpha there means the panel is drawn under that row.
        View[] rows = {title, message, dialog.getView().findViewById(R.id.mButton1), dialog.getView().findViewById(R.id.mButton2)};
        int[][] at = new int[rows.length][2];
        for (int i = 0; i < rows.length; i++) {
            rows[i].getLocationInWindow(at[i]);
            assertEquals(0xFF, android.graphics.Color.alpha(picture.getPixel(at[i][0] + 1, at[i][1] + 1)));
        }
        // The title must end at or above the message's top, and the message at or above the higher
        // of the two buttons, so the order is title, message, buttons, with no overlap.
        assertTrue(at[0][1] + title.getHeight() <= at[1][1]);
        assertTrue(at[1][1] + message.getHeight() <= Math.min(at[2][1], at[3][1]));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, room for the preview
    public void bleFacePageShowsThePreviewAndTheStoresNameAndIntroduction() throws Exception {
        LocalServer server = serve("ble-3", new byte[16]);
        // The detail put on the path serve used carries a display name and an introduction, and it
        // is the detail the page is expected to show.
        server.put("/api/watchface/prize/detail", "application/json", ("{\"code\":200,\"data\":{\"id_v2\":\"ble-3\","
                + "\"display_name\":\"Ocean\",\"introduction\":\"Waves at dawn\"}}").getBytes(StandardCharsets.UTF_8));
        try {
            DeviceScreens.bind(2);
            WatchFace face = new WatchFace();
            face.id = "ble-3";
            // The face's own name is its id, so seeing "Ocean" proves the shown name comes from
            // the store's detail.
            face.name = "ble-3";
            FaceBleInfoFragment page = DeviceScreens.open(FaceBleInfoFragment.class, faceArgs(face));
            TextView introduction = page.getView().findViewById(R.id.mDescView);
            settle(() -> "Waves at dawn".equals(introduction.getText().toString()));
            assertEquals("Waves at dawn", introduction.getText().toString());
            assertEquals("Ocean", ((TextView) page.getView().findViewById(R.id.mNameView)).getText().toString());
            // the preview takes the face's size (twice the list's icon), icon loaded or not
            assertEquals(com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon.iconHeight * 2,
                    page.getView().findViewById(R.id.mImageView).getHeight());
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    /**
     * Wraps the face as the Serializable argument under "face_bean", the key the face pages read.
     */
    private static Bundle faceArgs(WatchFace face) {
        Bundle args = new Bundle();
        args.putSerializable("face_bean", face);
        return args;
    }

    /** A photo the user has on the phone. */
    private static File photo(Application app) throws Exception {
        // A 240 × 320 RGB gradient: red grows from left to right, green from top to bottom, and
        // blue is fixed at 0x40. For example, pixel (120, 160) has red 120 × 255 / 240 = 127 and
        // green 160 × 255 / 320 = 127.
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, (x * 255 / image.getWidth()) << 16 | (y * 255 / image.getHeight()) << 8 | 0x40);
            }
        }
        // Written as PNG to the cache as beach.png; each call overwrites the same file.
        File file = new File(app.getCacheDir(), "beach.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The face store server (for a signed-in user): the face's detail (a background picture allowed) and its file. */
    private static LocalServer serve(String id, byte[] file) throws Exception {
        // the user is signed in
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // The server takes a free port, and its URL goes into the property the app reads for its
        // server address.
        LocalServer server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        // The face file is served at /faces/<id>, and the detail's config_file points at that
        // path.
        server.put("/faces/" + id, "application/octet-stream", file);
        JsonObject ext = new JsonObject();
        ext.addProperty("type", 1);
        ext.addProperty("bg_img", 1);
        JsonObject data = new JsonObject();
        data.addProperty("id_v2", id);
        data.addProperty("display_name", id);
        // file_hash is the file's MD5 as 32 lowercase hex digits. %032x pads with zeros, because
        // BigInteger drops leading zero digits.
        data.addProperty("file_hash", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file))));
        data.addProperty("config_file", server.url() + "/faces/" + id);
        // file_size is the served file's exact byte count.
        data.addProperty("file_size", file.length);
        data.addProperty("package_name", id);
        // package_name_hash is the SHA-256 of the id's UTF-8 bytes, padded to 64 hex digits the
        // same way.
        data.addProperty("package_name_hash", String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8)))));
        data.add("ble_ext", ext);
        JsonObject detail = new JsonObject();
        detail.addProperty("code", 200);
        detail.add("data", data);
        server.put("/api/watchface/prize/detail", "application/json", detail.toString().getBytes(StandardCharsets.UTF_8));
        return server;
    }

    /** Taps the face's preview once its detail is in, picks the photo and answers the editor's request. */
    @SuppressWarnings("unchecked")
    private static Intent editPhoto(Fragment page, File photo) throws Exception {
        // FaceHMInfoFragment pages use FaceHMInfoViewModel, and any other page passed here uses
        // FaceBleInfoViewModel. The raw Class casts get past the generic bound, which is why the
        // method suppresses unchecked warnings.
        Class<? extends StateViewModel<?>> type = page instanceof FaceHMInfoFragment
                ? (Class) com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceHMInfoViewModel.class
                : (Class) com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceBleInfoViewModel.class;
        StateViewModel<?> viewModel = new ViewModelProvider(page).get(type);
        // Waits until the state holds the detail, then idles once more so the page has been handed
        // it before the preview is tapped.
        settle(() -> viewModel.stateLiveData.getValue() != null && viewModel.stateLiveData.getValue().data != null);
        ShadowLooper.idleMainLooper();
        page.getView().findViewById(R.id.mImageView).performClick();
        ShadowActivity host = shadowOf(page.requireActivity());
        Intent picker = started(host, Intent.ACTION_PICK);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        host.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returns the request the page started for the crop screen after it got the picker's
        // result.
        return started(host, null);
    }

    /** The screen the page started for a result with the action (null: the crop screen). */
    private static Intent started(ShadowActivity host, String action) {
        // Takes the recorded start-for-result intents in order and discards each one that does not
        // match. Discarded intents are gone, so a later call will not see them.
        for (ShadowActivity.IntentForResult started; (started = host.getNextStartedActivityForResult()) != null; ) {
            Intent intent = started.intent;
            if (action == null ? intent.getComponent() != null && FaceCropActivity.class.getName().equals(intent.getComponent().getClassName())
                    : action.equals(intent.getAction())) {
                return intent;
            }
        }
        // Reached only when no recorded intent matched; the error names the action or screen that
        // was wanted.
        throw new AssertionError("not started: " + (action == null ? FaceCropActivity.class.getName() : action));
    }

    /** The band bound to the account (as the device list brings it), connected as the current device. */
    private static NormezoWearDevice connect(StandInBandDevice band) throws Exception {
        band.powerOn();
        // The device's productId and model below match the product registered here.
        DeviceScreens.products(DeviceScreens.product(905, 5, "test.band.b5"));
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-7";
        device.name = "Band 7";
        device.mac = band.link.address;
        device.productId = 905;
        device.model = "test.band.b5";
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        // mac_address repeats the band's link address.
        device.extra_values.put("mac_address", device.mac);
        // The current device is set before the device list arrives, so this did is the current
        // device the list is matched against.
        LoginHelper.setCurrentDevice(device.did);
        DeviceManager.getInstance().onDeviceListReceived(true, new ArrayList<>(Collections.singletonList(device)), null);
        NormezoWearDevice wear = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
        boolean[] linked = {false};
        // The failure callback does nothing. A failed link leaves linked false, settle gives up
        // after a minute, and the assert below then fails.
        wear.connect(false, new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                linked[0] = true;
            }

            @Override
            public void onConnectFailure(int code) {
            }
        });
        settle(() -> linked[0]);
        // the app's connect manager takes the linked band as its connected current device
        DeviceConnectManager.getInstance().connect(wear);
        ShadowLooper.idleMainLooper();
        // Both the band's own link and the app's device must report connected before the band is
        // returned.
        assertTrue(wear.getNormezoDevice().isConnected() && wear.isConnected());
        return wear;
    }

    /** Runs the main looper until the condition holds (at most a minute). */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the looper clock 10 ms and runs what falls due, then sleeps 10 ms in
        // real time so work on other threads can post back. It returns quietly on timeout, so
        // callers assert the condition afterwards.
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
