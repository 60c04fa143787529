/*
 * Immutable holder for the status code of a watch ECG reply, built by EcgProtoConverter through
 * the builder; the code stays 0 if setCode is never called.
 */
package app.ecg.sender.model;

public class EcgResponseData {

    public final int code;

    public EcgResponseData(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "EcgResponseData{" +
                "code=" + code +
                '}';
    }

    public static final class EcgResponseDataBuilder {
        public int code;

        public EcgResponseDataBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public EcgResponseData build() {
            return new EcgResponseData(code);
        }
    }
}
