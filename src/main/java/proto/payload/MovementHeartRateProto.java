/*
 * Defines a wrapper, MovementMessage, with a single-member oneof whose only member is a
 * HeartRate.Config under field 1; neither HeartRate nor Config declares fields of its own. The
 * wrapper records which member it holds in valueCase and keeps the member in an untyped slot,
 * casting it when reading and writing. The inner types have no declared fields, so every tag they
 * read goes to storeUnknownField. Their contents therefore survive a parse and a re-encode
 * unchanged, without being interpreted.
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
 * Workout heart rate messages of payload kind 12 (payload member fourteen).
 */
public interface MovementHeartRateProto {
    /**
     * Kind 12 payload.
     */
    public static final class MovementMessage extends ExtendableMessageNano<MovementMessage> {
        private static volatile MovementMessage[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds the member object, typed only by valueCase; getConfig casts it back and returns
         * null whenever the case differs.
         */
        private Object value;

        public static MovementMessage[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new MovementMessage[0];
                    }
                }
            }
            return emptyArray;
        }

        public MovementMessage() {
            clear();
        }

        public MovementMessage clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public HeartRate.Config getConfig() {
            return valueCase == 1 ? (HeartRate.Config) value : null;
        }

        public MovementMessage setConfig(HeartRate.Config value) {
            // Rejecting null keeps a non-zero valueCase always paired with an object that writeTo
            // can encode.
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 1;
            this.value = value;
            return this;
        }

        public boolean hasConfig() {
            return valueCase == 1;
        }

        /**
         * Returns 1 when a Config is held and 0 otherwise; this class sets no other value.
         */
        public int getValueCase() {
            return valueCase;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // With valueCase 0, only the unknown fields from super.writeTo are written, so a
            // cleared message encodes to zero bytes.
            if (valueCase == 1) { output.writeMessage(1, (MessageNano) value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (valueCase == 1) { size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) value); }
            return size;
        }

        @Override
        public MovementMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // When case 1 is already held, the existing Config is merged into; from
                        // any other case, a new Config replaces whatever value held.
                        if (valueCase != 1) { value = new HeartRate.Config(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 1;
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        // Breaking out of the switch keeps the loop reading the next tag after an
                        // unknown field is stored.
                        break;
                }
            }
        }

        public static MovementMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MovementMessage(), data);
        }
    }

    /**
     * Declares no fields: it only encloses Config and carries unknown fields, which are kept byte
     * for byte through a parse and a write.
     */
    public static final class HeartRate extends ExtendableMessageNano<HeartRate> {
        private static volatile HeartRate[] emptyArray;

        public static HeartRate[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new HeartRate[0];
                    }
                }
            }
            return emptyArray;
        }

        public HeartRate() {
            clear();
        }

        /**
         * Only the unknown fields and the cached size need resetting, since there are no declared
         * fields.
         */
        public HeartRate clear() {
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public HeartRate mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    default:
                        // Every non-zero tag lands here and is stored, so a parsed HeartRate keeps
                        // all its content as unknown fields.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static HeartRate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new HeartRate(), data);
        }

        /**
         * Heart rate settings for a workout.
         */
        public static final class Config extends ExtendableMessageNano<Config> {
            /**
             * Also fieldless; MovementMessage uses it as member 1, so its encoded size is just the
             * size of the unknown fields it stored.
             */
            private static volatile Config[] emptyArray;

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
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Zero for a new or cleared Config, which makes member 1 of MovementMessage encode
                // as tag 10 followed by length 0.
                int size = super.computeSerializedSize();
                return size;
            }

            @Override
            public Config mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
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
        }
    }
}
