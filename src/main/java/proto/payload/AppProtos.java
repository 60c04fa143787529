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
public interface AppProtos {
    public static final class App extends ExtendableMessageNano<App> {
        private static volatile App[] emptyArray;

        public static App[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new App[0];
                    }
                }
            }
            return emptyArray;
        }

        public App() {
            clear();
        }

        public App clear() {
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
        public App mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

        public static App parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new App(), data);
        }
    }

    public static final class AppItem extends ExtendableMessageNano<AppItem> {
        private static volatile AppItem[] emptyArray;

        public static AppItem[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new AppItem[0];
                    }
                }
            }
            return emptyArray;
        }

        public AppItem() {
            clear();
        }

        public AppItem clear() {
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
        public AppItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

        public static AppItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppItem(), data);
        }

        public static final class ItemList extends ExtendableMessageNano<ItemList> {
            private static volatile ItemList[] emptyArray;

            public static ItemList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new ItemList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public ItemList() {
                clear();
            }

            public ItemList clear() {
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
            public ItemList mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

            public static ItemList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ItemList(), data);
            }
        }
    }
}
