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
 * Notification messages.
 */
public interface NotificationProto {
    /**
     * A notification as the notify model reads it.
     */
    public static final class Notification extends ExtendableMessageNano<Notification> {
        private static volatile Notification[] emptyArray;
        public String title;
        public String text;
        public String packageName;

        public static Notification[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Notification[0];
                    }
                }
            }
            return emptyArray;
        }

        public Notification() {
            clear();
        }

        public Notification clear() {
            title = "";
            text = "";
            packageName = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!title.equals("")) { output.writeString(1, title); }
            if (!text.equals("")) { output.writeString(2, text); }
            if (!packageName.equals("")) { output.writeString(3, packageName); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, title); }
            if (!text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, text); }
            if (!packageName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, packageName); }
            return size;
        }

        @Override
        public Notification mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        title = input.readString();
                        break;
                    }
                    case 18: {
                        text = input.readString();
                        break;
                    }
                    case 26: {
                        packageName = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Notification parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Notification(), data);
        }
    }
}
