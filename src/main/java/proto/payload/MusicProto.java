/*
 * Defines a wrapper, Choice, with a two-member oneof: first is field 1 and second is field 2, and
 * both carry a Config. Config holds four int32 fields and two strings. Setting or reading either
 * member replaces the other, so a Choice holds at most one Config at a time, and valueCase tells
 * which member that is. Config leaves out zero numbers and null or empty strings when writing.
 * Like the wrapper, it keeps unknown tags so they can be re-encoded.
 */
package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Music control messages of payload kind 18 (payload member twenty).
 */
public interface MusicProto {
    /**
     * Kind 18 payload: the player state sent to the watch (first) or the control it sends back (second).
     */
    public static final class Choice extends ExtendableMessageNano<Choice> {
        private static volatile Choice[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds the Config of whichever member valueCase names; both members share the Config
         * type, so only valueCase tells them apart.
         */
        private Object value;

        public static Choice[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Choice[0];
                    }
                }
            }
            return emptyArray;
        }

        public Choice() {
            clear();
        }

        public Choice clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public Config getFirst() {
            return valueCase == 1 ? (Config) value : null;
        }

        /**
         * Replaces whatever member was held, so calling setFirst after setSecond leaves hasSecond
         * false and getSecond null.
         */
        public Choice setFirst(Config value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 1;
            this.value = value;
            return this;
        }

        public boolean hasFirst() {
            return valueCase == 1;
        }

        public Config getSecond() {
            return valueCase == 2 ? (Config) value : null;
        }

        /**
         * Null is rejected here as in setFirst, keeping valueCase 2 always paired with an object
         * to write.
         */
        public Choice setSecond(Config value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 2;
            this.value = value;
            return this;
        }

        public boolean hasSecond() {
            return valueCase == 2;
        }

        public int getValueCase() {
            return valueCase;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // At most one of these two writes runs, because valueCase holds a single number; with
            // 0, neither runs.
            if (valueCase == 1) { output.writeMessage(1, (MessageNano) value); }
            if (valueCase == 2) { output.writeMessage(2, (MessageNano) value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (valueCase == 1) { size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) value); }
            if (valueCase == 2) { size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) value); }
            return size;
        }

        @Override
        public Choice mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // A Config is reused only when the same member is already held. Input with
                        // field 1 followed by field 2 ends as valueCase 2 holding only the second
                        // Config; the first is dropped.
                        if (valueCase != 1) { value = new Config(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 1;
                        break;
                    case 18:
                        if (valueCase != 2) { value = new Config(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 2;
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Choice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Choice(), data);
        }
    }

    /**
     * Player state (phone to watch) or a control (watch to phone): mode, volume percentage, position and length in seconds, title and artist.
     */
    public static final class Config extends ExtendableMessageNano<Config> {
        private static volatile Config[] emptyArray;
        /**
         * Four int32 fields with no presence bits; 0 means absent and is never written.
         */
        public int mode;
        public int retries;
        public int port;
        public int timeoutMs;
        public String path;
        public String label;

        public static Config[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Config[0];
                    }
                }
            }
            return emptyArray;
        }

        public Config() {
            clear();
        }

        /**
         * Leaves path and label as zero-length strings, so a new Config writes neither.
         */
        public Config clear() {
            mode = 0;
            retries = 0;
            port = 0;
            timeoutMs = 0;
            path = "";
            label = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A negative value is sign-extended to a ten-byte varint, so mode -1 takes eleven
            // bytes together with its tag.
            if (mode != 0) { output.writeInt32(1, mode); }
            if (retries != 0) { output.writeInt32(2, retries); }
            if (port != 0) { output.writeInt32(3, port); }
            if (timeoutMs != 0) { output.writeInt32(4, timeoutMs); }
            // Strings are checked for null before equals, so assigning null to path or label is
            // treated like an empty value and skipped.
            if (path != null && !path.equals("")) { output.writeString(5, path); }
            if (label != null && !label.equals("")) { output.writeString(6, label); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // The guards match writeTo exactly, so the length prefix that Choice writes is right;
            // for example, timeoutMs 300 adds three bytes: tag 32 plus the two-byte varint of 300.
            if (mode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, mode); }
            if (retries != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, retries); }
            if (port != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, port); }
            if (timeoutMs != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, timeoutMs); }
            if (path != null && !path.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, path); }
            if (label != null && !label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, label); }
            return size;
        }

        @Override
        public Config mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints, and 42 and 50 are fields
                    // 5 and 6 length-delimited; a repeated tag overwrites the earlier value.
                    case 8:
                        mode = input.readInt32();
                        break;
                    case 16:
                        retries = input.readInt32();
                        break;
                    case 24:
                        port = input.readInt32();
                        break;
                    case 32:
                        timeoutMs = input.readInt32();
                        break;
                    case 42:
                        path = input.readString();
                        break;
                    case 50:
                        label = input.readString();
                        break;
                    default:
                        // Unknown tags are kept and re-emitted by super.writeTo, so a Config
                        // carrying extra fields passes through a read and a write intact.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Decodes a bare Config that has no Choice wrapper around it.
         */
        public static Config parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Config(), data);
        }
    }
}
