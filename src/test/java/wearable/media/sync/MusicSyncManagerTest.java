/*
 * Checks MusicSyncManager after a NotifySyncService has been registered with it, by reporting a
 * playback state and then asking for a volume in percent. While playing, setVolume returns 0 and
 * moves the music stream. After a paused report, the same kind of call returns 9, so the result
 * depends on the last reported state.
 */
package wearable.media.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.PlaybackState;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.home.devices.ble.sync.NotifySyncService;

import com.xiaomi.wearable.home.devices.DeviceScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


/** Music control from the watch: its volume command moves the phone's music volume only while music plays. */
@RunWith(DeviceScreens.Runner.class)
public class MusicSyncManagerTest {

    @Test
    public void watchVolumeCommandSetsMusicVolumeWhilePlaying() {
        Application app = ApplicationProvider.getApplicationContext();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        MusicSyncManager music = MusicSyncManager.getInstance();
        music.registerRemoteController(Robolectric.buildService(NotifySyncService.class).create().get());

        music.onClientPlaybackStateUpdate(PlaybackState.STATE_PLAYING, 0, 0, 1f);
        assertEquals(0, music.setVolume(40, true));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int min = audio.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        // The expected level maps the percent onto the stream's min..max range with integer
        // division. For a range of 0 to 15, a request of 40 gives 15 * 40 / 100 + 0 = 6.
        assertEquals((max - min) * 40 / 100 + min, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        music.onClientPlaybackStateUpdate(PlaybackState.STATE_PAUSED, 0, 0, 0f);
        assertEquals(9, music.setVolume(80, true));
    }
}
