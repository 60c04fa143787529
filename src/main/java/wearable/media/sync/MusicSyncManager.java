/*
 * Follows the active media session through MediaSessionManager and MediaController callbacks,
 * keeps the current title, artist, duration, position, state and volume in controlInfo and track,
 * and pushes that snapshot to connected wearables after a short debounced delay.
 * registerRemoteController must run first with the service: until serviceRef is set,
 * bindController does nothing and the int-returning control methods return 2. Commands coming back
 * from devices become media key events on the bound controller or AudioManager volume changes; the
 * volume paths then schedule a resync. Session callbacks and the sync runnable are delivered on
 * one main-looper handler.
 */
package wearable.media.sync;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.xiaomi.hm.health.bt.profile.amc.HMMusicControl;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.home.devices.ble.sync.NotifySyncService;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import proto.payload.PayloadProto;
import proto.payload.MusicProto.Choice;
import proto.payload.MusicProto.Config;

import java.lang.ref.WeakReference;
import java.util.List;

import com.xiaomi.wearable.common.util.LogUtils2;

/**
 * Mirrors the active media session to connected wearables: Normezo devices get an HMMusicControl and
 * other BLE devices get a payload built from controlInfo. The STATE_ values equal PlaybackState
 * states 0 to 5, so the raw state kept in track can be switched on with them.
 */
public class MusicSyncManager implements RemoteController.OnClientUpdateListener {
    /**
     * sendMusicControl switches on the raw state kept in track using these labels; no case matches
     * STATE_STOPPED, so a stopped session yields no HMMusicControl.
     */
    public final static int STATE_NONE = 0;
    public final static int STATE_STOPPED = 1;
    public final static int STATE_PAUSED = 2;
    public final static int STATE_PLAYING = 3;
    public final static int STATE_FORWARD = 4;
    public final static int STATE_REWIND = 5;
    private static final String TAG = "Wearable.MediaSyncManager";

    /**
     * Set only by registerRemoteController and cleared by release. Its presence gates syncing
     * status, binding controllers and the int-returning control methods. It is held weakly, so
     * this manager does not keep the service alive.
     */
    private WeakReference<NotifySyncService> serviceRef;
    private ComponentName componentName;
    private AudioManager audioManager;
    private Handler handler;
    /**
     * Reused as the status for non-Normezo devices: path carries the title, label the artist,
     * timeoutMs the duration in seconds, port the position in seconds, retries the volume percent
     * and mode the sync-mode code.
     */
    private Config controlInfo;
    /**
     * Defaults until initVolume reads the music-stream range. minVolume is read from AudioManager
     * only on Android P and later and otherwise stays 0.
     */
    private static int maxVolume = 15;
    private static int minVolume = 0;
    private SettingsObserver observer;

    /**
     * elapsedRealtime of the last playback-state callback and the position it reported. While mode
     * is 1, sendStatus extrapolates the current position from these two values.
     */
    private long updateTimeMs;
    private long positionMs;
    private TrackInfo track;
    /**
     * Last music volume read. SettingsObserver compares against it to ignore settings changes that
     * left the volume alone, and stepVolume uses it for its bound checks.
     */
    private int lastVolume;

    /**
     * Posted on the main-thread handler. Only connected, sync-enabled devices that are Normezo or
     * BleDeviceModel are sent anything.
     */
    private Runnable syncRunnable = () -> {
        DeviceModel2[] models = DeviceManager.getInstance().getAllDeviceModels();
        if (models != null) {
            for (DeviceModel2 model : models) {
                if (model.isConnected() && model.isSyncEnabled()) {
                    if (model.isNormeZo() || model instanceof BleDeviceModel) {
                        syncModel(model);
                    }
                }
            }
        }
    };;

