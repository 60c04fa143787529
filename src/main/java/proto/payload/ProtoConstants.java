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
 * Voice-session frames batched for the band.
 */
public interface ProtoConstants {
    /**
     * One voice-session frame header.
     */
    public static final class Root extends ExtendableMessageNano<Root> {
        private static volatile Root[] emptyArray;
        public int version;
        public int flags;

        public static Root[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Root[0];
                    }
                }
            }
            return emptyArray;
        }

        public Root() {
            clear();
        }

        public Root clear() {
            version = 0;
            flags = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (version != 0) { output.writeInt32(1, version); }
            if (flags != 0) { output.writeInt32(2, flags); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (version != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, version); }
            if (flags != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, flags); }
            return size;
        }

        @Override
        public Root mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8: {
                        version = input.readInt32();
                        break;
                    }
                    case 16: {
                        flags = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Root parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Root(), data);
        }

        /**
         * A repeated list of Root.
         */
        public static final class RootList extends ExtendableMessageNano<RootList> {
            private static volatile RootList[] emptyArray;
            public Root[] items;

            public static RootList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new RootList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public RootList() {
                clear();
            }

            public RootList clear() {
                items = Root.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                for (Root v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                for (Root v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public RootList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            Root item = new Root(); input.readMessage(item); Root[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static RootList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RootList(), data);
            }
        }
    }
}
