/*
 * One callback that receives each band event as an LfEvent.
 */
package unnamed;

/** Hears the low-frequency events the band sends on its event characteristic. */
public interface LfEventListener {
    void onEvent(LfEvent event);
}
