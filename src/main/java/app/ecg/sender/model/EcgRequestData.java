/*
 * Immutable value object holding the three integers of an ECG request, which EcgProtoConverter
 * copies into the watch message unchanged. A mutable nested builder lets callers set the fields in
 * any order.
 */
package app.ecg.sender.model;

public class EcgRequestData {

    public final int type;
    public final int state;
    public final int expectedDuration;

    public EcgRequestData(int type, int state, int expectedDuration) {
        this.type = type;
        this.state = state;
        this.expectedDuration = expectedDuration;
    }

    @Override
    public String toString() {
        return "EcgRequestData{" +
                "type=" + type +
                ", state=" + state +
                ", expectedDuration=" + expectedDuration +
                '}';
    }

    /**
     * Unset fields stay 0. build copies the current values, so later setter calls do not change an
     * already built request.
     */
    public static final class EcgRequestDataBuilder {
        public int type;
        public int state;
        public int expectedDuration;

        public EcgRequestDataBuilder setExpectedDuration(int expectedDuration) {
            this.expectedDuration = expectedDuration;
            return this;
        }

        public EcgRequestData build() {
            return new EcgRequestData(type, state, expectedDuration);
        }

        public EcgRequestDataBuilder setState(int state) {
            this.state = state;
            return this;
        }

        public EcgRequestDataBuilder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
