/*
 * A VoiceCommand built with code 6 that carries no payload, so getPayload returns null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class EmptyPayloadCommand extends VoiceCommand {
    public EmptyPayloadCommand() {
        super(6);
    }

    @Nullable
    @Override
    public byte[] getPayload() {
        return null;
    }
}
