/*
 * Defines TimeOfDay, a nano protobuf message with hour as field 1 and minute as field 2, both
 * varints. Nothing limits the numbers to clock ranges; they are stored and sent as given.
 * Midnight, with both fields 0, serializes to zero bytes and decodes back to 0:00 through the
 * defaults.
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
 * Common value messages.
 */
public interface CommonProtos {
    /**
     * A time of day.
     */
    public static final class TimeOfDay extends ExtendableMessageNano<TimeOfDay> {
        private static volatile TimeOfDay[] emptyArray;
        public int hour;
        public int minute;

        /**
         * A lazily created shared empty array, guarded by double-checked locking on the library
         * lock.
         */
        public static TimeOfDay[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new TimeOfDay[0];
                    }
                }
            }
            return emptyArray;
        }

        public TimeOfDay() {
            clear();
        }

        public TimeOfDay clear() {
            hour = 0;
            minute = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each field is written only when it is non-zero. So 7:00 sends just the hour: tag
            // byte 8 and varint 7, two bytes in all.
            if (hour != 0) { output.writeInt32(1, hour); }
            if (minute != 0) { output.writeInt32(2, minute); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (hour != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, hour); }
            if (minute != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, minute); }
            return size;
        }

        @Override
        public TimeOfDay mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // 8 and 16 are field 1 and field 2 with the varint wire type.
                    case 8: {
                        hour = input.readInt32();
                        break;
                    }
                    case 16: {
                        minute = input.readInt32();
                        break;
                    }
                    default:
                        // Unknown tags are kept in unknownFieldData, and a false return ends
                        // parsing. This is the last case, so leaving the switch needs no break.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static TimeOfDay parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TimeOfDay(), data);
        }
    }
}
