package unnamed;

import org.jetbrains.annotations.Nullable;

public final class NullBytesPacket extends VoiceCommand {
    /**
     * Voice command 11 with no payload. getPayload always returns null, so senders must accept a
     * null body.
     */
    public NullBytesPacket() {
		super(11);
    }

    @Override
    @Nullable
    public byte[] getPayload() {
        return null;
    }
}
