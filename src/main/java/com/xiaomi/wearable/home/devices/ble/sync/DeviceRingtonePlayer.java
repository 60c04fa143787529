/*
 * Plays a ringtone file from app storage on the alarm stream at maximum volume, with vibration
 * spread over the track's length, for one device identified by its mac. Only one player exists at
 * a time: the static start, stop and stopForDevice methods create or replace it while holding the
 * class lock. start always stops the previous player first. If the file is missing, start copies
 * the bundled assets on a worker thread and then begins playback on the main looper. release
 * restores the alarm volume, and it runs on stop, on error, on completion or when setup fails.
 */
package com.xiaomi.wearable.home.devices.ble.sync;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.io.File;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class DeviceRingtonePlayer {
    private static final String TAG = "f";

    /**
     * start copies the "ringtone" asset folder into this directory when the file is absent.
     */
    private static String ringtonePath = WearableApplication.getInstance().getFilesDir() + File.separator + "ringtone" + File.separator + "mi.ogg";

    /**
     * The current player; it is read or replaced only while holding the class lock.
     */
    private static DeviceRingtonePlayer instance;

    private String deviceMac;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Vibrator vibrator;
    /**
     * This is captured at construction. Because start calls stop first, it is the level any
     * earlier player restored, and release writes it back.
     */
    private int originalVolume;
    /**
     * release sets this, so the completion listener skips the device config fetch once the player
     * has been released.
     */
    private boolean stopped = false;

    private DeviceRingtonePlayer(String deviceMac) {
        this.deviceMac = deviceMac;
        audioManager = (AudioManager) WearableApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    }

    private void vibrate(long durationMs) {
        vibrator = (Vibrator) WearableApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Alternating 2 s pauses and 2 s vibrations covering the ringtone length
        int count = (int) (durationMs / 4000);
        // For example, a 10000 ms track gives count 2 and the pattern {2000,2000,2000,2000}, and
        // repeat index -1 plays it once. Any remainder under 4000 ms gets no pattern entries.
        long[] pattern = new long[count * 2];
        for (int i = 0; i < count; i++) {
            pattern[i * 2] = 2000;
            pattern[i * 2 + 1] = 2000;
        }
        vibrator.vibrate(pattern, -1);
    }

    private void startPlayback() {
        // The stream is raised to its maximum with flags 0, so no volume UI is shown, and release
        // later undoes this.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setDataSource(ringtonePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    LogUtils2.logInfo(TAG, "onPrepared");
                    long duration = mediaPlayer.getDuration();
                    DeviceRingtonePlayer.this.vibrate(duration);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
                    LogUtils2.logInfo(TAG, "onError");
                    release();
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    LogUtils2.logInfo(TAG, "onCompletion");
                    // Only when playback reached its natural end without a release does this fetch
                    // the device config for the matching mac.
                    if (!stopped) {
                        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceModel(deviceMac);
                        if (deviceModel instanceof BleDeviceModel) {
                            ((BleDeviceModel) deviceModel).getDeviceConfig();
                        } else if (deviceModel instanceof BleDeviceModel) {
                            ((BleDeviceModel) deviceModel).getDeviceConfig();
                        }
                    }
                    release();
                }
            });
            // prepare is synchronous and throws on a bad file. The catch then calls release so the
            // raised volume is reset.
            mediaPlayer.prepare();
            mediaPlayer.start();
            LogUtils2.logInfo(TAG, "start");
        } catch (Exception e) {
            LogUtils2.logInfo(TAG, e);
            e.printStackTrace();
            release();
        }
    }

    public static void start(String deviceMac) {
        // Stopping first restores the old volume before the new constructor reads it.
        stop();
        final File mp3File = new File(ringtonePath);
        if (mp3File.exists()) {
            synchronized (DeviceRingtonePlayer.class) {
                instance = new DeviceRingtonePlayer(deviceMac);
                instance.startPlayback();
            }
        } else {
            // The file is missing, so the asset copy runs off the main thread, and construction
            // and playback are posted back to the main looper.
            Thread thread = new Thread(() -> {
                if (!mp3File.getParentFile().exists()) {
                    mp3File.getParentFile().mkdirs();
                }
                FileUtil.copyAssetFiles(WearableApplication.getInstance(), "ringtone", mp3File.getParentFile().getAbsolutePath());
                new Handler(Looper.getMainLooper()).post(() -> {
                    synchronized (DeviceRingtonePlayer.class) {
                        instance = new DeviceRingtonePlayer(deviceMac);
                        instance.startPlayback();
                    }
                });
            });
            thread.start();
        }
    }

    public static void stop() {
        synchronized (DeviceRingtonePlayer.class) {
            if (instance != null) {
                instance.release();
                instance = null;
            }
        }
    }

    public static void stopForDevice(String deviceMac) {
        synchronized (DeviceRingtonePlayer.class) {
            // Only a player started for this mac is stopped, and a player for another device keeps
            // playing.
            if (instance != null && instance.deviceMac.equals(deviceMac)) {
                instance.release();
                instance = null;
            }
        }
    }

    private void release() {
        // The volume is reset first, and each cleanup has its own try, so the vibrator is still
        // cancelled if the player throws. Nulled fields mean a repeat call only resets the volume
        // again.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, 0);
        stopped = true;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
