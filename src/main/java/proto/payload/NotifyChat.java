/*
 * Defines the nano protobuf messages for call notices. CallInfo carries an id, several strings and
 * an int type, and CallState carries a state code with an app id and an extra string. Each has a
 * nested Batch that lists them under field 1, and NotificationMessage in NotifyProto stores these
 * batches as its members 5 and 6. Each message computes its size and writes only non-default
 * fields, followed by unknown fields kept from parsing. mergeFrom reads tags until the input ends,
 * overwriting scalars and appending batch entries. Constructors call clear(), which restores
 * defaults and invalidates the cached size.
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
 * Call notice messages sent to the band.
 */
public interface NotifyChat {
    /**
     * One incoming call notice shown on the band.
     */
    public static final class CallInfo extends ExtendableMessageNano<CallInfo> {
        /**
         * Shared zero-length array, created on the first call to emptyArray() and reused as the
         * default items of CallInfo.Batch.
         */
        private static volatile CallInfo[] emptyArray;
        /**
         * Field 1. A value of 0 is never written, so an id of 0 and a missing id decode the same
         * way.
         */
        public int id;
        /**
         * Field 2. This and the other string fields are skipped when null or empty, so null and ""
         * are interchangeable here.
         */
        public String appId;
        public String packageName;
        public String title;
        public String subTitle;
        public String text;
        /**
         * Field 7. Like id, a value of 0 is left out of the encoding.
         */
        public int type;
        public String extra;

