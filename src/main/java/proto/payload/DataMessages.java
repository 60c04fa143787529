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
 * Watch-face market messages sent to a Wear OS watch.
 */
public interface DataMessages {
    /**
     * Carries one watch-face item.
     */
    public static final class Envelope extends ExtendableMessageNano<Envelope> {
        private static volatile Envelope[] emptyArray;
        private Value item;

        public static Envelope[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Envelope[0];
                    }
                }
            }
            return emptyArray;
        }

        public Envelope() {
            clear();
        }

        public Envelope clear() {
            item = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public Value getItem() {
            return item;
        }

        public Envelope setItem(Value value) {
            item = value;
            return this;
        }

        public boolean hasItem() {
            return item != null;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (item != null) { output.writeMessage(1, item); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (item != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, item); }
            return size;
        }

        @Override
        public Envelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (item == null) { item = new Value(); } input.readMessage(item);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Envelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Envelope(), data);
        }
    }

    /**
     * A watch-face item for the watch: its mode, package, config file and blob record.
     */
    public static final class Value extends ExtendableMessageNano<Value> {
        private static volatile Value[] emptyArray;
        public int mode;
        private String text;
        private String label;
        private Record blob;

        public static Value[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Value[0];
                    }
                }
            }
            return emptyArray;
        }

        public Value() {
            clear();
        }

        public Value clear() {
            mode = 0;
            text = "";
            label = "";
            blob = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public String getText() {
            return text;
        }

        public Value setText(String value) {
            text = value;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public Value setLabel(String value) {
            label = value;
            return this;
        }

        public Record getBlob() {
            return blob;
        }

        public Value setBlob(Record value) {
            blob = value;
            return this;
        }

        public boolean hasBlob() {
            return blob != null;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (mode != 0) { output.writeInt32(1, mode); }
            if (!text.equals("")) { output.writeString(2, text); }
            if (!label.equals("")) { output.writeString(3, label); }
            if (blob != null) { output.writeMessage(4, blob); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (mode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, mode); }
            if (!text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, text); }
            if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, label); }
            if (blob != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, blob); }
            return size;
        }

        @Override
        public Value mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8: {
                        mode = input.readInt32();
                        break;
                    }
                    case 18: {
                        text = input.readString();
                        break;
                    }
                    case 26: {
                        label = input.readString();
                        break;
                    }
                    case 34: {
                        if (blob == null) { blob = new Record(); } input.readMessage(blob);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Value parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Value(), data);
        }
    }

    /**
     * Package name, its hash and version code of a watch face.
     */
    public static final class Record extends ExtendableMessageNano<Record> {
        private static volatile Record[] emptyArray;
        public String key;
        public String sha256;
        public long revision;

        public static Record[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Record[0];
                    }
                }
            }
            return emptyArray;
        }

        public Record() {
            clear();
        }

        public Record clear() {
            key = "";
            sha256 = "";
            revision = 0L;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!key.equals("")) { output.writeString(1, key); }
            if (!sha256.equals("")) { output.writeString(2, sha256); }
            if (revision != 0L) { output.writeInt64(3, revision); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, key); }
            if (!sha256.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, sha256); }
            if (revision != 0L) { size += CodedOutputByteBufferNano.computeInt64Size(3, revision); }
            return size;
        }

        @Override
        public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        key = input.readString();
                        break;
                    }
                    case 18: {
                        sha256 = input.readString();
                        break;
                    }
                    case 24: {
                        revision = input.readInt64();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Record parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Record(), data);
        }
    }
}
