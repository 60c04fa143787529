package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The band's answer to a generic command (CommandCode): its first notification is 0x10, the
 * command's type byte, a status (1 success) and the total data length (2 bytes, little-endian),
 * then data; further notifications carry the rest of the data until the length is reached.
 */
public class CommandResult {
    private final CommandCode command;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private int status = -1;
    private int length = -1;

    public CommandResult(CommandCode command) {
        this.command = command;
    }

    public synchronized void addResponse(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        if (length < 0) {
            if (bytes.length < 5 || bytes[0] != 0x10 || bytes[1] != command.getType()) {
                return;
            }
            status = bytes[2] & 0xff;
            length = (bytes[3] & 0xff) | (bytes[4] & 0xff) << 8;
            data.write(bytes, 5, bytes.length - 5);
        } else {
            data.write(bytes, 0, bytes.length);
        }
    }

    public synchronized boolean isComplete() {
        return length >= 0 && data.size() >= length;
    }

    public synchronized boolean isSuccess() {
        return status == 1 && isComplete();
    }

    public synchronized byte[] getData() {
        return data.toByteArray();
    }

    @Override
    public String toString() {
        return "CommandResult{" + command + ", status=" + status + ", length=" + length + ", received=" + data.size() + "}";
    }
}