    /**
     * Removing the pending post first debounces bursts: metadata scheduling at 50 ms and then a
     * pause scheduling at 100 ms leave only the later post, which runs once with the latest state.
     */
    private void scheduleSync(long delay) {
        handler.removeCallbacks(syncRunnable);
        handler.postDelayed(syncRunnable, delay);
    }

    private void syncModel(DeviceModel2 model) {
        if (model == null) {
            LogUtils2.logInfo(TAG, "sync posted model == null ");
            return;
        }
        // A missing service reference means no session access. Only Normezo devices are told; other
        // models get nothing.
        if (serviceRef == null) {
            LogUtils2.logDebug(TAG, "mNotifySyncService null，maybe not listener permission");
            sendPermissionDenied(model);
            return;
        }

        // The reference object can outlive the service it points to; a collected service is
        // handled the same way as no reference.
        NotifySyncService notifySyncService = serviceRef.get();
        if (notifySyncService == null) {
            LogUtils2.logDebug(TAG, "mNotifySyncService null，maybe not listener permission");
            sendPermissionDenied(model);
            return;
        }
        LogUtils2.logInfo(TAG, model.getDid() + " sync posted " + controlInfo.path);
        if (model.isNormeZo()) {
            sendMusicControl(model);
        } else {
            sendStatus(model);
        }
    }
    /**
     * Created by createCallback, which initVolume runs again on every reset. bindController
     * registers this instance on the bound controller and also calls it directly to replay the
     * current state.
     */
    private MediaController.Callback mediaCallback;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createCallback() {

        mediaCallback = new MediaController.Callback() {

            @Override
            public void onMetadataChanged(@Nullable MediaMetadata metadata) {
                LogUtils2.logDebug(TAG, "onMetadataChanged   ====" + metadata);
                super.onMetadataChanged(metadata);
                if (metadata == null) return;

                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                if (artist == null) {
                    artist = "";
                }
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                // Falls back to the display title when the title is null or empty.
                if (TextUtils.isEmpty(title)) {
                    title = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                }
                if (title == null) {
                    title = "";
                }
                long durationMs = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                LogUtils2.logDebug(TAG, "onMetadataChanged...  title: " + title + ", artist: "
                        + artist + ", duration = " + durationMs);
                // Duration is rounded to whole seconds, for example 215,600 ms gives 216 s. The
                // same value goes to controlInfo.timeoutMs and to the Normezo duration.
                int timeoutSec = Math.round(durationMs * 1.0f / 1000);
                // Skips the update only when title, artist and rounded duration all match the
                // stored track and the duration is nonzero. An empty title or artist, or a zero
                // duration, always falls through and is synced again.
                if (!TextUtils.isEmpty(track.getTitle()) && track.getTitle().equals(title)
                        && !TextUtils.isEmpty(track.getArtist()) && track.getArtist().equals(artist)
                        && durationMs != 0 && track.getDuration() == timeoutSec) return;
                controlInfo.path = title;
                controlInfo.label = artist;
                controlInfo.timeoutMs = timeoutSec;
                track.setTitle(title);
                track.setArtist(artist);
                track.setDuration(timeoutSec);
                // A new track restarts the position at 0 from the current time, so
                // sendMusicControl extrapolates from here until the next playback-state callback.
                track.setPosition(0L);
                track.setUpdateTime(SystemClock.elapsedRealtime());
                // Zero-duration metadata waits 100 ms instead of 50 ms; a state callback
                // scheduling within that window replaces this run.
                scheduleSync(durationMs == 0 ? 100 : 50);
            }

            @Override
            public void onPlaybackStateChanged(@Nullable PlaybackState state) {
                LogUtils2.logDebug(TAG, "onPlaybackStateChanged   ====");
                super.onPlaybackStateChanged(state);
                // A null state or an unknown position (-1) goes through the one-argument overload,
                // which records position 0. A null state is mapped to STATE_NONE, which devices
                // receive as no music.
                if (state == null || state.getPosition() == -1) {
                    onClientPlaybackStateUpdate(state == null ? PlaybackState.STATE_NONE : state.getState());
                    return;
                }
                // The timestamp and speed are passed on, but the receiver uses only state and
                // position and stamps its own elapsedRealtime.
                onClientPlaybackStateUpdate(state.getState(), state.getLastPositionUpdateTime(),
                        state.getPosition(), state.getPlaybackSpeed());
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isPlaying(MediaController c) {
        if (c == null || c.getPackageName() == null) {
            return false;
        }
        PlaybackState s = c.getPlaybackState();
        if (s == null) {
            return false;
        }
        int state = s.getState();
        return state != PlaybackState.STATE_PAUSED &&
                state != PlaybackState.STATE_ERROR &&
                state != PlaybackState.STATE_NONE &&
                state != PlaybackState.STATE_STOPPED;
    }

    /**
     * 获取当前正在播放的媒体
     */
    private MediaSessionManager sessionManager;
    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;
    private MediaController mediaController;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class SessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
        @Override
        public void onActiveSessionsChanged(List<MediaController> mediaControllers) {
            LogUtils2.logInfo(TAG, "onActiveSessionsChanged size = " + mediaControllers.size());
            boolean isActive = false;
            final int size = mediaControllers.size();
            for (int i = 0; i < size; i++) {
                MediaController c = mediaControllers.get(i);
                LogUtils2.logDebug(TAG, "onActiveSessionsChanged ==== " + c.getPackageName() + "  state:" + c.getPlaybackState() + ' ' + "medatainfo: " + c.getMetadata());
                if (isPlaying(c)) {
                    LogUtils2.logDebug(TAG, "onActiveSessionsChanged ==== 应用了：" + c.getPackageName() + "  state:" + c.getPlaybackState());
                    isActive = true;
                    bindController(c);
                    break;
                }
            }
            if (!isActive) {
                if (mediaControllers.size() > 0) {
                    MediaController c = mediaControllers.get(0);
                    LogUtils2.logDebug(TAG, "onActiveSessionsChanged ==== 应用了：" + c.getPackageName() + "  state:" + c.getPlaybackState());
                    bindController(c);
                } else {
                    LogUtils2.logDebug(TAG, "onActiveSessionsChanged ==== 应用了：" + null);
                    bindController(null);
                }
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void bindController(MediaController controller) {
        // Without a live service, nothing is bound or unbound.
        if (serviceRef == null || serviceRef.get() == null) {
            return;
        }
        if (controller == null) {
            if (mediaController != null) {
                mediaController.unregisterCallback(mediaCallback);
                mediaController = null;
                // Losing the last session goes through onClientChange(true), which rebuilds
                // controlInfo and track and syncs at once. Normezo devices then get NO_MUSIC and
                // other devices get mode 0.
                onClientChange(true);
            }
        } else {
            if (mediaController == null || !controller.getSessionToken().equals(mediaController.getSessionToken())) {
                if (mediaController != null) {
                    mediaController.unregisterCallback(mediaCallback);
                }
                mediaController = controller;
                mediaController.registerCallback(mediaCallback, handler);
                // State is replayed before metadata. Unless the metadata matches the stored track,
                // it resets the track position to 0 and its 50 or 100 ms post replaces the one
                // scheduled by the state call.
                mediaCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
                mediaCallback.onMetadataChanged(mediaController.getMetadata());
            }
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call through class
     * initialization, which the JVM runs once and thread-safely.
     */
    private static class InstanceHolder {
        private static MusicSyncManager instance = new MusicSyncManager();
    }

    public static MusicSyncManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registers the settings observer and reads the volume range once, on first access through
     * getInstance.
     */
    private MusicSyncManager() {
        registerObserver();
        initVolume();
    }

    private void sendPermissionDenied(DeviceModel2 model) {
        if (model.isNormeZo()) {
            HMMusicControl control = new HMMusicControl(HMMusicControl.PhoneState.PLAY);
            control.exception = HMMusicControl.AppException.NO_PERMISSION;
            ((NormezoWearDevice) model).sendMusicControl(control);
        }
    }

    /**
     * Refreshes volume and position into controlInfo just before wrapping it as the first config
     * of a Choice and sending it over the model's session.
     */
    private void sendStatus(DeviceModel2 model) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 18;
        payload.count = 1;
        Choice choice = new Choice();
        if (audioManager != null) {
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume as a percent of the range, rounded up: volume 7 with range 0..15 gives
            // ceil(700 / 15) = ceil(46.67) = 47.
            controlInfo.retries = (int) Math.ceil((lastVolume - minVolume) * 100f / maxVolume);
        }
        // Elapsed time is added only while mode is 1 (playing). For example, 30,000 ms plus 2,500
        // ms gives ceil(32.5) = 33 s, capped at timeoutMs; an unknown duration of 0 therefore
        // sends position 0.
        long delay = controlInfo.mode == 1 ? SystemClock.elapsedRealtime() - updateTimeMs : 0;
        controlInfo.port = Math.min(controlInfo.timeoutMs, (int) Math.ceil((delay + positionMs) * 1f / 1000));
        // Mode 0 with a known title becomes 2 (paused). This change persists in controlInfo, so
        // dispatchControl will then accept a play command.
        if (controlInfo.mode == 0 && !TextUtils.isEmpty(controlInfo.path)) {
            controlInfo.mode = 2;
        }
        choice.setFirst(controlInfo);
        payload.setValueTypeTwenty(choice);
        model.getSession().sendPacket(payload, false, null);
    }

    /**
     * Also the reset path. It replaces controlInfo and track with fresh objects, dropping every
     * earlier title, state and position, and rebuilds mediaCallback; handler is created only once.
     */
    private void initVolume() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        controlInfo = new Config();
        track = new TrackInfo();
        audioManager = (AudioManager) WearableApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The range is used by sendStatus and the volume commands to convert between a volume
            // index and a percent.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
            }
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            controlInfo.retries = (int) Math.ceil((lastVolume - minVolume) * 100f / maxVolume);
        }
        controlInfo.mode = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createCallback();
        }
    }

    /**
     * Unregistering an existing observer before registering again keeps the constructor call and a
     * later registerRemoteController call from registering it twice. It watches every
     * Settings.System URI and its descendants; onChange narrows this down to music-volume changes.
     */
    private void registerObserver() {
        if (observer == null) {
            observer = new SettingsObserver(handler);
        } else {
            unregisterObserver();
        }

        WearableApplication.getInstance().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    }

    private void unregisterObserver() {
        WearableApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
    }

    private class SettingsObserver extends ContentObserver {
        SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Fires on any system-settings change and syncs only if the music volume differs from
            // lastVolume. lastVolume is refreshed by sendStatus, not here.
            int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (lastVolume == newVolume) return;
            scheduleSync(50);
        }
    }

    private void sendMusicControl(DeviceModel2 model) {
        HMMusicControl control = null;
        // track holds the raw PlaybackState value. Stopped, buffering, connecting, skipping and
        // error states have no case, leave control null, and nothing is sent.
        switch (track.getState()) {
            case STATE_PLAYING:
                control = new HMMusicControl(HMMusicControl.PhoneState.PLAY);
                break;
            case STATE_REWIND:
                control = new HMMusicControl(HMMusicControl.PhoneState.REWIND);
                break;
            case STATE_FORWARD:
                control = new HMMusicControl(HMMusicControl.PhoneState.FORWARD);
                break;
            case STATE_PAUSED:
                control = new HMMusicControl(HMMusicControl.PhoneState.PAUSE);
                break;
            case STATE_NONE:
                control = new HMMusicControl(HMMusicControl.PhoneState.PAUSE);
                control.exception = HMMusicControl.AppException.NO_MUSIC;
                break;
        }

        if (control != null) {
            control.artist = track.getArtist();
            control.title = track.getTitle();
            control.duration = track.getDuration();
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Truncated percent: volume 7 of 15 gives (int) 46.67 = 46.
            control.volume = (int) (volume * 1.0 / maxVolume * 100);
            // While playing, adds the time since the last update to the stored position. For example, 30,000 ms
            // plus 4,400 ms gives 34,400 ms, which rounds to 34 s.
            long elapsedRealTime = (track.getState() == STATE_PLAYING
                    ? SystemClock.elapsedRealtime() - track.getUpdateTime() : 0) + track.getPosition();
            control.elapsedTime = Math.round(elapsedRealTime * 1.0f / 1000);
            NormezoWearDevice wearDevice = (NormezoWearDevice) model;
            wearDevice.sendMusicControl(control);
        }
    }

    /**
     * Returns 0 after sending a key or for an unknown action. When refused it returns 1 below
     * Lollipop, 2 without a live service, and 3 to 5 when the sync mode rules the action out. The
     * checks use PlaybackState.STATE_STOPPED and STATE_PAUSED, whose values 1 and 2 equal the sync
     * modes for playing and paused.
     */
    public int dispatchControl(int action) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils2.logInfo(TAG, "onControl SDK_INT < 21");
            return 1;
        }
        if (serviceRef == null || serviceRef.get() == null) {
            LogUtils2.logDebug(TAG, "mNotifySyncService null，maybe not listener permission");
            return 2;
        }
        int keyCode;
        switch (action) {
            // Play is sent only when mode is 2 (paused): mode 1 (playing) returns 4 and any other
            // mode returns 3.
            case 0:
                if (controlInfo.mode == PlaybackState.STATE_STOPPED) {
                    return 4;
                } else if (controlInfo.mode != PlaybackState.STATE_PAUSED) {
                    return 3;
                }
                keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
                break;
            // Actions 1 and 2 both pause and are accepted only when mode is 1 (playing); mode 2
            // returns 5 and anything else returns 3.
            case 1:
            case 2: {
                if (controlInfo.mode == PlaybackState.STATE_PAUSED) {
                    return 5;
                } else if (controlInfo.mode != PlaybackState.STATE_STOPPED) {
                    return 3;
                }
                keyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
                break;
            }
            // Previous and next need mode 1 or 2; modes 3 (stopped) and 0 (none) return 3.
            case 3:
                if (controlInfo.mode == PlaybackState.STATE_STOPPED
                        || controlInfo.mode == PlaybackState.STATE_PAUSED) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                } else {
                    return 3;
                }
                break;
            case 4:
                if (controlInfo.mode == PlaybackState.STATE_STOPPED
                        || controlInfo.mode == PlaybackState.STATE_PAUSED) {
                    keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                } else {
                    return 3;
                }
                break;
            default:
                return 0;
        }
        sendKeyEvent(keyCode);
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendKeyEvent(int keyCode) {
        LogUtils2.logInfo(TAG, "sendMusicKeyEvent " + keyCode + ", c = " + mediaController);
        if (mediaController != null) {
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            mediaController.dispatchMediaButtonEvent(down);// Dispatches a media key event as though it came from a hardware keyboard
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            mediaController.dispatchMediaButtonEvent(up);
        }
    }

    @Override
    public void onClientChange(boolean clearing) {
        LogUtils2.logInfo(TAG, "onClientChange, clearing = " + clearing);
        if (clearing) {
            initVolume();
            scheduleSync(0);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        onClientPlaybackStateUpdate(state, 0, 0, 0.0F);
    }

    /**
     * Acts only when mode is 1 (playing, checked through PlaybackState.STATE_STOPPED); mode 2
     * returns 9 and other modes return 3. The result is pushed to devices at once.
     */
    public int setVolume(int percent, boolean elasticity) {
        int targetVolume;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils2.logInfo(TAG, "onControl SDK_INT < 21");
            return 1;
        }
        if (serviceRef == null || serviceRef.get() == null) {
            LogUtils2.logDebug(TAG, "mNotifySyncService null，maybe not listener permission");
            return 2;
        }

        if (controlInfo.mode == PlaybackState.STATE_STOPPED) {
            targetVolume = percent;
            // With elasticity, the percent maps linearly into the range: 40 with range 0..15 gives
            // 15 * 40 / 100 = 6 by integer division. 100 and above give the maximum, 0 and below
            // the minimum.
            if (elasticity) {
                if (percent >= 100) {
                    targetVolume = maxVolume;
                } else if (percent <= 0) {
                    targetVolume = minVolume;
                } else {
                    int middleMax = maxVolume - minVolume;
                    targetVolume = middleMax * percent / 100 + minVolume;
                }
            } else {
                // Without elasticity, the percent is used as a raw volume index clamped to the
                // range: 20 becomes 15 and 9 stays 9.
                if (percent >= maxVolume) {
                    targetVolume = maxVolume;
                } else if (percent <= minVolume) {
                    targetVolume = minVolume;
                }
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_SHOW_UI);

            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            LogUtils2.logInfo(TAG, "onControl currentVolume = " + currentVolume);
            // Integer arithmetic here: volume 7 of 15 gives 700 / 15 = 46 before the ceil.
            controlInfo.retries = (int) Math.ceil((currentVolume - minVolume) * 100 / maxVolume);
            scheduleSync(0);
        } else if (controlInfo.mode == PlaybackState.STATE_PAUSED) {
            return 9;
        } else {
            return 3;
        }
        return 0;
    }

    /**
     * Same gates as setVolume, with mode 2 returning 8. It returns 6 at the maximum and 7 at the
     * minimum, judged from lastVolume rather than a fresh read.
     */
    public int stepVolume(boolean volumeUp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils2.logInfo(TAG, "onControl SDK_INT < 21");
            return 1;
        }
        if (serviceRef == null || serviceRef.get() == null) {
            LogUtils2.logDebug(TAG, "mNotifySyncService null，maybe not listener permission");
            return 2;
        }

        if (controlInfo.mode == PlaybackState.STATE_STOPPED) {
            int currentVolume;
            if (volumeUp) {
                if (lastVolume >= maxVolume) return 6;
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LogUtils2.logInfo(TAG, "onControl currentVolume = " + currentVolume);
            } else {
                if (lastVolume <= minVolume) return 7;
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LogUtils2.logInfo(TAG, "onControl currentVolume = " + currentVolume);
            }

            controlInfo.retries = (int) Math.ceil((currentVolume - minVolume) * 100 / maxVolume);
            scheduleSync(0);
        } else if (controlInfo.mode == PlaybackState.STATE_PAUSED) {
            return 8;
        } else {
            return 3;
        }
        return 0;
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        LogUtils2.logInfo(TAG, "onClientPlaybackStateUpdate, state = " + state + ", currentPosMs = " + currentPosMs + ", speed = " + speed);
        updateTimeMs = SystemClock.elapsedRealtime();
        positionMs = currentPosMs;
        // sync mode: 1 = playing, 2 = paused, 3 = stopped, 0 = none
        int newState = STATE_NONE;
        // STATE_NONE, STATE_ERROR and any unlisted value leave the mode at 0.
        switch (state) {
            case PlaybackState.STATE_STOPPED:
                newState = 3;
                break;
            case PlaybackState.STATE_PAUSED:
            case PlaybackState.STATE_FAST_FORWARDING:
            case PlaybackState.STATE_REWINDING:
            case PlaybackState.STATE_BUFFERING:
            case PlaybackState.STATE_CONNECTING:
            case PlaybackState.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackState.STATE_SKIPPING_TO_NEXT:
            case PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM:
                newState = 2;
                break;
            case PlaybackState.STATE_PLAYING:
                newState = 1;
                break;
        }

        HMMusicControl.PhoneState newMusicState = null;
        HMMusicControl.AppException appException = HMMusicControl.AppException.UNKNOWN;
        switch (state) {
            case PlaybackState.STATE_STOPPED:
            case PlaybackState.STATE_BUFFERING:
            case PlaybackState.STATE_CONNECTING:
            case PlaybackState.STATE_PAUSED:
            case PlaybackState.STATE_SKIPPING_TO_NEXT:
            case PlaybackState.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM:
                newMusicState = HMMusicControl.PhoneState.PAUSE;
                break;
            case PlaybackState.STATE_PLAYING:
                newMusicState = HMMusicControl.PhoneState.PLAY;
                break;
            case PlaybackState.STATE_FAST_FORWARDING:
                newMusicState = HMMusicControl.PhoneState.FORWARD;
                break;
            case PlaybackState.STATE_REWINDING:
                newMusicState = HMMusicControl.PhoneState.REWIND;
                break;
            case PlaybackState.STATE_NONE:
                newMusicState = HMMusicControl.PhoneState.PLAY;
                appException = HMMusicControl.AppException.NO_MUSIC;
                break;
        }

        // The raw platform value is stored, not newState, because sendMusicControl switches on it
        // with the STATE_ constants.
        track.setState(state);
        HMMusicControl musicControl = new HMMusicControl(newMusicState);
        musicControl.exception = appException;
        musicControl.artist = track.getArtist();
        musicControl.title = track.getTitle();
        musicControl.duration = track.getDuration();
        // Position and update time are refreshed so that sendMusicControl extrapolates from this
        // moment.
        track.setPosition(currentPosMs);
        track.setUpdateTime(SystemClock.elapsedRealtime());
        musicControl.elapsedTime = Math.round(currentPosMs * 1.0f / 1000);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        musicControl.volume = (int) (volume * 1.0 / maxVolume * 100);

        controlInfo.mode = newState;

        scheduleSync(newState == 1 ? 0 : 100);
    }

    @Override
    public void onClientTransportControlUpdate(int i) {
        LogUtils2.logDebug(TAG, "onClientTransportControlUpdate   ====");
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        LogUtils2.logDebug(TAG, "onClientMetadataUpdate   ====");
    }

    /**
     * Enables everything else: it stores the service, registers the settings observer again and
     * subscribes to active-session changes. It then evaluates the current sessions at once, so a
     * controller is bound without waiting for a change. The service, component, session manager
     * and listener are kept from the first call until release, and later calls with another
     * service reuse them.
     */
    public void registerRemoteController(NotifySyncService service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils2.logInfo(TAG, "registerRemoteController SDK_INT < 21");
            return;
        }
        if (service == null) return;
        if (serviceRef == null) {
            serviceRef = new WeakReference<>(service);
            registerObserver();
        }
        if (componentName == null) {
            componentName = new ComponentName(service, service.getClass());
        }
        if (sessionManager == null) {
            sessionManager = (MediaSessionManager) serviceRef.get()
                    .getSystemService(Context.MEDIA_SESSION_SERVICE);
        }
        if (sessionsListener == null) {
            sessionsListener = new SessionsListener();
        }

        try {
            // Removing before adding keeps repeated calls from registering the listener twice.
            // getActiveSessions needs notification-listener access for componentName; the
            // SecurityException it throws without that access is caught and logged here.
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName, handler);
            sessionsListener.onActiveSessionsChanged(sessionManager.getActiveSessions(componentName));
            LogUtils2.logInfo(TAG, "registerRemoteController true");
        } catch (Exception e) {
            LogUtils2.logDebug(TAG, "registerRemoteController error ", e);
        }
    }

    /**
     * Syncs one device at once, bypassing both the debounce and syncRunnable's connected and
     * sync-enabled filter. A null model is logged and skipped in syncModel.
     */
    public void syncDevice(String did) {
        syncModel(DeviceManager.getInstance().getDeviceModel(did));
    }

    /**
     * Reads the second config of the Choice: modes 0, 1, 3 and 4 become media keys, mode 5 adjusts
     * the volume, and any other mode is ignored. The service is not checked here.
     */
    public void applyControl(Choice choice) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils2.logInfo(TAG, "onControl SDK_INT < 21");
            return;
        }
        if (choice == null || choice.getSecond() == null) return;
        LogUtils2.logInfo(TAG, "onControl " + choice.getSecond().mode);
        int event;
        switch (choice.getSecond().mode) {
            case 0:
                event = KeyEvent.KEYCODE_MEDIA_PLAY;
                break;
            case 1:
                event = KeyEvent.KEYCODE_MEDIA_PAUSE;
                break;
            case 3:
                event = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
            case 4:
                event = KeyEvent.KEYCODE_MEDIA_NEXT;
                break;
            case 5:
                // Moves only one step per command toward the requested percent in retries. For
                // example, a request of 80 against a current 46 raises the volume once; equal
                // values make no change but still resync.
                if (choice.getSecond().retries > controlInfo.retries) {
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                } else if (choice.getSecond().retries < controlInfo.retries) {
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                }
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LogUtils2.logInfo(TAG, "onControl currentVolume = " + currentVolume);
                controlInfo.retries = (int) Math.ceil((currentVolume - minVolume) * 100 / maxVolume);
                scheduleSync(0);
                return;
            default:
                return;
        }
        sendKeyEvent(event);
    }

    /**
     * Same gates as setVolume, with mode 2 returning 10. It pushes the volume read after muting or
     * unmuting to devices at once.
     */
    public int jumpVolume(boolean mute) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils2.logInfo(TAG, "onControl SDK_INT < 21");
            return 1;
        }
        if (serviceRef == null || serviceRef.get() == null) {
            LogUtils2.logDebug(TAG, "mNotifySyncService null，maybe not listener permission");
            return 2;
        }
        if (controlInfo.mode == PlaybackState.STATE_STOPPED) {
            // mutes or unmutes the music stream
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE,
                        AudioManager.FLAG_SHOW_UI);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
            }

            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            LogUtils2.logInfo(TAG, "onControl currentVolume = " + currentVolume);
            controlInfo.retries = (int) Math.ceil((currentVolume - minVolume) * 100 / maxVolume);
            scheduleSync(0);
        } else if (controlInfo.mode == PlaybackState.STATE_PAUSED) {
            return 10;
        } else {
            return 3;
        }
        return 0;
    }

    /**
     * Undoes registerRemoteController and drops pending syncs. controlInfo, track and the volume
     * values are kept, and the observer stays assigned, so a later registerRemoteController
     * resumes with them and registerObserver reuses the observer.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterObserver();
        if (serviceRef != null) {
            serviceRef.clear();
            serviceRef = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaController != null) {
            mediaController.unregisterCallback(mediaCallback);
            mediaController = null;
        }
        componentName = null;
        if (sessionManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            sessionManager = null;
            sessionsListener = null;
        }
    }

    /**
     * Unlike dispatchControl, this checks neither the service nor the sync mode, and here action 2
     * is next and 3 is previous. Actions 4 and 5 step the volume and resync instead of sending a
     * key.
     */
    public void sendControlKey(int action) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtils2.logInfo(TAG, "onControl SDK_INT < 21");
            return;
        }
        int keyCode;
        switch (action) {

            case 0:
                keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
                break;
            case 1:
                keyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
                break;
            case 2:
                keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                break;
            case 3:
                keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
            case 4:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                scheduleSync(0);
                return;
            case 5:
                audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                scheduleSync(0);

                return;
            default:
                return;
        }
        sendKeyEvent(keyCode);
    }
}
