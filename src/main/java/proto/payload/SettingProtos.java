/*
 * Carries a sedentary-reminder setting, made of two flags and two times of day, as a protobuf nano
 * message with public fields that callers read and assign directly. writeTo and
 * computeSerializedSize walk the fields in the same order and skip the same defaults. mergeFrom
 * sets only the fields that appear in the input and leaves the others as they were.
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
 * Device setting messages.
 */
public interface SettingProtos {
    /**
     * Sedentary reminder window and the midday-rest exception.
     */
    public static final class SedentaryReminder extends ExtendableMessageNano<SedentaryReminder> {
        /**
         * Shared zero-length array handed out by emptyArray(), created once under the library's
         * lazy-init lock.
         */
        private static volatile SedentaryReminder[] emptyArray;
        public boolean enable;
        /**
         * Null means the time is absent, and writeTo then omits field 2. endTime and field 3
         * follow the same rule.
         */
        public CommonProtos.TimeOfDay startTime;
        public CommonProtos.TimeOfDay endTime;
        public boolean siestaEnable;

        public static SedentaryReminder[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new SedentaryReminder[0];
                    }
                }
            }
            return emptyArray;
        }

        public SedentaryReminder() {
            clear();
        }

        public SedentaryReminder clear() {
            enable = false;
            startTime = null;
            endTime = null;
            siestaEnable = false;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Booleans are written only when true, so false and absent look the same on the wire
            // and both read back as false.
            if (enable) { output.writeBool(1, enable); }
            if (startTime != null) { output.writeMessage(2, startTime); }
            if (endTime != null) { output.writeMessage(3, endTime); }
            if (siestaEnable) { output.writeBool(4, siestaEnable); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (enable) { size += CodedOutputByteBufferNano.computeBoolSize(1, enable); }
            if (startTime != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, startTime); }
            if (endTime != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, endTime); }
            if (siestaEnable) { size += CodedOutputByteBufferNano.computeBoolSize(4, siestaEnable); }
            return size;
        }

        @Override
        public SedentaryReminder mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Each tag is (field << 3) | wire type. 8 is field 1 as a varint, 18 is field
                    // 2 length-delimited, 26 is field 3 length-delimited, and 32 is field 4 as a
                    // varint.
                    case 8: {
                        enable = input.readBool();
                        break;
                    }
                    case 18: {
                        // An existing TimeOfDay is reused, so a second occurrence of field 2
                        // merges into the first instead of replacing it.
                        if (startTime == null) { startTime = new CommonProtos.TimeOfDay(); } input.readMessage(startTime);
                        break;
                    }
                    case 26: {
                        if (endTime == null) { endTime = new CommonProtos.TimeOfDay(); } input.readMessage(endTime);
                        break;
                    }
                    case 32: {
                        siestaEnable = input.readBool();
                        break;
                    }
                    default:
                        // Unknown fields are kept so they can be serialized again; a false result,
                        // given at an end-group tag, ends parsing.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Parsing starts from a cleared message, so fields missing from data keep their defaults:
         * false flags and null times.
         */
        public static SedentaryReminder parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SedentaryReminder(), data);
        }
    }
}
