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
public interface AlarmProto {
    public static final class Alarm extends ExtendableMessageNano<Alarm> {
        private static volatile Alarm[] emptyArray;

        public static Alarm[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Alarm[0];
                    }
                }
            }
            return emptyArray;
        }

        public Alarm() {
            clear();
        }

        public Alarm clear() {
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
        public Alarm mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Alarm parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Alarm(), data);
        }
    }

    public static final class AlarmMessage extends ExtendableMessageNano<AlarmMessage> {
        private static volatile AlarmMessage[] emptyArray;

        public static AlarmMessage[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new AlarmMessage[0];
                    }
                }
            }
            return emptyArray;
        }

        public AlarmMessage() {
            clear();
        }

        public AlarmMessage clear() {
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
        public AlarmMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static AlarmMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AlarmMessage(), data);
        }
    }

    public static final class Deletion extends ExtendableMessageNano<Deletion> {
        private static volatile Deletion[] emptyArray;

        public static Deletion[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Deletion[0];
                    }
                }
            }
            return emptyArray;
        }

        public Deletion() {
            clear();
        }

        public Deletion clear() {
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
        public Deletion mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Deletion parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Deletion(), data);
        }
    }
}
