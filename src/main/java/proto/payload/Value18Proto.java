/*
 * Carries one optional int32 as a protobuf nano message built like a oneof with a single member,
 * with the number boxed as an Integer in value. Presence depends on valueCase rather than on the
 * number. As a result, a value of 0 that was set is still written and reported by hasValue, unlike
 * a plain int32 field.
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
 * Messages of payload kind 16 (payload member eighteen).
 */
public interface Value18Proto {
    /**
     * Kind 16 payload from the watch: the language whose texts it asks for.
     */
    public static final class Value18 extends ExtendableMessageNano<Value18> {
        private static volatile Value18[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Null or an Integer. writeTo, computeSerializedSize and getValue unbox it only after
         * checking valueCase.
         */
        private Object value;

        public static Value18[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Value18[0];
                    }
                }
            }
            return emptyArray;
        }

        public Value18() {
            clear();
        }

        public Value18 clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public int getValue() {
            // Returns 0 both when nothing is set and when 0 was set; hasValue tells the two cases
            // apart.
            return valueCase == 1 ? (Integer) value : 0;
        }

        public Value18 setValue(int value) {
            valueCase = 1;
            // The int is autoboxed to Integer here, which matches the (Integer) casts used when
            // reading it.
            this.value = value;
            return this;
        }

        public boolean hasValue() {
            return valueCase == 1;
        }

        public int getValueCase() {
            return valueCase;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (valueCase == 1) { output.writeInt32(1, (Integer) value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (valueCase == 1) { size += CodedOutputByteBufferNano.computeInt32Size(1, (Integer) value); }
            return size;
        }

        @Override
        public Value18 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint, and a later occurrence overwrites the earlier
                    // value.
                    case 8:
                        value = input.readInt32();
                        valueCase = 1;
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Data without field 1 leaves valueCase at 0, so getValue returns 0 and hasValue returns
         * false.
         */
        public static Value18 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Value18(), data);
        }
    }
}
