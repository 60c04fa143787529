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
     * A calendar date; month runs 1 to 12.
     */
    public static final class Date extends ExtendableMessageNano<Date> {
        private static volatile Date[] emptyArray;
        public int year;
        public int month;
        public int day;

        public static Date[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Date[0];
                    }
                }
            }
            return emptyArray;
        }

        public Date() {
            clear();
        }

        public Date clear() {
            year = 0;
            month = 0;
            day = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (year != 0) { output.writeInt32(1, year); }
            if (month != 0) { output.writeInt32(2, month); }
            if (day != 0) { output.writeInt32(3, day); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (year != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, year); }
            if (month != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, month); }
            if (day != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, day); }
            return size;
        }

        @Override
        public Date mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        year = input.readInt32();
                        break;
                    case 16:
                        month = input.readInt32();
                        break;
                    case 24:
                        day = input.readInt32();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Date parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Date(), data);
        }
    }

    /**
     * A time of day.
     */
    public static final class Time extends ExtendableMessageNano<Time> {
        private static volatile Time[] emptyArray;
        public int hour;
        public int minute;
        public int second;
        public int millis;

        public static Time[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Time[0];
                    }
                }
            }
            return emptyArray;
        }

        public Time() {
            clear();
        }

        public Time clear() {
            hour = 0;
            minute = 0;
            second = 0;
            millis = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (hour != 0) { output.writeInt32(1, hour); }
            if (minute != 0) { output.writeInt32(2, minute); }
            if (second != 0) { output.writeInt32(3, second); }
            if (millis != 0) { output.writeInt32(4, millis); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (hour != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, hour); }
            if (minute != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, minute); }
            if (second != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, second); }
            if (millis != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, millis); }
            return size;
        }

        @Override
        public Time mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        hour = input.readInt32();
                        break;
                    case 16:
                        minute = input.readInt32();
                        break;
                    case 24:
                        second = input.readInt32();
                        break;
                    case 32:
                        millis = input.readInt32();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Time parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Time(), data);
        }
    }

    /**
     * Zone and daylight-saving offsets in quarter hours.
     */
    public static final class TimeZone extends ExtendableMessageNano<TimeZone> {
        private static volatile TimeZone[] emptyArray;
        public int offset;
        public int dstOffset;

        public static TimeZone[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new TimeZone[0];
                    }
                }
            }
            return emptyArray;
        }

        public TimeZone() {
            clear();
        }

        public TimeZone clear() {
            offset = 0;
            dstOffset = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (offset != 0) { output.writeInt32(1, offset); }
            if (dstOffset != 0) { output.writeInt32(2, dstOffset); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (offset != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, offset); }
            if (dstOffset != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, dstOffset); }
            return size;
        }

        @Override
        public TimeZone mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        offset = input.readInt32();
                        break;
                    case 16:
                        dstOffset = input.readInt32();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static TimeZone parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TimeZone(), data);
        }
    }

    /**
     * A labelled value: the key names the unit or level, the value the number.
     */
    public static final class KeyValue extends ExtendableMessageNano<KeyValue> {
        private static volatile KeyValue[] emptyArray;
        public String key;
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
            if (key != null && !key.equals("")) { output.writeString(1, key); }
            if (value != 0) { output.writeInt32(2, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (key != null && !key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, key); }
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
                    case 10:
                        key = input.readString();
                        break;
                    case 16:
                        value = input.readInt32();
                        break;
                    default:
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
