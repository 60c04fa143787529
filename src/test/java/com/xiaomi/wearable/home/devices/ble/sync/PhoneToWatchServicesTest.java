package com.xiaomi.wearable.home.devices.ble.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.home.devices.DeviceScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import device.base.DeviceModel2;
import proto.payload.NotifyProto;
import proto.payload.PayloadProto.Payload;
import standin.watch.StandInWatch;

/**
 * Background jobs: notification forwarding (NotifySyncService's filter and queue), the weather/stock/calendar
 * sync job (SyncJobService, BleSyncManager) and find-my-phone (DeviceRingtonePlayer).
 */
@RunWith(DeviceScreens.Runner.class)
public class PhoneToWatchServicesTest {

    private static StatusBarNotification posted(int id, String title, String text, boolean ongoing) {
        Application app = ApplicationProvider.getApplicationContext();
        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).setOngoing(ongoing).build();
        return new StatusBarNotification(app.getPackageName(), app.getPackageName(), id, null,
                Process.myUid(), 0, 0, notification, Process.myUserHandle(), 1000L);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void postedNotificationIsQueuedForTheWatchButOngoingOneIsNot() throws Exception {
        NotifySyncService service = Robolectric.buildService(NotifySyncService.class).create().get();
        service.onNotificationPosted(posted(1, "Anna", "See you at 8", false));
        service.onNotificationPosted(posted(2, "Music", "Playing", true));
        ShadowLooper.idleMainLooper();
        Field field = NotifySyncService.class.getDeclaredField("pendingNotifications");
        field.setAccessible(true);
        List<NotifyProto.PostedNotification> queued = (List<NotifyProto.PostedNotification>) field.get(service);
        assertEquals(1, queued.size());
        assertEquals("Anna", queued.get(0).title);
        assertEquals("See you at 8", queued.get(0).text);
    }

    @Test
    public void weatherStockCalendarJobIsScheduledAndItsSyncReportsWhenOffline() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DeviceScreens.bind(2);
        SyncJobService.scheduleImmediate();
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(SyncJobService.JOB_ID);
        assertEquals(1, job.getExtras().getInt("isOnce"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        boolean[] done = {false};
        new BleSyncManager(app).syncAll(() -> done[0] = true);
        // the calendar part reads the calendar provider on a background thread
        for (int i = 0; i < 6000 && !done[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done[0]);
    }

    @Test
    public void findPhoneRingsAtFullAlarmVolumeAndStopRestoresIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File ringtone = new File(app.getFilesDir(), "ringtone/mi.ogg");
        // the player learns the shipped tone's own length (the last Ogg page's sample position over the rate)
        byte[] ogg = app.getAssets().open("ringtone/mi.ogg").readAllBytes();
        java.nio.ByteBuffer bytes = java.nio.ByteBuffer.wrap(ogg).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int rate = bytes.getInt(new String(ogg, "ISO-8859-1").indexOf("\u0001vorbis") + 12);
        long samples = bytes.getLong(new String(ogg, "ISO-8859-1").lastIndexOf("OggS") + 6);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ringtone.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) (samples * 1000 / rate), 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);

        // the app's own tone is copied from its assets on a background thread, then played
        DeviceRingtonePlayer.start("AA:BB:CC:DD:EE:02");
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        for (long end = System.currentTimeMillis() + 60_000; audio.getStreamVolume(AudioManager.STREAM_ALARM) != max
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ringtone.length() > 0);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        DeviceRingtonePlayer.stopForDevice("AA:BB:CC:DD:EE:02");
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    /** Find-my-phone's tone ending on its own asks nothing of the watch: it is not put into firmware-update mode. */
    @Test
    public void findPhoneToneEndingOnItsOwnLeavesTheWatchOutOfUpdateMode() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:17");
        DeviceModel2 model = DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(""));
        assertTrue("status " + model.getConnectStatus(), model.isConnected());
        File ringtone = new File(app.getFilesDir(), "ringtone/mi.ogg");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ringtone.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);

        DeviceRingtonePlayer.start(model.getDid());
        for (long end = System.currentTimeMillis() + 60_000; audio.getStreamVolume(AudioManager.STREAM_ALARM) != max
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // the tone plays out; its end puts the alarm volume back
        for (int i = 0; i < 6 && audio.getStreamVolume(AudioManager.STREAM_ALARM) != 1; i++) {
            DeviceScreens.settle();
        }
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        DeviceScreens.settle();
        for (Payload request : watch.requests) {
            assertFalse("firmware-update mode requested", request != null && request.kind == Payload.KIND_2 && request.count == 17);
        }
    }
}
