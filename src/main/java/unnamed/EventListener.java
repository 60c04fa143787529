/*
 * Callback invoked once per SpeechCommand event the producer delivers.
 */
package unnamed;

public interface EventListener {
    void onEvent(SpeechCommand command);
}
