/*
 * Defines the nano protobuf messages of the watch link, with Root as the outer frame whose 24
 * fields reach, directly or through list wrappers, every other message here except RootList, which
 * wraps Root itself. Each message follows one cycle: clear sets every field to its proto3 default,
 * and mergeFrom reads tags until end of input. computeSerializedSize and writeTo walk the fields
 * in the same order with the same skip tests, so the size matches the bytes. A field equal to its
 * default is never written, so an unset field and a zero or empty one look the same on the wire.
 * Tags not known here are kept as unknown data and written back after the known fields.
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
 * Messages of the voice-assistant link to the watch: a Root frame and the parts it carries.
 */
public interface WearProto {
    /**
     * Pairs an optional Text header in field 1 with a body string in field 2; BoxList wraps it,
     * and Route holds two such lists.
     */
    public static final class Box extends ExtendableMessageNano<Box> {
        /**
         * A zero-length Box array built at most once and shared as the starting items of every
         * BoxList. It is volatile so that the unlocked read in emptyArray() sees a finished array.
         */
        private static volatile Box[] emptyArray;
        /**
         * Null means absent: writeTo and the size skip it, and mergeFrom builds it only when a
         * field-1 record arrives.
         */
        public Text header;
        /**
         * clear() and readString keep this non-null; "" is the absent value and is not written.
         */
        public String body;

