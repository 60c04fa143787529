/*
 * Defines two small nano protobuf messages: KeyValue pairs a string with an int, and Range holds
 * two ints. Both follow one pattern. clear resets the fields to their defaults, writeTo and
 * computeSerializedSize emit only non-default fields in field-number order, and mergeFrom reads
 * tags until the input ends. Zero and empty values are never written, so a decoder finds them
 * unset and gets the same defaults back.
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
 * Watch protocol messages named by the device screens; fields follow their callers.
 */
public interface CommonProto {
    /**
     * A labelled value: the key names the unit or level, the value the number.
     */
    public static final class KeyValue extends ExtendableMessageNano<KeyValue> {
        private static volatile KeyValue[] emptyArray;
        public String key;
        /**
         * Zero is skipped on write, so a pair whose number is 0 arrives with only its key.
         */
        public int value;

        public static KeyValue[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new KeyValue[0];
                    }
                }
            }
            return emptyArray;
        }

        public KeyValue() {
            clear();
        }

        public KeyValue clear() {
            key = "";
            value = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Null and empty keys are both left out.
            if (key != null && !key.equals("")) { output.writeString(1, key); }
            if (value != 0) { output.writeInt32(2, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (key != null && !key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, key); }
            // Example: value 300 takes 1 tag byte plus a 2-byte varint, 3 bytes in all. A negative
            // int32 is sign-extended and takes 10 varint bytes.
            if (value != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, value); }
            return size;
        }

        @Override
        public KeyValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // 10 = 1*8+2: field 1, length-delimited.
                    case 10:
                        key = input.readString();
                        break;
                    // 16 = 2*8+0: field 2 as a varint.
                    case 16:
                        value = input.readInt32();
                        break;
                    default:
                        // Unknown fields are kept for re-serialization; a false return ends
                        // parsing.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static KeyValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new KeyValue(), data);
        }
    }

    /**
     * A range of whole numbers, from and to.
     */
    public static final class Range extends ExtendableMessageNano<Range> {
        private static volatile Range[] emptyArray;
        /**
         * Nothing orders from and to; both are stored and sent as given.
         */
        public int from;
        public int to;

        public static Range[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Range[0];
                    }
                }
            }
            return emptyArray;
        }

        public Range() {
            clear();
        }

        public Range clear() {
            from = 0;
            to = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An end equal to 0 is omitted, and the reader's default restores it to 0, so the
            // round trip still holds.
            if (from != 0) { output.writeInt32(1, from); }
            if (to != 0) { output.writeInt32(2, to); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (from != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, from); }
            if (to != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, to); }
            return size;
        }

        @Override
        public Range mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // 8 and 16 are fields 1 and 2, both varints.
                    case 8:
                        from = input.readInt32();
                        break;
                    case 16:
                        to = input.readInt32();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Range parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Range(), data);
        }
    }
}
