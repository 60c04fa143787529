/*
 * Holds one optional counter list as a protobuf nano message built like a oneof with a single
 * member, where valueCase and value move together. Callers either build it with setConfig and
 * serialize it with writeTo, or fill it through parseFrom and mergeFrom. computeSerializedSize
 * must add up exactly the bytes writeTo emits, because the library uses that size for length
 * prefixes.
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
 * Messages of payload kind 14 (payload member sixteen).
 */
public interface ScheduleProto {
    /**
     * Kind 14 payload: the profile counters.
     */
    public static final class ScheduleMessage extends ExtendableMessageNano<ScheduleMessage> {
        /**
         * Shared zero-length array that emptyArray() creates once. It is volatile so that a thread
         * which sees it non-null also sees the finished array.
         */
        private static volatile ScheduleMessage[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Either null or a ProtoTypes.Counter.CounterList. Every reader casts it only after
         * checking that valueCase is 1.
         */
        private Object value;

        public static ScheduleMessage[] emptyArray() {
            // Double-checked locking: the outer test skips the lock once the array exists, and the
            // inner test stops two threads from both creating it.
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new ScheduleMessage[0];
                    }
                }
            }
            return emptyArray;
        }

        public ScheduleMessage() {
            clear();
        }

        public ScheduleMessage clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            // -1 marks the serialized size as not yet computed, so the next size query recomputes
            // it after a reset.
            cachedSize = -1;
            return this;
        }

        public ProtoTypes.Counter.CounterList getConfig() {
            return valueCase == 1 ? (ProtoTypes.Counter.CounterList) value : null;
        }

        public ScheduleMessage setConfig(ProtoTypes.Counter.CounterList value) {
            if (value == null) {
                // Rejecting null keeps valueCase 1 always paired with a non-null value; clear() is
                // the way to drop the member.
                throw new NullPointerException();
            }
            valueCase = 1;
            this.value = value;
            return this;
        }

        public boolean hasConfig() {
            return valueCase == 1;
        }

        public int getValueCase() {
            return valueCase;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
        public ScheduleMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10, which marks a
                    // length-delimited message. If a counter list is already held, the new bytes
                    // merge into it instead of replacing it.
                    case 10:
                        if (valueCase != 1) { value = new ProtoTypes.Counter.CounterList(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 1;
                        break;
                    default:
                        // storeUnknownField keeps the field's bytes so that writeTo emits them
                        // again. It reports false at an end-group tag, and parsing then stops with
                        // what was read so far.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ScheduleMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ScheduleMessage(), data);
        }
    }
}