        /**
         * The outer check skips the lock once the array exists. The inner one, under the
         * library-wide LAZY_INIT_LOCK, keeps two racing first callers from each building an array.
         */
        public static Box[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Box[0];
                    }
                }
            }
            return emptyArray;
        }

        public Box() {
            // Starts every instance in the default state, so mergeFrom on a new Box behaves as a
            // fresh parse.
            clear();
        }

        /**
         * Resets in place and returns this so calls can be chained. Calling it before mergeFrom
         * turns a merge into a replace.
         */
        public Box clear() {
            header = null;
            body = "";
            unknownFieldData = null;
            // -1 marks the size as unknown, so the next getSerializedSize recomputes it instead of
            // reusing a size measured before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // writeMessage writes the tag, then the header's cached length, then its bytes. That
            // length is only current if sizes were computed after the last change, which
            // MessageNano.toByteArray does before it writes.
            if (header != null) { output.writeMessage(1, header); }
            // body must not be null here, since equals is called on it. An empty body is left out
            // and reads back as "".
            if (!body.equals("")) { output.writeString(2, body); }
            // Unknown fields kept by mergeFrom are written last, after every known field.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // These tests must match writeTo exactly. A field that is counted but not written, or
            // written but not counted, makes a parent's length prefix disagree with the bytes that
            // follow it.
            if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, header); }
            // For body "hi" this adds 4: 1 tag byte, 1 length byte and 2 UTF-8 bytes.
            if (!body.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, body); }
            return size;
        }

        @Override
        public Box mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag gives 0 at end of buffer, and also at the end of the length limit set
                // while this Box is read as a nested message, so both exits end here.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2, length-delimited: 1 << 3 | 2.
                    case 10: {
                        // A second field-1 record merges into the existing header instead of
                        // replacing it. Each Text field it carries overwrites the earlier value,
                        // and the other fields are kept.
                        if (header == null) { header = new Text(); } input.readMessage(header);
                        break;
                    }
                    // Tag 18 is field 2, wire type 2; if the field repeats, the last body read
                    // wins.
                    case 18: {
                        body = input.readString();
                        break;
                    }
                    // Any other tag, including field 1 or 2 sent with another wire type, is kept
                    // whole as unknown data and written back by writeTo.
                    default:
                        // false means an end-group tag stopped the read; parseFrom reports that as
                        // InvalidProtocolBufferNanoException because the last tag was not 0.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Reads data into a new Box. Truncated or malformed bytes, or a stray end-group tag, raise
         * InvalidProtocolBufferNanoException instead of returning a partial message.
         */
        public static Box parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Box(), data);
        }

        /**
         * A repeated list of Box.
         */
        public static final class BoxList extends ExtendableMessageNano<BoxList> {
            /**
             * Kept apart from Box's shared array: this one is the empty array of lists, not of
             * items.
             */
            private static volatile BoxList[] emptyArray;
            /**
             * Starts as Box's shared empty array and is replaced, never written into, as items
             * arrive. Callers may also assign any array, and null slots in it are skipped on
             * output.
             */
            public Box[] items;

            public static BoxList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new BoxList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public BoxList() {
                clear();
            }

            public BoxList clear() {
                // Sharing the zero-length array avoids an allocation per list; a length-0 array
                // has no slot that any list could change.
                items = Box.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Each non-null item is its own field-1 record, so output order is array order.
                for (Box v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Null items are skipped here exactly as in writeTo. Three Box items of 5 bytes
                // each add 3 × (1 + 1 + 5) = 21.
                for (Box v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public BoxList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    // Only tag 10 is read as an item; anything else, including a field-1 record
                    // with another wire type, becomes unknown data.
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Each record grows the array by one: with 2 items held, copyOf makes
                            // length 3 and the new Box goes to index 2.
                            Box item = new Box(); input.readMessage(item); Box[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static BoxList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new BoxList(), data);
            }
        }
    }

    /**
     * Carries an int kind, a label string and, in field 3, a whole Status2.StatusList; Root holds
     * it as field 19.
     */
    public static final class Choice extends ExtendableMessageNano<Choice> {
        private static volatile Choice[] emptyArray;
        /**
         * 0 is also the absent value. A negative kind still round-trips but costs a 10-byte
         * varint.
         */
        public int kind;
        public String label;
        /**
         * A single nested list, not a repeated field: all its items travel inside one field-3
         * record.
         */
        public Status2.StatusList option;

        public static Choice[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Choice[0];
                    }
                }
            }
            return emptyArray;
        }

        public Choice() {
            clear();
        }

        /**
         * Drops the option reference instead of emptying the list, so a list taken from this
         * Choice earlier keeps its items.
         */
        public Choice clear() {
            kind = 0;
            label = "";
            option = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // writeInt32 sends a negative int sign-extended to 64 bits, so kind = -1 takes 1 tag
            // byte plus 10 value bytes.
            if (kind != 0) { output.writeInt32(1, kind); }
            if (!label.equals("")) { output.writeString(2, label); }
            if (option != null) { output.writeMessage(3, option); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // kind = 5 adds 2 bytes here, kind = 300 adds 3 and kind = -1 adds 11, matching what
            // writeTo sends.
            if (kind != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, kind); }
            if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, label); }
            if (option != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, option); }
            return size;
        }

        @Override
        public Choice mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with wire type 0, a varint.
                    case 8: {
                        kind = input.readInt32();
                        break;
                    }
                    case 18: {
                        label = input.readString();
                        break;
                    }
                    case 26: {
                        // Two field-3 records merge into the same list, so their items are
                        // appended: 2 items and then 3 items leave option.items with 5.
                        if (option == null) { option = new Status2.StatusList(); } input.readMessage(option);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Choice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Choice(), data);
        }
    }

    /**
     * Holds one string in field 1; Root carries it as field 22, in its field named meta.
     */
    public static final class Code extends ExtendableMessageNano<Code> {
        private static volatile Code[] emptyArray;
        /**
         * Never null after clear(). "" is not written, so an empty Code has no bytes of its own.
         */
        public String value;

        public static Code[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Code[0];
                    }
                }
            }
            return emptyArray;
        }

        public Code() {
            clear();
        }

        public Code clear() {
            value = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // With value "" nothing is written here, yet a parent holding the reference still
            // writes a tag and a zero length for it.
            if (!value.equals("")) { output.writeString(1, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!value.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, value); }
            return size;
        }

        @Override
        public Code mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited; if the record repeats, the last string
                    // wins.
                    case 10: {
                        value = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Code parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Code(), data);
        }
    }

    /**
     * Eight settings in fields 1 to 8: four int32 values, a bool, two strings and a nested Detail.
     * Root holds it as field 5.
     */
    public static final class Config extends ExtendableMessageNano<Config> {
        private static volatile Config[] emptyArray;
        public int mode;
        public int level;
        /**
         * Only true goes on the wire: writeBool(3, true) costs 2 bytes and false costs none, so a
         * sent false and an unset flag read the same.
         */
        public boolean enabled;
        /**
         * A plain int32 like the others; nothing in this code reads single bits of it.
         */
        public int flags;
        public String label;
        public String hint;
        public int order;
        /**
         * Null when absent; a field-8 record creates it on demand in mergeFrom.
         */
        public Detail detail;

        public static Config[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Config[0];
                    }
                }
            }
            return emptyArray;
        }

        public Config() {
            clear();
        }

        /**
         * Resets all eight fields and the unknown data. A Detail referenced before stays
         * unchanged, because only the reference is dropped.
         */
        public Config clear() {
            mode = 0;
            level = 0;
            enabled = false;
            flags = 0;
            label = "";
            hint = "";
            order = 0;
            detail = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in number order, 1 to 8. mergeFrom accepts them in any order, so this
            // order only matters for byte-for-byte output.
            if (mode != 0) { output.writeInt32(1, mode); }
            if (level != 0) { output.writeInt32(2, level); }
            if (enabled) { output.writeBool(3, enabled); }
            if (flags != 0) { output.writeInt32(4, flags); }
            if (!label.equals("")) { output.writeString(5, label); }
            if (!hint.equals("")) { output.writeString(6, hint); }
            if (order != 0) { output.writeInt32(7, order); }
            // The Detail's length comes from its cache, so it must have been measured after its
            // last change before this write.
            if (detail != null) { output.writeMessage(8, detail); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The base class adds the size of any unknown fields kept from parsing.
            int size = super.computeSerializedSize();
            if (mode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, mode); }
            if (level != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, level); }
            if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(3, enabled); }
            if (flags != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, flags); }
            if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, label); }
            if (!hint.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, hint); }
            if (order != 0) { size += CodedOutputByteBufferNano.computeInt32Size(7, order); }
            // A Detail with kind 1 and nothing else is 2 bytes, so this adds 4: 1 tag byte, 1
            // length byte and those 2.
            if (detail != null) { size += CodedOutputByteBufferNano.computeMessageSize(8, detail); }
            return size;
        }

        @Override
        public Config mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, a varint; if mode repeats, the last value wins.
                    case 8: {
                        mode = input.readInt32();
                        break;
                    }
                    case 16: {
                        level = input.readInt32();
                        break;
                    }
                    // Tag 24 is field 3, a varint; readBool takes any nonzero varint as true.
                    case 24: {
                        enabled = input.readBool();
                        break;
                    }
                    case 32: {
                        flags = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5, length-delimited: 5 << 3 | 2.
                    case 42: {
                        label = input.readString();
                        break;
                    }
                    case 50: {
                        hint = input.readString();
                        break;
                    }
                    // Tag 56 is field 7, a varint: 7 << 3 | 0.
                    case 56: {
                        order = input.readInt32();
                        break;
                    }
                    // Tag 66 is field 8, length-delimited; a second Detail record merges into the
                    // first field by field.
                    case 66: {
                        if (detail == null) { detail = new Detail(); } input.readMessage(detail);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Config parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Config(), data);
        }
    }

    /**
     * One int32, total, in field 1; Root holds it as field 4.
     */
    public static final class Count extends ExtendableMessageNano<Count> {
        private static volatile Count[] emptyArray;
        /**
         * 0 is not written, so after a round trip a Count of 0 cannot be told from an empty one.
         */
        public int total;

        public static Count[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Count[0];
                    }
                }
            }
            return emptyArray;
        }

        public Count() {
            clear();
        }

        public Count clear() {
            total = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // total = 300 costs 3 bytes, 1 tag and 2 varint bytes; total = 0 costs nothing.
            if (total != 0) { output.writeInt32(1, total); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Uses the same skip test as writeTo. A negative total counts 11 bytes: 1 tag and 10
            // value.
            if (total != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, total); }
            return size;
        }

        @Override
        public Count mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, a varint; the last total read wins.
                    case 8: {
                        total = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Count parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Count(), data);
        }
    }

    /**
     * Four strings in fields 1 to 4; Pair2 holds it as field 1. Values are kept as given and
     * written in UTF-8 when non-empty.
     */
    public static final class Credentials extends ExtendableMessageNano<Credentials> {
        private static volatile Credentials[] emptyArray;
        public String username;
        public String password;
        public String token;
        public String session;

        public static Credentials[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Credentials[0];
                    }
                }
            }
            return emptyArray;
        }

        public Credentials() {
            clear();
        }

        /**
         * Sets every string to "", which writeTo treats as absent.
         */
        public Credentials clear() {
            username = "";
            password = "";
            token = "";
            session = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each string is tested on its own, so any subset of the four can be sent.
            if (!username.equals("")) { output.writeString(1, username); }
            if (!password.equals("")) { output.writeString(2, password); }
            if (!token.equals("")) { output.writeString(3, token); }
            if (!session.equals("")) { output.writeString(4, session); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A username of "ab" adds 4 bytes: 1 tag, 1 length and 2 bytes of text.
            if (!username.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, username); }
            if (!password.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, password); }
            if (!token.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, token); }
            if (!session.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, session); }
            return size;
        }

        @Override
        public Credentials mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10, 18, 26 and 34 are fields 1 to 4, each length-delimited; a repeat
                    // keeps the last value.
                    case 10: {
                        username = input.readString();
                        break;
                    }
                    case 18: {
                        password = input.readString();
                        break;
                    }
                    case 26: {
                        token = input.readString();
                        break;
                    }
                    case 34: {
                        session = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Credentials parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Credentials(), data);
        }
    }

    /**
     * A kind, a label and three Value slots in fields 3, 4 and 5; Config holds it as field 8.
     */
    public static final class Detail extends ExtendableMessageNano<Detail> {
        private static volatile Detail[] emptyArray;
        public int kind;
        public String label;
        /**
         * The three Value slots share a type but are filled and written independently; any of them
         * may be null.
         */
        public Value first;
        public Value second;
        public Value third;

        public static Detail[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Detail[0];
                    }
                }
            }
            return emptyArray;
        }

        public Detail() {
            clear();
        }

        /**
         * The Value slots are dropped by reference, not cleared, so Values handed out before keep
         * their contents.
         */
        public Detail clear() {
            kind = 0;
            label = "";
            first = null;
            second = null;
            third = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (kind != 0) { output.writeInt32(1, kind); }
            if (!label.equals("")) { output.writeString(2, label); }
            // Slots are written in the order first, second, third, so output follows field numbers
            // 3 to 5.
            if (first != null) { output.writeMessage(3, first); }
            if (second != null) { output.writeMessage(4, second); }
            if (third != null) { output.writeMessage(5, third); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kind != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, kind); }
            if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, label); }
            // A Value with only name "x" is 3 bytes, so this slot adds 5: 1 tag, 1 length and
            // those 3.
            if (first != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, first); }
            if (second != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, second); }
            if (third != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, third); }
            return size;
        }

        @Override
        public Detail mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, a varint.
                    case 8: {
                        kind = input.readInt32();
                        break;
                    }
                    case 18: {
                        label = input.readString();
                        break;
                    }
                    // Tags 26, 34 and 42 are fields 3, 4 and 5. Each creates its Value the first
                    // time it is seen and merges later records into it.
                    case 26: {
                        if (first == null) { first = new Value(); } input.readMessage(first);
                        break;
                    }
                    case 34: {
                        if (second == null) { second = new Value(); } input.readMessage(second);
                        break;
                    }
                    case 42: {
                        if (third == null) { third = new Value(); } input.readMessage(third);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Detail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Detail(), data);
        }
    }

    /**
     * Three strings, name, type and value, in fields 1 to 3; EntryList wraps it for Plan.from and
     * Plan.to.
     */
    public static final class Entry2 extends ExtendableMessageNano<Entry2> {
        private static volatile Entry2[] emptyArray;
        public String name;
        public String type;
        public String value;

        public static Entry2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Entry2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Entry2() {
            clear();
        }

        /**
         * All three strings start as "" and are left out of the output until set.
         */
        public Entry2 clear() {
            name = "";
            type = "";
            value = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field-number order; an Entry2 with all three strings empty writes nothing
            // of its own.
            if (!name.equals("")) { output.writeString(1, name); }
            if (!type.equals("")) { output.writeString(2, type); }
            if (!value.equals("")) { output.writeString(3, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // name "a", type "" and value "bc" give 3 + 0 + 4 = 7 bytes.
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            if (!type.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, type); }
            if (!value.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, value); }
            return size;
        }

        @Override
        public Entry2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10, 18 and 26 carry fields 1, 2 and 3; the last record of each wins.
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        type = input.readString();
                        break;
                    }
                    case 26: {
                        value = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Entry2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Entry2(), data);
        }

        /**
         * A repeated list of Entry2.
         */
        public static final class EntryList extends ExtendableMessageNano<EntryList> {
            private static volatile EntryList[] emptyArray;
            /**
             * Starts as Entry2's shared empty array; each parsed item replaces it with a copy one
             * slot longer.
             */
            public Entry2[] items;

            public static EntryList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new EntryList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public EntryList() {
                clear();
            }

            public EntryList clear() {
                // Resets to the shared empty array, so a cleared list holds no items and writes no
                // bytes beyond any unknown data.
                items = Entry2.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 record per non-null item, in array order.
                for (Entry2 v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // One record per item: two Entry2 items of 7 bytes each add 2 × 9 = 18.
                for (Entry2 v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public EntryList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Appends the parsed item at the old length, so the array always holds
                            // exactly as many slots as items read or assigned.
                            Entry2 item = new Entry2(); input.readMessage(item); Entry2[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static EntryList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new EntryList(), data);
            }
        }
    }

    /**
     * One bool in field 1; Root holds it as field 10.
     */
    public static final class Flag extends ExtendableMessageNano<Flag> {
        private static volatile Flag[] emptyArray;
        /**
         * false is not written, so a Flag with on = false has no bytes of its own. Its parent,
         * when it holds the reference, still writes a 2-byte record: tag 82 and length 0.
         */
        public boolean on;

        public static Flag[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Flag[0];
                    }
                }
            }
            return emptyArray;
        }

        public Flag() {
            clear();
        }

        public Flag clear() {
            on = false;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // writeBool(1, true) costs 2 bytes: tag 8 and the value 1.
            if (on) { output.writeBool(1, on); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (on) { size += CodedOutputByteBufferNano.computeBoolSize(1, on); }
            return size;
        }

        @Override
        public Flag mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, a varint; any nonzero value reads as true.
                    case 8: {
                        on = input.readBool();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Flag parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Flag(), data);
        }
    }

    /**
     * A bool and a Name.NameList in field 2; Root holds it as field 12.
     */
    public static final class Flagged extends ExtendableMessageNano<Flagged> {
        private static volatile Flagged[] emptyArray;
        public boolean active;
        /**
         * A nested list inside one field-2 record; repeated records merge and append their names.
         */
        public Name.NameList details;

        public static Flagged[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Flagged[0];
                    }
                }
            }
            return emptyArray;
        }

        public Flagged() {
            clear();
        }

        /**
         * Drops the list reference rather than emptying the list.
         */
        public Flagged clear() {
            active = false;
            details = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (active) { output.writeBool(1, active); }
            // The NameList's size must be current, since writeMessage uses its cached length.
            if (details != null) { output.writeMessage(2, details); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (active) { size += CodedOutputByteBufferNano.computeBoolSize(1, active); }
            // A NameList of one Name "x" is 5 bytes, so this adds 7: 1 tag, 1 length and those 5.
            if (details != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, details); }
            return size;
        }

        @Override
        public Flagged mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8: {
                        active = input.readBool();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited.
                    case 18: {
                        if (details == null) { details = new Name.NameList(); } input.readMessage(details);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Flagged parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Flagged(), data);
        }
    }

    /**
     * Wraps one Tag2 in field 1. Owner has the same layout, so bytes written by one parse as the
     * other. Root holds a Holder as field 6.
     */
    public static final class Holder extends ExtendableMessageNano<Holder> {
        private static volatile Holder[] emptyArray;
        /**
         * Null when absent; a field-1 record creates it, and later records merge into it.
         */
        public Tag2 tag;

        public static Holder[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Holder[0];
                    }
                }
            }
            return emptyArray;
        }

        public Holder() {
            clear();
        }

        public Holder clear() {
            tag = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (tag != null) { output.writeMessage(1, tag); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A Tag2 with name "k" and value "v" is 6 bytes, so this adds 8.
            if (tag != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, tag); }
            return size;
        }

        @Override
        public Holder mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited.
                    case 10: {
                        if (tag == null) { tag = new Tag2(); } input.readMessage(tag);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Holder parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Holder(), data);
        }
    }

    /**
     * Four strings in fields 1 to 4; Pair2 holds it as field 2.
     */
    public static final class Identity extends ExtendableMessageNano<Identity> {
        private static volatile Identity[] emptyArray;
        public String first;
        public String middle;
        public String last;
        public String suffix;

        public static Identity[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Identity[0];
                    }
                }
            }
            return emptyArray;
        }

        public Identity() {
            clear();
        }

        /**
         * All four start as "" and stay out of the output until set.
         */
        public Identity clear() {
            first = "";
            middle = "";
            last = "";
            suffix = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each part is written only when non-empty, so a lone last name costs one record.
            if (!first.equals("")) { output.writeString(1, first); }
            if (!middle.equals("")) { output.writeString(2, middle); }
            if (!last.equals("")) { output.writeString(3, last); }
            if (!suffix.equals("")) { output.writeString(4, suffix); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // first "Al" and last "Bo" give 4 + 4 = 8 bytes.
            if (!first.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, first); }
            if (!middle.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, middle); }
            if (!last.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, last); }
            if (!suffix.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, suffix); }
            return size;
        }

        @Override
        public Identity mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10, 18, 26 and 34 are fields 1 to 4, each length-delimited; a repeat
                    // keeps the last value.
                    case 10: {
                        first = input.readString();
                        break;
                    }
                    case 18: {
                        middle = input.readString();
                        break;
                    }
                    case 26: {
                        last = input.readString();
                        break;
                    }
                    case 34: {
                        suffix = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Identity parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Identity(), data);
        }
    }

    /**
     * A Text header and two strings, title and body; InfoList wraps it for Link.target.
     */
    public static final class Info extends ExtendableMessageNano<Info> {
        private static volatile Info[] emptyArray;
        /**
         * Null when absent; built on the first field-1 record.
         */
        public Text header;
        public String title;
        public String body;

        public static Info[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Info[0];
                    }
                }
            }
            return emptyArray;
        }

        public Info() {
            clear();
        }

        /**
         * Drops the header reference; a Text handed out earlier is left as it was.
         */
        public Info clear() {
            header = null;
            title = "";
            body = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Header first, then title and body, in field-number order.
            if (header != null) { output.writeMessage(1, header); }
            if (!title.equals("")) { output.writeString(2, title); }
            if (!body.equals("")) { output.writeString(3, body); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A header with only primary "x" is 3 bytes, so it adds 5 here.
            if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, header); }
            if (!title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, title); }
            if (!body.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, body); }
            return size;
        }

        @Override
        public Info mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 merges into any existing header, while tags 18 and 26 overwrite title
                    // and body.
                    case 10: {
                        if (header == null) { header = new Text(); } input.readMessage(header);
                        break;
                    }
                    case 18: {
                        title = input.readString();
                        break;
                    }
                    case 26: {
                        body = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Info parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Info(), data);
        }

        /**
         * A repeated list of Info.
         */
        public static final class InfoList extends ExtendableMessageNano<InfoList> {
            private static volatile InfoList[] emptyArray;
            /**
             * Starts as Info's shared empty array and grows by copying, one slot per parsed item.
             */
            public Info[] items;

            public static InfoList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new InfoList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public InfoList() {
                clear();
            }

            public InfoList clear() {
                // The shared empty array holds no items, so a cleared list writes only unknown
                // data.
                items = Info.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 record per non-null item; null slots disappear on a round trip.
                for (Info v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Must skip the same null slots as writeTo, or the length prefix that Link writes
                // for this list would be wrong.
                for (Info v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public InfoList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // With 0 items held, copyOf yields length 1 and the Info goes to index
                            // 0.
                            Info item = new Info(); input.readMessage(item); Info[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static InfoList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new InfoList(), data);
            }
        }
    }

    /**
     * Two strings, text and hint, in fields 1 and 2; LabelList wraps it for Plan2.group.
     */
    public static final class Label extends ExtendableMessageNano<Label> {
        private static volatile Label[] emptyArray;
        public String text;
        public String hint;

        public static Label[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Label[0];
                    }
                }
            }
            return emptyArray;
        }

        public Label() {
            clear();
        }

        public Label clear() {
            // Both strings start as "" and are omitted until set.
            text = "";
            hint = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!text.equals("")) { output.writeString(1, text); }
            if (!hint.equals("")) { output.writeString(2, hint); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // text "ok" with no hint gives 4 bytes.
            if (!text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, text); }
            if (!hint.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, hint); }
            return size;
        }

        @Override
        public Label mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 and tag 18 is field 2, both length-delimited.
                    case 10: {
                        text = input.readString();
                        break;
                    }
                    case 18: {
                        hint = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Label parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Label(), data);
        }

        /**
         * A repeated list of Label.
         */
        public static final class LabelList extends ExtendableMessageNano<LabelList> {
            private static volatile LabelList[] emptyArray;
            /**
             * Starts as Label's shared empty array; an assigned array may hold nulls, which the
             * output skips.
             */
            public Label[] items;

            public static LabelList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new LabelList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public LabelList() {
                clear();
            }

            public LabelList clear() {
                items = Label.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 record per non-null item.
                for (Label v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Two Labels of 4 bytes each add 2 × 6 = 12.
                for (Label v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public LabelList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Appends at index items.length after copying into an array one slot
                            // longer.
                            Label item = new Label(); input.readMessage(item); Label[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static LabelList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LabelList(), data);
            }
        }
    }

    /**
     * Three int32 values, defaultLevel, maxLevel and minLevel, in fields 1 to 3. Root holds it as
     * field 9, in its field named mode.
     */
    public static final class Level2 extends ExtendableMessageNano<Level2> {
        private static volatile Level2[] emptyArray;
        /**
         * Nothing in this code relates the three values; whatever order or range arrives is kept
         * as read.
         */
        public int defaultLevel;
        public int maxLevel;
        public int minLevel;

        public static Level2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Level2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Level2() {
            clear();
        }

        public Level2 clear() {
            defaultLevel = 0;
            maxLevel = 0;
            minLevel = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each value is written only when non-zero, so a level of 0 reads back as unset.
            if (defaultLevel != 0) { output.writeInt32(1, defaultLevel); }
            if (maxLevel != 0) { output.writeInt32(2, maxLevel); }
            if (minLevel != 0) { output.writeInt32(3, minLevel); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // defaultLevel 3, maxLevel 10 and minLevel 0 give 2 + 2 + 0 = 4 bytes.
            if (defaultLevel != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, defaultLevel); }
            if (maxLevel != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, maxLevel); }
            if (minLevel != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, minLevel); }
            return size;
        }

        @Override
        public Level2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 8, 16 and 24 are fields 1, 2 and 3, each a varint.
                    case 8: {
                        defaultLevel = input.readInt32();
                        break;
                    }
                    case 16: {
                        maxLevel = input.readInt32();
                        break;
                    }
                    case 24: {
                        minLevel = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Level2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Level2(), data);
        }
    }

    /**
     * A url string, a list of Info as target and a Text header, in fields 1 to 3; Root holds it as
     * field 18.
     */
    public static final class Link extends ExtendableMessageNano<Link> {
        private static volatile Link[] emptyArray;
        public String url;
        /**
         * One nested InfoList; repeated field-2 records merge and append their items.
         */
        public Info.InfoList target;
        public Text header;

        public static Link[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Link[0];
                    }
                }
            }
            return emptyArray;
        }

        public Link() {
            clear();
        }

        /**
         * Drops both message references rather than clearing them in place.
         */
        public Link clear() {
            url = "";
            target = null;
            header = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // url goes first, then target and header, in field-number order.
            if (!url.equals("")) { output.writeString(1, url); }
            if (target != null) { output.writeMessage(2, target); }
            if (header != null) { output.writeMessage(3, header); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!url.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, url); }
            // An InfoList of one 5-byte Info is 7 bytes, so target adds 9.
            if (target != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, target); }
            if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, header); }
            return size;
        }

        @Override
        public Link mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        url = input.readString();
                        break;
                    }
                    // Tag 18 is field 2. The list is created once, and every later record appends
                    // to it.
                    case 18: {
                        if (target == null) { target = new Info.InfoList(); } input.readMessage(target);
                        break;
                    }
                    case 26: {
                        if (header == null) { header = new Text(); } input.readMessage(header);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Link parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Link(), data);
        }
    }

    /**
     * Three strings, key, value and unit, in fields 1 to 3; Record holds it as field 9.
     */
    public static final class Meta extends ExtendableMessageNano<Meta> {
        private static volatile Meta[] emptyArray;
        public String key;
        public String value;
        public String unit;

        public static Meta[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Meta[0];
                    }
                }
            }
            return emptyArray;
        }

        public Meta() {
            clear();
        }

        /**
         * All three start as "" and are left out until set.
         */
        public Meta clear() {
            key = "";
            value = "";
            unit = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!key.equals("")) { output.writeString(1, key); }
            if (!value.equals("")) { output.writeString(2, value); }
            if (!unit.equals("")) { output.writeString(3, unit); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // key "t", value "20" and unit "" give 3 + 4 = 7 bytes.
            if (!key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, key); }
            if (!value.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, value); }
            if (!unit.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, unit); }
            return size;
        }

        @Override
        public Meta mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10, 18 and 26 are fields 1 to 3; the last record of each wins.
                    case 10: {
                        key = input.readString();
                        break;
                    }
                    case 18: {
                        value = input.readString();
                        break;
                    }
                    case 26: {
                        unit = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Meta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Meta(), data);
        }
    }

    /**
     * One string in field 1; NameList wraps it for Flagged.details.
     */
    public static final class Name extends ExtendableMessageNano<Name> {
        private static volatile Name[] emptyArray;
        public String value;

        public static Name[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Name[0];
                    }
                }
            }
            return emptyArray;
        }

        public Name() {
            clear();
        }

        public Name clear() {
            value = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty Name has no bytes of its own but still counts as an item in its list.
            if (!value.equals("")) { output.writeString(1, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!value.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, value); }
            return size;
        }

        @Override
        public Name mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        // A repeated field-1 record keeps the last string.
                        value = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Name parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Name(), data);
        }

        /**
         * A repeated list of Name.
         */
        public static final class NameList extends ExtendableMessageNano<NameList> {
            private static volatile NameList[] emptyArray;
            /**
             * Starts as Name's shared empty array and is replaced by a longer copy for each parsed
             * item.
             */
            public Name[] items;

            public static NameList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new NameList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public NameList() {
                clear();
            }

            public NameList clear() {
                items = Name.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Each non-null Name becomes its own field-1 record, even an empty one, which
                // costs 2 bytes.
                for (Name v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Three empty Names add 3 × 2 = 6 bytes.
                for (Name v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public NameList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Appends at the old length, so items keep the order they arrived in.
                            Name item = new Name(); input.readMessage(item); Name[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static NameList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NameList(), data);
            }
        }
    }

    /**
     * A bool and three int32 values, level, mode and priority, in fields 1 to 4; Root holds it as
     * field 11.
     */
    public static final class Option extends ExtendableMessageNano<Option> {
        private static volatile Option[] emptyArray;
        public boolean active;
        public int level;
        public int mode;
        public int priority;

        public static Option[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Option[0];
                    }
                }
            }
            return emptyArray;
        }

        public Option() {
            clear();
        }

        /**
         * Sets all four fields to their zero values, which writeTo treats as absent.
         */
        public Option clear() {
            active = false;
            level = 0;
            mode = 0;
            priority = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // active is written only when true, and the ints only when non-zero.
            if (active) { output.writeBool(1, active); }
            if (level != 0) { output.writeInt32(2, level); }
            if (mode != 0) { output.writeInt32(3, mode); }
            if (priority != 0) { output.writeInt32(4, priority); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // active true and priority 2 give 2 + 2 = 4 bytes.
            if (active) { size += CodedOutputByteBufferNano.computeBoolSize(1, active); }
            if (level != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, level); }
            if (mode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, mode); }
            if (priority != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, priority); }
            return size;
        }

        @Override
        public Option mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 8, 16, 24 and 32 are fields 1 to 4, all varints.
                    case 8: {
                        active = input.readBool();
                        break;
                    }
                    case 16: {
                        level = input.readInt32();
                        break;
                    }
                    case 24: {
                        mode = input.readInt32();
                        break;
                    }
                    case 32: {
                        priority = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Option parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Option(), data);
        }
    }

    /**
     * Wraps one Tag2 in field 1, the same layout as Holder; Root holds it as field 7.
     */
    public static final class Owner extends ExtendableMessageNano<Owner> {
        private static volatile Owner[] emptyArray;
        public Tag2 tag;

        public static Owner[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Owner[0];
                    }
                }
            }
            return emptyArray;
        }

        public Owner() {
            clear();
        }

        public Owner clear() {
            tag = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (tag != null) { output.writeMessage(1, tag); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Gives the same size as a Holder with the same Tag2.
            if (tag != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, tag); }
            return size;
        }

        @Override
        public Owner mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 creates the Tag2 once; later records merge into it.
                    case 10: {
                        if (tag == null) { tag = new Tag2(); } input.readMessage(tag);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Owner parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Owner(), data);
        }
    }

    /**
     * Pairs a Credentials in field 1 with an Identity in field 2; Record holds it as field 10.
     */
    public static final class Pair2 extends ExtendableMessageNano<Pair2> {
        private static volatile Pair2[] emptyArray;
        public Credentials credentials;
        public Identity identity;

        public static Pair2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Pair2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Pair2() {
            clear();
        }

        /**
         * Drops both references; objects handed out earlier keep their values.
         */
        public Pair2 clear() {
            credentials = null;
            identity = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each part is written only when non-null, its cached length first and its bytes
            // after.
            if (credentials != null) { output.writeMessage(1, credentials); }
            if (identity != null) { output.writeMessage(2, identity); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // An Identity with only first "Al" is 4 bytes, so it adds 6.
            if (credentials != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, credentials); }
            if (identity != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, identity); }
            return size;
        }

        @Override
        public Pair2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 create each part the first time they are seen and merge
                    // repeats into it.
                    case 10: {
                        if (credentials == null) { credentials = new Credentials(); } input.readMessage(credentials);
                        break;
                    }
                    case 18: {
                        if (identity == null) { identity = new Identity(); } input.readMessage(identity);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Pair2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Pair2(), data);
        }
    }

    /**
     * A Text start, two Entry2 lists, from and to, and a summary string, in fields 1 to 4; Root
     * holds it as field 17.
     */
    public static final class Plan extends ExtendableMessageNano<Plan> {
        private static volatile Plan[] emptyArray;
        public Text start;
        /**
         * from and to share a type but are separate lists, in fields 2 and 3.
         */
        public Entry2.EntryList from;
        public Entry2.EntryList to;
        public String summary;

        public static Plan[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Plan[0];
                    }
                }
            }
            return emptyArray;
        }

        public Plan() {
            clear();
        }

        /**
         * Drops the three message references and empties the summary.
         */
        public Plan clear() {
            start = null;
            from = null;
            to = null;
            summary = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in order 1 to 4; each list is one length-prefixed record.
            if (start != null) { output.writeMessage(1, start); }
            if (from != null) { output.writeMessage(2, from); }
            if (to != null) { output.writeMessage(3, to); }
            if (!summary.equals("")) { output.writeString(4, summary); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (start != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, start); }
            // An empty but non-null list still adds 2 bytes: its tag and a length of 0.
            if (from != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, from); }
            if (to != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, to); }
            if (!summary.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, summary); }
            return size;
        }

        @Override
        public Plan mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (start == null) { start = new Text(); } input.readMessage(start);
                        break;
                    }
                    // Tags 18 and 26 fill from and to; a repeated record appends to the same list.
                    case 18: {
                        if (from == null) { from = new Entry2.EntryList(); } input.readMessage(from);
                        break;
                    }
                    case 26: {
                        if (to == null) { to = new Entry2.EntryList(); } input.readMessage(to);
                        break;
                    }
                    case 34: {
                        summary = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Plan parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Plan(), data);
        }
    }

    /**
     * A Text header, a name, a Label list and a note, in fields 1 to 4. Root holds it as field 16,
     * in its field named header.
     */
    public static final class Plan2 extends ExtendableMessageNano<Plan2> {
        private static volatile Plan2[] emptyArray;
        public Text header;
        public String name;
        /**
         * One nested LabelList; repeated field-3 records append to it.
         */
        public Label.LabelList group;
        public String note;

        public static Plan2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Plan2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Plan2() {
            clear();
        }

        /**
         * Drops the header and group references rather than clearing them.
         */
        public Plan2 clear() {
            header = null;
            name = "";
            group = null;
            note = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field order, 1 to 4.
            if (header != null) { output.writeMessage(1, header); }
            if (!name.equals("")) { output.writeString(2, name); }
            if (group != null) { output.writeMessage(3, group); }
            if (!note.equals("")) { output.writeString(4, note); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, header); }
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, name); }
            // A group of two 4-byte Labels is 12 bytes, so it adds 14.
            if (group != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, group); }
            if (!note.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, note); }
            return size;
        }

        @Override
        public Plan2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (header == null) { header = new Text(); } input.readMessage(header);
                        break;
                    }
                    case 18: {
                        name = input.readString();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited; the list is created the first time the
                    // tag is seen.
                    case 26: {
                        if (group == null) { group = new Label.LabelList(); } input.readMessage(group);
                        break;
                    }
                    case 34: {
                        note = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Plan2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Plan2(), data);
        }
    }

    /**
     * Eight strings in fields 1 to 8, then a Meta in field 9 and a Pair2 in field 10; RecordList
     * wraps it for Ref2.entries.
     */
    public static final class Record extends ExtendableMessageNano<Record> {
        private static volatile Record[] emptyArray;
        /**
         * The strings start as "" and stay out of the output until set; none of them is checked or
         * parsed further here.
         */
        public String id;
        public String extra;
        public String kind;
        public String title;
        public String description;
        public String url;
        public String path;
        public String mime;
        public Meta meta;
        public Pair2 pair;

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

        /**
         * Resets all ten fields; the Meta and Pair2 referenced before are dropped, not cleared.
         */
        public Record clear() {
            id = "";
            extra = "";
            kind = "";
            title = "";
            description = "";
            url = "";
            path = "";
            mime = "";
            meta = null;
            pair = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field order, 1 to 10; tag 82 for field 10 still fits in one byte.
            if (!id.equals("")) { output.writeString(1, id); }
            if (!extra.equals("")) { output.writeString(2, extra); }
            if (!kind.equals("")) { output.writeString(3, kind); }
            if (!title.equals("")) { output.writeString(4, title); }
            if (!description.equals("")) { output.writeString(5, description); }
            if (!url.equals("")) { output.writeString(6, url); }
            if (!path.equals("")) { output.writeString(7, path); }
            if (!mime.equals("")) { output.writeString(8, mime); }
            if (meta != null) { output.writeMessage(9, meta); }
            if (pair != null) { output.writeMessage(10, pair); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!id.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, id); }
            if (!extra.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, extra); }
            if (!kind.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, kind); }
            if (!title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, title); }
            if (!description.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, description); }
            if (!url.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, url); }
            if (!path.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(7, path); }
            if (!mime.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(8, mime); }
            // A Meta of 7 bytes adds 9 here: 1 tag, 1 length and those 7.
            if (meta != null) { size += CodedOutputByteBufferNano.computeMessageSize(9, meta); }
            if (pair != null) { size += CodedOutputByteBufferNano.computeMessageSize(10, pair); }
            return size;
        }

        @Override
        public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10 to 66 step by 8, one for each string field 1 to 8, all
                    // length-delimited.
                    case 10: {
                        id = input.readString();
                        break;
                    }
                    case 18: {
                        extra = input.readString();
                        break;
                    }
                    case 26: {
                        kind = input.readString();
                        break;
                    }
                    case 34: {
                        title = input.readString();
                        break;
                    }
                    case 42: {
                        description = input.readString();
                        break;
                    }
                    case 50: {
                        url = input.readString();
                        break;
                    }
                    case 58: {
                        path = input.readString();
                        break;
                    }
                    case 66: {
                        mime = input.readString();
                        break;
                    }
                    // Tag 74 is field 9 and tag 82 is field 10; each creates its message once and
                    // merges repeats into it.
                    case 74: {
                        if (meta == null) { meta = new Meta(); } input.readMessage(meta);
                        break;
                    }
                    case 82: {
                        if (pair == null) { pair = new Pair2(); } input.readMessage(pair);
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

        /**
         * A repeated list of Record.
         */
        public static final class RecordList extends ExtendableMessageNano<RecordList> {
            private static volatile RecordList[] emptyArray;
            /**
             * Starts as Record's shared empty array and grows by copying for each parsed item.
             */
            public Record[] items;

            public static RecordList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new RecordList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public RecordList() {
                clear();
            }

            public RecordList clear() {
                items = Record.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 record per non-null Record, in array order.
                for (Record v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Must skip nulls as writeTo does, since Ref2 writes this sum as its length
                // prefix.
                for (Record v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public RecordList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Each Record is read in full before the array grows, so a failed read
                            // adds nothing to items.
                            Record item = new Record(); input.readMessage(item); Record[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static RecordList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RecordList(), data);
            }
        }
    }

    /**
     * A Record list in field 1 and a name in field 2. Root holds it as field 23, in its field
     * named bundle.
     */
    public static final class Ref2 extends ExtendableMessageNano<Ref2> {
        private static volatile Ref2[] emptyArray;
        public Record.RecordList entries;
        public String name;

        public static Ref2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Ref2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Ref2() {
            clear();
        }

        /**
         * Drops the list reference and empties the name.
         */
        public Ref2 clear() {
            entries = null;
            name = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The list goes first, then the name.
            if (entries != null) { output.writeMessage(1, entries); }
            if (!name.equals("")) { output.writeString(2, name); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A list of one 9-byte Record is 11 bytes, so it adds 13.
            if (entries != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, entries); }
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, name); }
            return size;
        }

        @Override
        public Ref2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 creates the list once; later records append their Records to it.
                    case 10: {
                        if (entries == null) { entries = new Record.RecordList(); } input.readMessage(entries);
                        break;
                    }
                    case 18: {
                        name = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Ref2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Ref2(), data);
        }
    }

    /**
     * Two strings, name and path, in fields 1 and 2; Root holds it as field 14.
     */
    public static final class Reference extends ExtendableMessageNano<Reference> {
        private static volatile Reference[] emptyArray;
        public String name;
        public String path;

        public static Reference[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Reference[0];
                    }
                }
            }
            return emptyArray;
        }

        public Reference() {
            clear();
        }

        public Reference clear() {
            name = "";
            path = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each string is written only when non-empty.
            if (!name.equals("")) { output.writeString(1, name); }
            if (!path.equals("")) { output.writeString(2, path); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // name "a" and path "b/c" give 3 + 5 = 8 bytes.
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            if (!path.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, path); }
            return size;
        }

        @Override
        public Reference mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 are fields 1 and 2; the last value wins.
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        path = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Reference parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Reference(), data);
        }
    }

    /**
     * The outer frame: an int version in field 1, an int level in field 8, an int flags in field
     * 24 and 21 optional submessages in the fields between, each read into its own field. Nothing
     * here requires any field to be set or limits how many are set at once.
     */
    public static final class Root extends ExtendableMessageNano<Root> {
        private static volatile Root[] emptyArray;
        /**
         * Field 1, tag 8; 0 is not sent.
         */
        public int version;
        public Spec spec;
        public Setting setting;
        public Count count;
        public Config config;
        /**
         * Holds a Holder message at field 6, tag 50.
         */
        public Holder detail;
        public Owner owner;
        /**
         * A plain int32 at field 8, tag 64; the Level2 message sits apart, in mode at field 9.
         */
        public int level;
        /**
         * Field 9, tag 74: a Level2 carrying three int values.
         */
        public Level2 mode;
        public Flag flag;
        public Option option;
        /**
         * A Flagged message at field 12, tag 98.
         */
        public Flagged settings;
        /**
         * A Title message at field 13, tag 106.
         */
        public Title extra;
        public Reference reference;
        public Toggle toggle;
        /**
         * A Plan2 at field 16, the first field whose tag needs two bytes.
         */
        public Plan2 header;
        public Plan plan;
        public Link link;
        public Choice choice;
        public Slot slot;
        public Route route;
        /**
         * A Code message at field 22, tag 178.
         */
        public Code meta;
        /**
         * A Ref2 at field 23, tag 186.
         */
        public Ref2 bundle;
        /**
         * An int32 at field 24, tag 192, which also needs a two-byte tag.
         */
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

        /**
         * Nulls every submessage reference instead of clearing each one, so submessages taken from
         * this Root earlier keep their contents.
         */
        public Root clear() {
            version = 0;
            spec = null;
            setting = null;
            count = null;
            config = null;
            detail = null;
            owner = null;
            level = 0;
            mode = null;
            flag = null;
            option = null;
            settings = null;
            extra = null;
            reference = null;
            toggle = null;
            header = null;
            plan = null;
            link = null;
            choice = null;
            slot = null;
            route = null;
            meta = null;
            bundle = null;
            flags = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Output runs in field order 1 to 24, with unknown data last; any field equal to its
            // default is skipped.
            if (version != 0) { output.writeInt32(1, version); }
            if (spec != null) { output.writeMessage(2, spec); }
            if (setting != null) { output.writeMessage(3, setting); }
            if (count != null) { output.writeMessage(4, count); }
            if (config != null) { output.writeMessage(5, config); }
            if (detail != null) { output.writeMessage(6, detail); }
            if (owner != null) { output.writeMessage(7, owner); }
            if (level != 0) { output.writeInt32(8, level); }
            if (mode != null) { output.writeMessage(9, mode); }
            if (flag != null) { output.writeMessage(10, flag); }
            if (option != null) { output.writeMessage(11, option); }
            if (settings != null) { output.writeMessage(12, settings); }
            if (extra != null) { output.writeMessage(13, extra); }
            if (reference != null) { output.writeMessage(14, reference); }
            if (toggle != null) { output.writeMessage(15, toggle); }
            // From field 16 on, the tag no longer fits in 7 bits, so tag 130 goes out as the two
            // varint bytes 0x82 0x01.
            if (header != null) { output.writeMessage(16, header); }
            if (plan != null) { output.writeMessage(17, plan); }
            if (link != null) { output.writeMessage(18, link); }
            if (choice != null) { output.writeMessage(19, choice); }
            if (slot != null) { output.writeMessage(20, slot); }
            if (route != null) { output.writeMessage(21, route); }
            if (meta != null) { output.writeMessage(22, meta); }
            if (bundle != null) { output.writeMessage(23, bundle); }
            // flags = 1 costs 3 bytes: 2 for tag 192 and 1 for the value.
            if (flags != 0) { output.writeInt32(24, flags); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // With only version = 1 set, the total is 2: one tag byte and one value byte.
            if (version != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, version); }
            if (spec != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, spec); }
            if (setting != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, setting); }
            if (count != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, count); }
            if (config != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, config); }
            if (detail != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, detail); }
            if (owner != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, owner); }
            if (level != 0) { size += CodedOutputByteBufferNano.computeInt32Size(8, level); }
            if (mode != null) { size += CodedOutputByteBufferNano.computeMessageSize(9, mode); }
            if (flag != null) { size += CodedOutputByteBufferNano.computeMessageSize(10, flag); }
            if (option != null) { size += CodedOutputByteBufferNano.computeMessageSize(11, option); }
            if (settings != null) { size += CodedOutputByteBufferNano.computeMessageSize(12, settings); }
            if (extra != null) { size += CodedOutputByteBufferNano.computeMessageSize(13, extra); }
            if (reference != null) { size += CodedOutputByteBufferNano.computeMessageSize(14, reference); }
            if (toggle != null) { size += CodedOutputByteBufferNano.computeMessageSize(15, toggle); }
            // A Plan2 of 4 bytes adds 7 here: 2 tag bytes, 1 length byte and those 4.
            if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(16, header); }
            if (plan != null) { size += CodedOutputByteBufferNano.computeMessageSize(17, plan); }
            if (link != null) { size += CodedOutputByteBufferNano.computeMessageSize(18, link); }
            if (choice != null) { size += CodedOutputByteBufferNano.computeMessageSize(19, choice); }
            if (slot != null) { size += CodedOutputByteBufferNano.computeMessageSize(20, slot); }
            if (route != null) { size += CodedOutputByteBufferNano.computeMessageSize(21, route); }
            if (meta != null) { size += CodedOutputByteBufferNano.computeMessageSize(22, meta); }
            if (bundle != null) { size += CodedOutputByteBufferNano.computeMessageSize(23, bundle); }
            if (flags != 0) { size += CodedOutputByteBufferNano.computeInt32Size(24, flags); }
            // Every line above mirrors one in writeTo. Adding a field means adding it to clear,
            // writeTo, this method and mergeFrom together.
            return size;
        }

        @Override
        public Root mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, a varint.
                    case 8: {
                        version = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (spec == null) { spec = new Spec(); } input.readMessage(spec);
                        break;
                    }
                    case 26: {
                        if (setting == null) { setting = new Setting(); } input.readMessage(setting);
                        break;
                    }
                    case 34: {
                        if (count == null) { count = new Count(); } input.readMessage(count);
                        break;
                    }
                    case 42: {
                        if (config == null) { config = new Config(); } input.readMessage(config);
                        break;
                    }
                    // Tag 50 is field 6, length-delimited, read into a Holder.
                    case 50: {
                        if (detail == null) { detail = new Holder(); } input.readMessage(detail);
                        break;
                    }
                    case 58: {
                        if (owner == null) { owner = new Owner(); } input.readMessage(owner);
                        break;
                    }
                    // Tag 64 is field 8, a varint, read into level.
                    case 64: {
                        level = input.readInt32();
                        break;
                    }
                    // Tag 74 is field 9, read into a Level2 held in mode.
                    case 74: {
                        if (mode == null) { mode = new Level2(); } input.readMessage(mode);
                        break;
                    }
                    case 82: {
                        if (flag == null) { flag = new Flag(); } input.readMessage(flag);
                        break;
                    }
                    case 90: {
                        if (option == null) { option = new Option(); } input.readMessage(option);
                        break;
                    }
                    case 98: {
                        if (settings == null) { settings = new Flagged(); } input.readMessage(settings);
                        break;
                    }
                    case 106: {
                        if (extra == null) { extra = new Title(); } input.readMessage(extra);
                        break;
                    }
                    case 114: {
                        if (reference == null) { reference = new Reference(); } input.readMessage(reference);
                        break;
                    }
                    case 122: {
                        if (toggle == null) { toggle = new Toggle(); } input.readMessage(toggle);
                        break;
                    }
                    // Tag 130 is field 16, length-delimited (16 << 3 | 2), read from a two-byte
                    // varint.
                    case 130: {
                        if (header == null) { header = new Plan2(); } input.readMessage(header);
                        break;
                    }
                    case 138: {
                        if (plan == null) { plan = new Plan(); } input.readMessage(plan);
                        break;
                    }
                    case 146: {
                        if (link == null) { link = new Link(); } input.readMessage(link);
                        break;
                    }
                    case 154: {
                        if (choice == null) { choice = new Choice(); } input.readMessage(choice);
                        break;
                    }
                    case 162: {
                        if (slot == null) { slot = new Slot(); } input.readMessage(slot);
                        break;
                    }
                    case 170: {
                        if (route == null) { route = new Route(); } input.readMessage(route);
                        break;
                    }
                    // Tag 178 is field 22, read into a Code held in meta.
                    case 178: {
                        if (meta == null) { meta = new Code(); } input.readMessage(meta);
                        break;
                    }
                    case 186: {
                        if (bundle == null) { bundle = new Ref2(); } input.readMessage(bundle);
                        break;
                    }
                    // Tag 192 is field 24, wire type 0: 24 << 3.
                    case 192: {
                        flags = input.readInt32();
                        break;
                    }
                    // Unknown tags, such as a field 25 or a known field sent with another wire
                    // type, are stored and written back after field 24.
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Parses one frame. Any failure raises InvalidProtocolBufferNanoException, and no partial
         * Root is returned.
         */
        public static Root parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Root(), data);
        }

        /**
         * A repeated list of Root.
         */
        public static final class RootList extends ExtendableMessageNano<RootList> {
            private static volatile RootList[] emptyArray;
            /**
             * Starts as Root's shared empty array and grows by one copied slot for each parsed
             * frame.
             */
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
                // Resets to Root's shared empty array.
                items = Root.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Each Root is nested as its own field-1 record, so the frames stay separate
                // inside one buffer.
                for (Root v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // A Root of 2 bytes adds 4 here: tag, length and those 2.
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
                            // Each frame is read under its own length limit, so its tags cannot
                            // run into the next frame.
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

    /**
     * A Box list at each end, start in field 1 and end in field 4, around a path string and an int
     * method; Root holds it as field 21.
     */
    public static final class Route extends ExtendableMessageNano<Route> {
        private static volatile Route[] emptyArray;
        /**
         * start and end share a type but are separate lists; each is created the first time its
         * tag is seen.
         */
        public Box.BoxList start;
        public String path;
        public int method;
        public Box.BoxList end;

        public static Route[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Route[0];
                    }
                }
            }
            return emptyArray;
        }

        public Route() {
            clear();
        }

        /**
         * Drops both list references; lists handed out before keep their Boxes.
         */
        public Route clear() {
            start = null;
            path = "";
            method = 0;
            end = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field order, 1 to 4.
            if (start != null) { output.writeMessage(1, start); }
            if (!path.equals("")) { output.writeString(2, path); }
            if (method != 0) { output.writeInt32(3, method); }
            if (end != null) { output.writeMessage(4, end); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (start != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, start); }
            if (!path.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, path); }
            // method = 2 adds 2 bytes, and a negative method adds 11.
            if (method != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, method); }
            if (end != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, end); }
            return size;
        }

        @Override
        public Route mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (start == null) { start = new Box.BoxList(); } input.readMessage(start);
                        break;
                    }
                    case 18: {
                        path = input.readString();
                        break;
                    }
                    // Tag 24 is field 3, a varint.
                    case 24: {
                        method = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4; repeated records append more Boxes to end.
                    case 34: {
                        if (end == null) { end = new Box.BoxList(); } input.readMessage(end);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Route parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Route(), data);
        }
    }

    /**
     * An int scope with key and value strings, in fields 1 to 3; Root holds it as field 3.
     */
    public static final class Setting extends ExtendableMessageNano<Setting> {
        private static volatile Setting[] emptyArray;
        public int scope;
        public String key;
        public String value;

        public static Setting[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Setting[0];
                    }
                }
            }
            return emptyArray;
        }

        public Setting() {
            clear();
        }

        /**
         * Zero and empty values are the absent state for all three fields.
         */
        public Setting clear() {
            scope = 0;
            key = "";
            value = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A scope of 0 is not sent, so it reads back as unset.
            if (scope != 0) { output.writeInt32(1, scope); }
            if (!key.equals("")) { output.writeString(2, key); }
            if (!value.equals("")) { output.writeString(3, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // scope 1, key "k" and value "v" give 2 + 3 + 3 = 8 bytes.
            if (scope != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, scope); }
            if (!key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, key); }
            if (!value.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, value); }
            return size;
        }

        @Override
        public Setting mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1, a varint; tags 18 and 26 are the two strings.
                    case 8: {
                        scope = input.readInt32();
                        break;
                    }
                    case 18: {
                        key = input.readString();
                        break;
                    }
                    case 26: {
                        value = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Setting parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Setting(), data);
        }
    }

    /**
     * A Text header, a name, a label and an int index, in fields 1 to 4; Root holds it as field
     * 20.
     */
    public static final class Slot extends ExtendableMessageNano<Slot> {
        private static volatile Slot[] emptyArray;
        public Text header;
        public String name;
        public String label;
        /**
         * An index of 0 is not sent and reads back as unset.
         */
        public int index;

        public static Slot[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Slot[0];
                    }
                }
            }
            return emptyArray;
        }

        public Slot() {
            clear();
        }

        /**
         * Drops the header reference and zeroes the rest.
         */
        public Slot clear() {
            header = null;
            name = "";
            label = "";
            index = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field order, 1 to 4.
            if (header != null) { output.writeMessage(1, header); }
            if (!name.equals("")) { output.writeString(2, name); }
            if (!label.equals("")) { output.writeString(3, label); }
            if (index != 0) { output.writeInt32(4, index); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, header); }
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, name); }
            if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, label); }
            // index = 7 adds 2 bytes.
            if (index != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, index); }
            return size;
        }

        @Override
        public Slot mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (header == null) { header = new Text(); } input.readMessage(header);
                        break;
                    }
                    case 18: {
                        name = input.readString();
                        break;
                    }
                    case 26: {
                        label = input.readString();
                        break;
                    }
                    // Tag 32 is field 4, a varint.
                    case 32: {
                        index = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Slot parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Slot(), data);
        }
    }

    /**
     * Four strings and two int32 values interleaved over fields 1 to 6; Root holds it as field 2.
     */
    public static final class Spec extends ExtendableMessageNano<Spec> {
        private static volatile Spec[] emptyArray;
        public String name;
        public int kind;
        public String description;
        public int limit;
        public String note;
        public String tag;

        public static Spec[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Spec[0];
                    }
                }
            }
            return emptyArray;
        }

        public Spec() {
            clear();
        }

        /**
         * Clears all six fields to "" or 0.
         */
        public Spec clear() {
            name = "";
            kind = 0;
            description = "";
            limit = 0;
            note = "";
            tag = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The writes alternate between string and varint records to follow field order.
            if (!name.equals("")) { output.writeString(1, name); }
            if (kind != 0) { output.writeInt32(2, kind); }
            if (!description.equals("")) { output.writeString(3, description); }
            if (limit != 0) { output.writeInt32(4, limit); }
            if (!note.equals("")) { output.writeString(5, note); }
            if (!tag.equals("")) { output.writeString(6, tag); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            // kind 1 and limit 100 add 2 + 2 = 4 bytes.
            if (kind != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, kind); }
            if (!description.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, description); }
            if (limit != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, limit); }
            if (!note.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, note); }
            if (!tag.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, tag); }
            return size;
        }

        @Override
        public Spec mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    // Tag 16 is field 2 as a varint, while tags 10 and 26 are the strings at
                    // fields 1 and 3.
                    case 16: {
                        kind = input.readInt32();
                        break;
                    }
                    case 26: {
                        description = input.readString();
                        break;
                    }
                    // Tag 32 is field 4, a varint.
                    case 32: {
                        limit = input.readInt32();
                        break;
                    }
                    case 42: {
                        note = input.readString();
                        break;
                    }
                    case 50: {
                        tag = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Spec parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Spec(), data);
        }
    }

    /**
     * A Text header, a 64-bit code and a message string, in fields 1 to 3; StatusList wraps it for
     * Choice.option.
     */
    public static final class Status2 extends ExtendableMessageNano<Status2> {
        private static volatile Status2[] emptyArray;
        public Text header;
        /**
         * Read and written as int64, so values beyond the int range survive a round trip; 0 is not
         * sent.
         */
        public long code;
        public String message;

        public static Status2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Status2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Status2() {
            clear();
        }

        /**
         * Drops the header reference and zeroes code and message.
         */
        public Status2 clear() {
            header = null;
            code = 0L;
            message = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (header != null) { output.writeMessage(1, header); }
            // code = -1 costs 11 bytes: 1 tag and 10 varint bytes.
            if (code != 0L) { output.writeInt64(2, code); }
            if (!message.equals("")) { output.writeString(3, message); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (header != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, header); }
            // code = 1 adds 2 bytes, and code = 1L << 40 adds 7.
            if (code != 0L) { size += CodedOutputByteBufferNano.computeInt64Size(2, code); }
            if (!message.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, message); }
            return size;
        }

        @Override
        public Status2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (header == null) { header = new Text(); } input.readMessage(header);
                        break;
                    }
                    // Tag 16 is field 2, a varint, read as 64 bits.
                    case 16: {
                        code = input.readInt64();
                        break;
                    }
                    case 26: {
                        message = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Status2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Status2(), data);
        }

        /**
         * A repeated list of Status2.
         */
        public static final class StatusList extends ExtendableMessageNano<StatusList> {
            private static volatile StatusList[] emptyArray;
            /**
             * Starts as Status2's shared empty array and grows by copying for each parsed item.
             */
            public Status2[] items;

            public static StatusList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new StatusList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public StatusList() {
                clear();
            }

            public StatusList clear() {
                // Resets to Status2's shared empty array.
                items = Status2.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 record per non-null item.
                for (Status2 v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Two Status2 items of 2 bytes each add 2 × 4 = 8.
                for (Status2 v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public StatusList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Appends at the old length; a failed read of the item leaves items as
                            // it was.
                            Status2 item = new Status2(); input.readMessage(item); Status2[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static StatusList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new StatusList(), data);
            }
        }
    }

    /**
     * Two strings, name and value, in fields 1 and 2; Holder and Owner each wrap one.
     */
    public static final class Tag2 extends ExtendableMessageNano<Tag2> {
        private static volatile Tag2[] emptyArray;
        public String name;
        public String value;

        public static Tag2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Tag2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Tag2() {
            clear();
        }

        public Tag2 clear() {
            // Both strings start as "" and stay out of the output until set.
            name = "";
            value = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty Tag2 writes nothing of its own.
            if (!name.equals("")) { output.writeString(1, name); }
            if (!value.equals("")) { output.writeString(2, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // name "k" and value "v" give 3 + 3 = 6 bytes.
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            if (!value.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, value); }
            return size;
        }

        @Override
        public Tag2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 are fields 1 and 2; the last value wins.
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        value = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Tag2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Tag2(), data);
        }
    }

    /**
     * Two strings, primary and secondary, in fields 1 and 2. Used as the header of Box, Info,
     * Link, Slot, Status2 and Plan2, as Plan's start and as Wrapper's item.
     */
    public static final class Text extends ExtendableMessageNano<Text> {
        private static volatile Text[] emptyArray;
        /**
         * A merged record overwrites only the strings it carries, so a second record with only
         * secondary keeps the first primary.
         */
        public String primary;
        public String secondary;

        public static Text[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Text[0];
                    }
                }
            }
            return emptyArray;
        }

        public Text() {
            clear();
        }

        public Text clear() {
            primary = "";
            secondary = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field order; empty strings are left out.
            if (!primary.equals("")) { output.writeString(1, primary); }
            if (!secondary.equals("")) { output.writeString(2, secondary); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // primary "x" alone gives 3 bytes.
            if (!primary.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, primary); }
            if (!secondary.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, secondary); }
            return size;
        }

        @Override
        public Text mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 and tag 18 is field 2.
                    case 10: {
                        primary = input.readString();
                        break;
                    }
                    case 18: {
                        secondary = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Text parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Text(), data);
        }
    }

    /**
     * One string in field 1. Root holds it as field 13, in its field named extra.
     */
    public static final class Title extends ExtendableMessageNano<Title> {
        private static volatile Title[] emptyArray;
        public String text;

        public static Title[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Title[0];
                    }
                }
            }
            return emptyArray;
        }

        public Title() {
            clear();
        }

        public Title clear() {
            text = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty text writes nothing here; the parent still writes its tag and a zero
            // length.
            if (!text.equals("")) { output.writeString(1, text); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, text); }
            return size;
        }

        @Override
        public Title mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // If the record repeats, the last text read wins.
                    case 10: {
                        text = input.readString();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Title parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Title(), data);
        }
    }

    /**
     * Two bools and a Wrapper list, in fields 1 to 3; Root holds it as field 15.
     */
    public static final class Toggle extends ExtendableMessageNano<Toggle> {
        private static volatile Toggle[] emptyArray;
        public boolean enabled;
        public boolean hidden;
        /**
         * One nested WrapperList; repeated field-3 records append to it.
         */
        public Wrapper.WrapperList payload;

        public static Toggle[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Toggle[0];
                    }
                }
            }
            return emptyArray;
        }

        public Toggle() {
            clear();
        }

        /**
         * Drops the list reference; false is the absent value for both bools.
         */
        public Toggle clear() {
            enabled = false;
            hidden = false;
            payload = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each bool is written only when true, at 2 bytes each.
            if (enabled) { output.writeBool(1, enabled); }
            if (hidden) { output.writeBool(2, hidden); }
            if (payload != null) { output.writeMessage(3, payload); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(1, enabled); }
            if (hidden) { size += CodedOutputByteBufferNano.computeBoolSize(2, hidden); }
            // A WrapperList holding one empty Wrapper is 2 bytes, so this adds 4.
            if (payload != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, payload); }
            return size;
        }

        @Override
        public Toggle mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 8 and 16 are fields 1 and 2, both varints; any nonzero value reads as
                    // true.
                    case 8: {
                        enabled = input.readBool();
                        break;
                    }
                    case 16: {
                        hidden = input.readBool();
                        break;
                    }
                    case 26: {
                        if (payload == null) { payload = new Wrapper.WrapperList(); } input.readMessage(payload);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Toggle parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Toggle(), data);
        }
    }

    /**
     * A name and a 64-bit count, in fields 1 and 2; Detail holds up to three of them.
     */
    public static final class Value extends ExtendableMessageNano<Value> {
        private static volatile Value[] emptyArray;
        public String name;
        /**
         * Kept as int64; 0 is not sent.
         */
        public long count;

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
            name = "";
            count = 0L;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!name.equals("")) { output.writeString(1, name); }
            // count = 1000 costs 3 bytes: 1 tag and 2 varint bytes.
            if (count != 0L) { output.writeInt64(2, count); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            // name "x" and count 1 give 3 + 2 = 5 bytes.
            if (count != 0L) { size += CodedOutputByteBufferNano.computeInt64Size(2, count); }
            return size;
        }

        @Override
        public Value mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    // Tag 16 is field 2, a varint, read as 64 bits.
                    case 16: {
                        count = input.readInt64();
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
     * Wraps one Text in field 1; WrapperList collects them for Toggle.payload.
     */
    public static final class Wrapper extends ExtendableMessageNano<Wrapper> {
        private static volatile Wrapper[] emptyArray;
        /**
         * Null when absent, so an empty Wrapper writes no bytes of its own.
         */
        public Text item;

        public static Wrapper[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Wrapper[0];
                    }
                }
            }
            return emptyArray;
        }

        public Wrapper() {
            clear();
        }

        public Wrapper clear() {
            item = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The Text's cached size is used for the length prefix.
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
        public Wrapper mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 creates the Text once; later records merge into it.
                    case 10: {
                        if (item == null) { item = new Text(); } input.readMessage(item);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Wrapper parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Wrapper(), data);
        }

        /**
         * A repeated list of Wrapper.
         */
        public static final class WrapperList extends ExtendableMessageNano<WrapperList> {
            private static volatile WrapperList[] emptyArray;
            /**
             * Starts as Wrapper's shared empty array and grows by copying for each parsed item.
             */
            public Wrapper[] items;

            public static WrapperList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new WrapperList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public WrapperList() {
                clear();
            }

            public WrapperList clear() {
                // Resets to Wrapper's shared empty array.
                items = Wrapper.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 record per non-null Wrapper, even an empty one.
                for (Wrapper v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Three empty Wrappers add 3 × 2 = 6 bytes.
                for (Wrapper v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public WrapperList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Appends at the old length, keeping the order of arrival.
                            Wrapper item = new Wrapper(); input.readMessage(item); Wrapper[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static WrapperList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new WrapperList(), data);
            }
        }
    }
}
