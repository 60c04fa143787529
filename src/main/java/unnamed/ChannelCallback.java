package unnamed;

/**
 * Result of a channel send or write: 0 on success.
 */
public interface ChannelCallback {

    void onResult(int code);
}
