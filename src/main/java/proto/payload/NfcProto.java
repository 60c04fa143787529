/*
 * Defines the nano protobuf messages for NFC payloads. NfcMessage holds at most one of two
 * members: an int32 mode (field 1) or a Config.Group (field 2). The group carries repeated Config
 * entries under field 1, and each Config pairs a string key with raw bytes. Encoding runs
 * computeSerializedSize before writeTo, each message delegating to its nested ones and then to the
 * superclass for preserved unknown fields. Decoding runs mergeFrom, which loops over wire tags
 * until the input ends. Every constructor calls clear(), so a new instance starts at its defaults
 * with no cached size.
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
 * NFC messages of payload kind 13 (payload member fifteen).
 */
public interface NfcProto {
    /**
     * Kind 13 payload: the watch mode, or a group of NFC configuration entries.
     */
    public static final class NfcMessage extends ExtendableMessageNano<NfcMessage> {
        /**
         * Shared zero-length array handed out by emptyArray(). It is volatile so that the
         * double-checked lazy creation below publishes the finished array to threads that never
         * take the lock.
         */
        private static volatile NfcMessage[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds an Integer when valueCase is 1 and a Config.Group when it is 2. The getters,
         * writeTo and computeSerializedSize cast it according to valueCase.
         */
        private Object value;

        /**
         * Creates the shared empty array on first use and checks again under the library's common
         * lock, so two threads racing here still return the same instance.
         */
        public static NfcMessage[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new NfcMessage[0];
                    }
                }
            }
            return emptyArray;
        }

        public NfcMessage() {
            clear();
        }

        /**
         * Resets to "no member set" and drops any unknown fields kept from parsing. A cachedSize
         * of -1 forces the size to be recomputed before the next write.
         */
        public NfcMessage clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Returns 0 both when nothing is set and when configs holds the slot, so only hasMode()
         * tells an unset mode from a real 0.
         */
        public int getMode() {
            return valueCase == 1 ? (Integer) value : 0;
        }

        /**
         * Both members share the value slot, so this discards any configs group held before.
         */
        public NfcMessage setMode(int value) {
            valueCase = 1;
            this.value = value;
            return this;
        }

        public boolean hasMode() {
            return valueCase == 1;
        }

        /**
         * Null unless configs is the member currently set.
         */
        public Config.Group getConfigs() {
            return valueCase == 2 ? (Config.Group) value : null;
        }

        /**
         * Rejects null up front, because writeTo and computeSerializedSize cast value to
         * MessageNano whenever valueCase is 2.
         */
        public NfcMessage setConfigs(Config.Group value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 2;
            this.value = value;
            return this;
        }

        public boolean hasConfigs() {
            return valueCase == 2;
        }

        /**
         * 0 means nothing is set, 1 means mode and 2 means configs.
         */
        public int getValueCase() {
            return valueCase;
        }

        /**
         * Writes only the member selected by valueCase, then the unknown fields. A set mode of 0
         * is still written, because presence follows valueCase and not the value. For example,
         * mode 3 becomes tag byte 8 followed by byte 3.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (valueCase == 1) { output.writeInt32(1, (Integer) value); }
            if (valueCase == 2) { output.writeMessage(2, (MessageNano) value); }
            super.writeTo(output);
        }

        /**
         * Must test the same conditions as writeTo, because the length prefix written for this
         * message when it is nested comes from this size. For example, mode 3 costs 1 tag byte
         * plus 1 value byte, 2 in all, and configs holding an empty group costs 2 (tag 18 and
         * length 0).
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (valueCase == 1) { size += CodedOutputByteBufferNano.computeInt32Size(1, (Integer) value); }
            if (valueCase == 2) { size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) value); }
            return size;
        }

        @Override
        public NfcMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 at the end of input, which case 0 turns into a normal return.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with the varint wire type (1 << 3 | 0). A later mode
                    // overwrites an earlier one and drops any configs group held before.
                    case 8:
                        value = input.readInt32();
                        valueCase = 1;
                        break;
                    // Tag 18 is field 2, length-delimited (2 << 3 | 2). When a group is already
                    // held, the new bytes merge into it, so several configs fields add entries to
                    // one group instead of replacing it.
                    case 18:
                        if (valueCase != 2) { value = new Config.Group(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 2;
                        break;
                    default:
                        // Keeps unrecognised fields in unknownFieldData so that super.writeTo
                        // re-emits them. A false result, returned on an end-group tag, ends this
                        // message.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Decodes the whole array into a fresh message. Malformed input throws
         * InvalidProtocolBufferNanoException.
         */
        public static NfcMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NfcMessage(), data);
        }
    }

    /**
     * One NFC configuration entry: a key and its raw bytes.
     */
    public static final class Config extends ExtendableMessageNano<Config> {
        private static volatile Config[] emptyArray;
        /**
         * Field 1. It is left out of the encoding when null or empty.
         */
        public String key;
        /**
         * Field 2. It starts as the library's shared empty byte array, and a decoded value
         * replaces it rather than appending to it.
         */
        public byte[] value;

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

        public Config clear() {
            key = "";
            value = WireFormatNano.EMPTY_BYTES;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (key != null && !key.equals("")) { output.writeString(1, key); }
            if (value != null && value.length != 0) { output.writeBytes(2, value); }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. For example, key "ab" with a 2-byte value costs 1+1+2 for the key plus
         * 1+1+2 for the bytes, 8 in all, while an all-default Config costs 0.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (key != null && !key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, key); }
            if (value != null && value.length != 0) { size += CodedOutputByteBufferNano.computeBytesSize(2, value); }
            return size;
        }

        @Override
        public Config mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is the length-delimited field 1 and tag 18 is field 2. A repeated
                    // occurrence overwrites the earlier one, so the last value read wins.
                    case 10:
                        key = input.readString();
                        break;
                    case 18:
                        value = input.readBytes();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Config parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Config(), data);
        }

        public static final class Group extends ExtendableMessageNano<Group> {
            private static volatile Group[] emptyArray;
            /**
             * Starts as Config's shared empty array. Null slots are allowed and are skipped when
             * writing.
             */
            public Config[] configs;

            public static Group[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new Group[0];
                        }
                    }
                }
                return emptyArray;
            }

            public Group() {
                clear();
            }

            public Group clear() {
                configs = Config.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Each non-null entry is written as its own field-1 message, so null slots vanish
                // and a round trip can return a shorter array.
                if (configs != null) { for (Config e : configs) { if (e != null) { output.writeMessage(1, e); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (configs != null) { for (Config e : configs) { if (e != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, e); } } }
                return size;
            }

            @Override
            public Group mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts the back-to-back run of field-1 entries, starting with the
                            // tag already read, then rewinds so they can be read in one pass. For
                            // example, three consecutive entries give a count of 3.
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            // Entries from earlier runs are kept in front, so runs of this field
                            // separated by other fields accumulate.
                            int old = configs == null ? 0 : configs.length;
                            Config[] grown = new Config[old + count];
                            if (old != 0) { System.arraycopy(configs, 0, grown, 0, old); }
                            // Every entry but the last is followed by its own tag, which readTag
                            // consumes so the next readMessage starts at a message body. The last
                            // entry is read after the loop, leaving the following tag for the
                            // outer loop. With old 2 and count 3, slots 2 and 3 are filled here
                            // and slot 4 below.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new Config(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new Config();
                            input.readMessage(grown[grown.length - 1]);
                            // Assigned only after every entry has been read, so an exception
                            // midway leaves the previous array in place.
                            configs = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            public static Group parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Group(), data);
            }
        }
    }
}
