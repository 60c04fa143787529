/*
 * An immutable holder; the two-argument constructor sets arg2 to -1 to mark a missing second
 * argument.
 */
package unnamed;

/**
 * A speech-control command from the band: the command byte and its one or two arguments.
 */
public class SpeechCommand {
    public final int command;
    public final int arg1;
    public final int arg2;

    public SpeechCommand(int command, int arg1) {
        this(command, arg1, -1);
    }

    public SpeechCommand(int command, int arg1, int arg2) {
        this.command = command;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public String toString() {
        // Always prints all three values, so a one-argument command shows -1 last.
        return "SpeechCommand{" + command + "," + arg1 + "," + arg2 + "}";
    }
}