        /**
         * Double-checked lazy creation under the library's shared lock. The volatile field makes
         * the finished array visible to callers that skip the synchronized block.
         */
        public static CallInfo[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new CallInfo[0];
                    }
                }
            }
            return emptyArray;
        }

        public CallInfo() {
            clear();
        }

        /**
         * Strings reset to "" rather than null, and both count as unset when writing. A cachedSize
         * of -1 forces a fresh size computation before the next write.
         */
        public CallInfo clear() {
            id = 0;
            appId = "";
            packageName = "";
            title = "";
            subTitle = "";
            text = "";
            type = 0;
            extra = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields 1 to 8 in number order, each skipped when 0, null or empty, then re-emits
         * any unknown fields kept from parsing.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (id != 0) { output.writeInt32(1, id); }
            if (appId != null && !appId.equals("")) { output.writeString(2, appId); }
            if (packageName != null && !packageName.equals("")) { output.writeString(3, packageName); }
            if (title != null && !title.equals("")) { output.writeString(4, title); }
            if (subTitle != null && !subTitle.equals("")) { output.writeString(5, subTitle); }
            if (text != null && !text.equals("")) { output.writeString(6, text); }
            if (type != 0) { output.writeInt32(7, type); }
            if (extra != null && !extra.equals("")) { output.writeString(8, extra); }
            super.writeTo(output);
        }

        /**
         * Must skip exactly what writeTo skips, or the length prefix an enclosing Batch writes for
         * this entry will not match the bytes that follow. For example, id 5 and title "Hi" cost
         * 1+1 plus 1+1+2, 6 bytes in all. A negative id costs 1+10, because negative int32 values
         * use ten-byte varints.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, id); }
            if (appId != null && !appId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, appId); }
            if (packageName != null && !packageName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, packageName); }
            if (title != null && !title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, title); }
            if (subTitle != null && !subTitle.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, subTitle); }
            if (text != null && !text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, text); }
            if (type != 0) { size += CodedOutputByteBufferNano.computeInt32Size(7, type); }
            if (extra != null && !extra.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(8, extra); }
            return size;
        }

        @Override
        public CallInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag is field << 3 | wire type. Tags 8 and 56 are the varint fields 1 and 7,
                // and tags 18, 26, 34, 42, 50 and 66 are the length-delimited string fields 2 to 6
                // and 8.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        // A repeated field overwrites the earlier value, so the last one read
                        // wins; the same holds for every case below.
                        id = input.readInt32();
                        break;
                    case 18:
                        appId = input.readString();
                        break;
                    case 26:
                        packageName = input.readString();
                        break;
                    case 34:
                        title = input.readString();
                        break;
                    case 42:
                        subTitle = input.readString();
                        break;
                    case 50:
                        text = input.readString();
                        break;
                    case 56:
                        type = input.readInt32();
                        break;
                    case 66:
                        extra = input.readString();
                        break;
                    default:
                        // Unrecognised fields are stored and later re-emitted by super.writeTo. A
                        // false result, returned on an end-group tag, ends this message.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Decodes a complete byte array into a new CallInfo. Malformed data throws
         * InvalidProtocolBufferNanoException.
         */
        public static CallInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CallInfo(), data);
        }

        public static final class Batch extends ExtendableMessageNano<Batch> {
            private static volatile Batch[] emptyArray;
            /**
             * Starts as CallInfo's shared empty array. Null slots are allowed and are skipped on
             * write.
             */
            public CallInfo[] items;

            public static Batch[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new Batch[0];
                        }
                    }
                }
                return emptyArray;
            }

            public Batch() {
                clear();
            }

            public Batch clear() {
                items = CallInfo.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 message per non-null entry. A null or empty list writes nothing but
                // unknown fields.
                if (items != null) { for (CallInfo e : items) { if (e != null) { output.writeMessage(1, e); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // For example, two entries of sizes 6 and 4 add 1+1+6 and 1+1+4, 14 bytes in all.
                if (items != null) { for (CallInfo e : items) { if (e != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, e); } } }
                return size;
            }

            @Override
            public Batch mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts the contiguous run of field-1 entries that begins with the
                            // tag just read, then rewinds so the run can be read in one pass.
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int old = items == null ? 0 : items.length;
                            CallInfo[] grown = new CallInfo[old + count];
                            // Earlier entries are copied to the front, so separate runs of this
                            // field accumulate rather than replace each other.
                            if (old != 0) { System.arraycopy(items, 0, grown, 0, old); }
                            // Reads each entry, then consumes the tag of the next one. The last
                            // entry is read below without consuming a tag, so the tag that follows
                            // the run is left for the loop. With old 0 and count 2, slot 0 is read
                            // here and slot 1 below.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new CallInfo(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new CallInfo();
                            input.readMessage(grown[grown.length - 1]);
                            // Replaced only after every entry has parsed, so a failure midway
                            // leaves the previous list intact.
                            items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            /**
             * Decodes a complete byte array into a new Batch, throwing
             * InvalidProtocolBufferNanoException on malformed input.
             */
            public static Batch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Batch(), data);
            }
        }
    }

    /**
     * The call state of an app (0 is idle).
     */
    public static final class CallState extends ExtendableMessageNano<CallState> {
        private static volatile CallState[] emptyArray;
        /**
         * Field 1. A 0 state is omitted from the encoding and reads back as 0 when absent.
         */
        public int state;
        /**
         * Field 2. It is skipped on write when null or empty.
         */
        public String appId;
        public String extra;

        /**
         * Lazily creates the one shared zero-length CallState array, rechecking under the
         * library's lock so concurrent first calls agree.
         */
        public static CallState[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new CallState[0];
                    }
                }
            }
            return emptyArray;
        }

        public CallState() {
            clear();
        }

        /**
         * Restores every field to its default and discards unknown fields. cachedSize -1 marks the
         * size as stale.
         */
        public CallState clear() {
            state = 0;
            appId = "";
            extra = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes state, appId and extra as fields 1 to 3, each only when non-default, then any
         * preserved unknown fields.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (state != 0) { output.writeInt32(1, state); }
            if (appId != null && !appId.equals("")) { output.writeString(2, appId); }
            if (extra != null && !extra.equals("")) { output.writeString(3, extra); }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. For example, state 1 with appId "x" costs 1+1 plus 1+1+1, 5 bytes in
         * all, and a state of 0 with empty strings costs nothing beyond unknown fields.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (state != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, state); }
            if (appId != null && !appId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, appId); }
            if (extra != null && !extra.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, extra); }
            return size;
        }

        @Override
        public CallState mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                // Tag 8 is varint field 1, and tags 18 and 26 are the length-delimited fields 2
                // and 3. Repeats overwrite, so the last value wins.
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        state = input.readInt32();
                        break;
                    case 18:
                        appId = input.readString();
                        break;
                    case 26:
                        extra = input.readString();
                        break;
                    default:
                        // Keeps unknown fields for re-emission. An end-group tag makes this return
                        // false and ends parsing.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a whole byte array into a new CallState. Bad input throws
         * InvalidProtocolBufferNanoException.
         */
        public static CallState parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CallState(), data);
        }

        public static final class Batch extends ExtendableMessageNano<Batch> {
            private static volatile Batch[] emptyArray;
            /**
             * Starts as CallState's shared empty array. Null slots are skipped when writing.
             */
            public CallState[] items;

            public static Batch[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new Batch[0];
                        }
                    }
                }
                return emptyArray;
            }

            public Batch() {
                clear();
            }

            public Batch clear() {
                items = CallState.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Writes each non-null entry as a separate field-1 message. Nulls are dropped, so
                // a round trip may shorten the list.
                if (items != null) { for (CallState e : items) { if (e != null) { output.writeMessage(1, e); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // For example, one entry of size 5 adds 1 tag byte, 1 length byte and 5 body
                // bytes, 7 in all.
                if (items != null) { for (CallState e : items) { if (e != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, e); } } }
                return size;
            }

            @Override
            public Batch mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts the consecutive field-1 entries starting from the current
                            // tag, then rewinds to that point.
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int old = items == null ? 0 : items.length;
                            CallState[] grown = new CallState[old + count];
                            // Existing entries keep their positions, and new ones follow them, so
                            // interleaved runs accumulate.
                            if (old != 0) { System.arraycopy(items, 0, grown, 0, old); }
                            // Reads each entry and then the tag of the next. The final entry is
                            // read after the loop so the following tag stays with the outer loop.
                            // With old 1 and count 3, slots 1 and 2 are read here and slot 3
                            // below.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new CallState(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new CallState();
                            input.readMessage(grown[grown.length - 1]);
                            // Set only once all entries have parsed.
                            items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            /**
             * Decodes a full byte array into a new Batch. Malformed data throws
             * InvalidProtocolBufferNanoException.
             */
            public static Batch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Batch(), data);
            }
        }
    }
}
