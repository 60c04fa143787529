/*
 * Callback contract for one audio session: its start with session info, its stop, each chunk of
 * audio bytes, and errors.
 */
package unnamed;

import com.normezo.bluetooth.profile.channel.module.audio.SessionInfo;

import org.jetbrains.annotations.NotNull;

public interface AudioSessionListener {
   void onStartSession(@NotNull SessionInfo session);

   void onStopSession();

   void onAudioData(@NotNull byte[] data);

   void onError();
}
