/*
 * Listener for a command's start, its result event, state changes and raw data.
 */
package unnamed;

public interface CommandCallback {
   void onStart();

   void onResult(SensorEvent event);

   void onStateChanged(boolean state);

   void onData(byte[] data);
}
