/*
 * Singleton that silences incoming alerts by muting the ring stream and stopping any running
 * vibration, and that refreshes the time zone used by DateUtils2 from the application context.
 */
package app.bluetooth.connect;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;

public class AlertSilencer {

    public static AlertSilencer getInstance() {
        return AlertSilencerHolder.INSTANCE;
    }

    public void initDeviceUtils() {
        DateUtils2.updateTimeZone(WearableApplication.getInstance().getApplicationContext());
    }
    public void silenceAlerts() {
        try {
            // The base context of the application singleton supplies both system services, so this
            // works without an Activity; any failure, such as a missing service, is only printed
            // and never reaches the caller.
            Context context = WearableApplication.getInstance().getBaseContext();
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // -100 is the value of AudioManager.ADJUST_MUTE, so the ring stream is muted rather
            // than lowered one step; FLAG_PLAY_SOUND asks the system to play its feedback sound
            // for the change.
            audio.adjustStreamVolume(AudioManager.STREAM_RING, -100,
                    AudioManager.FLAG_PLAY_SOUND);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class AlertSilencerHolder {
        /**
         * Holder idiom: the JVM creates the instance lazily and thread-safely on the first
         * getInstance call.
         */
        private static final AlertSilencer INSTANCE = new AlertSilencer();
    }

}
