/*
 * Represents one app entry as a protobuf nano message whose only field is a string id. writeTo and
 * computeSerializedSize both skip a null or empty id. mergeFrom replaces id at each occurrence of
 * field 1, so the last occurrence wins.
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
 * Wear OS watch system messages.
 */
public interface SystemProtos {
    /**
     * One app on a Wear OS watch, as the app sort screen orders it.
     */
    public static final class App extends ExtendableMessageNano<App> {
        private static volatile App[] emptyArray;
        /**
         * Empty after clear(). Because the field is public, callers may set it to null, and
         * serialization treats null like empty.
         */
        public String id;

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
            id = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Both checks are needed: calling equals on a null id would throw, and the empty
            // string is the default, so it is left off the wire.
            if (id != null && !id.equals("")) { output.writeString(1, id); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != null && !id.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, id); }
            return size;
        }

        @Override
        public App mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited. Unlike a message field, a later string
                    // replaces the earlier one instead of merging with it.
                    case 10:
                        id = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Data with no field 1 gives an App whose id is the empty string.
         */
        public static App parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new App(), data);
        }
    }
}
