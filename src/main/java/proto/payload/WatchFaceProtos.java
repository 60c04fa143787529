/*
 * Defines WatchFaceItem and WatchFace, two messages with no declared fields, so every tag read is
 * kept as unknown data and written back by the base class. Both follow the same cycle: clear
 * resets the unknown data and the cached size, and mergeFrom reads tags until end of input.
 * writeTo and computeSerializedSize only delegate to ExtendableMessageNano, which keeps the bytes
 * written and the size reported in step.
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
public interface WatchFaceProtos {
    /**
     * Carries no declared fields, so a parse followed by a write reproduces the fields it read and
     * nothing else.
     */
    public static final class WatchFaceItem extends ExtendableMessageNano<WatchFaceItem> {
        /**
         * A zero-length array built at most once and shared. It is volatile so that a thread
         * reading it outside the lock sees the finished array.
         */
        private static volatile WatchFaceItem[] emptyArray;

        public static WatchFaceItem[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new WatchFaceItem[0];
                    }
                }
            }
            return emptyArray;
        }

        public WatchFaceItem() {
            clear();
        }

        public WatchFaceItem clear() {
            unknownFieldData = null;
            // -1 marks the size as not yet computed, so the next size request recomputes it
            // instead of reusing an old value.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Every byte written here comes from stored unknown fields; with none stored, nothing
            // is written and the size is 0.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public WatchFaceItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    default:
                        // A false return means the tag closed a group, which ends this message
                        // early; parseFrom then rejects the input because the last tag was not 0.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static WatchFaceItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatchFaceItem(), data);
        }
    }

    /**
     * Same shape as WatchFaceItem but a distinct type; nothing in this code links the two.
     */
    public static final class WatchFace extends ExtendableMessageNano<WatchFace> {
        private static volatile WatchFace[] emptyArray;

        public static WatchFace[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new WatchFace[0];
                    }
                }
            }
            return emptyArray;
        }

        public WatchFace() {
            clear();
        }

        public WatchFace clear() {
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
        public WatchFace mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

        public static WatchFace parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatchFace(), data);
        }
    }
}
