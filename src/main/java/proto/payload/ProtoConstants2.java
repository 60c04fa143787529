/*
 * Defines the nano-protobuf messages for NFC traffic and turns each between its public fields and
 * protobuf wire bytes. Each message has the same cycle: clear() puts every field back to its
 * default and marks the size as not yet computed. writeTo() emits only the fields that differ from
 * their defaults, and computeSerializedSize() must add up exactly those same bytes. mergeFrom()
 * reads tags until the input ends. Value is a one-of container that holds a single member (a Batch
 * of Packets, a Record, a Group of Records, a Counter, a Settings2, a Credentials, a string or
 * bytes), so one type can carry any of these payloads.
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
import java.util.Arrays;

/**
 * NFC messages between the phone and the band's secure element (Payload kind 5): APDU batches,
 * the card list, session settings and read tags.
 */
public interface ProtoConstants2 {
    /**
     * One card on the band: category 0 door, 1 transit; offsets locate balance and trade amount in HCI data.
     */
    public static final class Record extends ExtendableMessageNano<Record> {
        /**
         * Lazily created zero-length array, shared by every caller of emptyArray() so that empty
         * repeated fields of this type do not each allocate their own.
         */
        private static volatile Record[] emptyArray;
        public String aid;
        public String title;
        public String cardFace;
        public int category;
        public String cardType;
        public int balance;
        public boolean supportCityUHci;
        public int hciDataLength;
        public int balanceOffset;
        public int tradeAmountOffset;
        public String[] cardCode;
        public int access;

        /**
         * Double-checked locking: the volatile field makes a fully built array visible to other
         * threads, and the shared library lock makes sure only one thread creates it. Callers
         * always get the same instance, so they must not treat it as their own.
         */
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

        /**
         * Starts from the cleared state, so every String field is "" rather than null and cardCode
         * is an empty array; writeTo and computeSerializedSize rely on those defaults.
         */
        public Record() {
            clear();
        }

        /**
         * Resets to proto defaults and drops stored unknown fields. Setting cachedSize to -1 tells
         * the library that the size must be computed again before this message is nested or
         * framed. Returns this so calls can be chained.
         */
        public Record clear() {
            aid = "";
            title = "";
            cardFace = "";
            category = 0;
            cardType = "";
            balance = 0;
            supportCityUHci = false;
            hciDataLength = 0;
            balanceOffset = 0;
            tradeAmountOffset = 0;
            cardCode = WireFormatNano.EMPTY_STRING_ARRAY;
            access = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order. A field at its default (0, false, "" or
         * null) is not written at all, so a reader cannot tell "set to zero" from "never set" and
         * will see the default either way.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (aid != null && !aid.equals("")) { output.writeString(1, aid); }
            if (title != null && !title.equals("")) { output.writeString(2, title); }
            if (cardFace != null && !cardFace.equals("")) { output.writeString(3, cardFace); }
            // category is written as int32. A negative value would take ten bytes on the wire,
            // while small values such as 0 or 1 take one byte, or none at all for 0.
            if (category != 0) { output.writeInt32(4, category); }
            if (cardType != null && !cardType.equals("")) { output.writeString(5, cardType); }
            if (balance != 0) { output.writeInt32(6, balance); }
            if (supportCityUHci) { output.writeBool(7, supportCityUHci); }
            if (hciDataLength != 0) { output.writeInt32(8, hciDataLength); }
            if (balanceOffset != 0) { output.writeInt32(9, balanceOffset); }
            if (tradeAmountOffset != 0) { output.writeInt32(10, tradeAmountOffset); }
            // Each non-null element of cardCode becomes its own field-11 entry, in array order.
            // Null elements are skipped silently, so the reader may get fewer codes than the array
            // length.
            if (cardCode != null) { for (String s : cardCode) { if (s != null) { output.writeString(11, s); } } }
            if (access != 0) { output.writeInt32(12, access); }
            // Unknown fields kept by mergeFrom are written again after the known ones, so a parse
            // then write round trip keeps data this class doesn't model.
            super.writeTo(output);
        }

        /**
         * Must test exactly the same conditions as writeTo. If the two disagree, a parent that
         * writes this Record as a length-prefixed message will frame it with the wrong length and
         * corrupt everything after it. Example: aid "A0" with category 1 gives 1 tag + 1 length +
         * 2 chars = 4, plus 1 tag + 1 value = 2, so 6 bytes in total.
         */
        @Override
        protected int computeSerializedSize() {
            // Starts from the size of the stored unknown fields, matching the super.writeTo call
            // at the end of writeTo.
            int size = super.computeSerializedSize();
            if (aid != null && !aid.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, aid); }
            if (title != null && !title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, title); }
            if (cardFace != null && !cardFace.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, cardFace); }
            if (category != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, category); }
            if (cardType != null && !cardType.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, cardType); }
            if (balance != 0) { size += CodedOutputByteBufferNano.computeInt32Size(6, balance); }
            if (supportCityUHci) { size += CodedOutputByteBufferNano.computeBoolSize(7, supportCityUHci); }
            if (hciDataLength != 0) { size += CodedOutputByteBufferNano.computeInt32Size(8, hciDataLength); }
            if (balanceOffset != 0) { size += CodedOutputByteBufferNano.computeInt32Size(9, balanceOffset); }
            if (tradeAmountOffset != 0) { size += CodedOutputByteBufferNano.computeInt32Size(10, tradeAmountOffset); }
            if (cardCode != null) { for (String s : cardCode) { if (s != null) { size += CodedOutputByteBufferNano.computeStringSize(11, s); } } }
            if (access != 0) { size += CodedOutputByteBufferNano.computeInt32Size(12, access); }
            return size;
        }

        /**
         * Merges into the current state instead of replacing it. A scalar read later overwrites an
         * earlier value, while cardCode entries are appended. Call clear() first to parse into a
         * fresh state.
         */
        @Override
        public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag is (field number << 3) | wire type. For example 10 is field 1
                // length-delimited, 32 is field 4 varint and 90 is field 11 length-delimited.
                int wireTag = input.readTag();
                switch (wireTag) {
                    // A tag of 0 means the input is used up, so the loop's only normal exit is
                    // here or the unknown-field branch below.
                    case 0:
                        return this;
                    case 10:
                        aid = input.readString();
                        break;
                    case 18:
                        title = input.readString();
                        break;
                    case 26:
                        cardFace = input.readString();
                        break;
                    case 32:
                        category = input.readInt32();
                        break;
                    case 42:
                        cardType = input.readString();
                        break;
                    case 48:
                        balance = input.readInt32();
                        break;
                    case 56:
                        supportCityUHci = input.readBool();
                        break;
                    case 64:
                        hciDataLength = input.readInt32();
                        break;
                    case 72:
                        balanceOffset = input.readInt32();
                        break;
                    case 80:
                        tradeAmountOffset = input.readInt32();
                        break;
                    // Repeated string field 11: consecutive entries with the same tag are read in
                    // one pass and added to the end of the existing array.
                    case 90: {
                        // Counts how many back-to-back field-11 entries follow; the current tag
                        // has already been read and counts as one. The count is at least 1, so
                        // grown.length - 1 below is always a valid index.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        int old = cardCode == null ? 0 : cardCode.length;
                        String[] grown = new String[old + count];
                        if (old != 0) { System.arraycopy(cardCode, 0, grown, 0, old); }
                        // Each string except the last is followed by another tag 90, which was
                        // already counted, so readTag only steps past it. Example: one code
                        // already present and three incoming entries gives grown length 4; indexes
                        // 1 and 2 are filled here and index 3 below.
                        for (int j = old; j < grown.length - 1; j++) { grown[j] = input.readString(); input.readTag(); }
                        // The last string is read without consuming a tag, so the next loop pass
                        // reads the following field's tag normally.
                        grown[grown.length - 1] = input.readString();
                        cardCode = grown;
                        break;
                    }
                    case 96:
                        access = input.readInt32();
                        break;
                    // Fields this class doesn't know are kept in unknownFieldData for writeTo. If
                    // storeUnknownField returns false, parsing stops and returns what has been
                    // read so far.
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a full byte array into a new Record; malformed input surfaces as
         * InvalidProtocolBufferNanoException.
         */
        public static Record parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Record(), data);
        }

        /**
         * The card list the band keeps; flag set when it replaces the whole list.
         */
        public static final class Group extends ExtendableMessageNano<Group> {
            /**
             * Own lazily built empty array for Group, kept apart from Record's cache.
             */
            private static volatile Group[] emptyArray;
            public boolean flag;
            public Record[] children;

            public static Group[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new Group[0];
                        }
                    }
                }
                return emptyArray;
            }

            public Group() {
                clear();
            }

            public Group clear() {
                flag = false;
                // Starts with the shared empty Record array, so replace children with a new array
                // instead of writing into it.
                children = Record.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // flag goes on the wire only when true; false is the default and is omitted.
                if (flag) { output.writeBool(1, flag); }
                // Each non-null child is written as a length-prefixed nested message. The prefix
                // comes from the child's computeSerializedSize, so that method must stay in step
                // with Record.writeTo.
                if (children != null) { for (Record m : children) { if (m != null) { output.writeMessage(2, m); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (flag) { size += CodedOutputByteBufferNano.computeBoolSize(1, flag); }
                // Adds each child's framed size (tag + length varint + body), skipping nulls just
                // as writeTo does.
                if (children != null) { for (Record m : children) { if (m != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, m); } } }
                return size;
            }

            @Override
            public Group mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 8:
                            flag = input.readBool();
                            break;
                        // Repeated Record field 2: consecutive entries are parsed into new Records
                        // and added after any children already present from an earlier merge.
                        case 18: {
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int old = children == null ? 0 : children.length;
                            Record[] grown = new Record[old + count];
                            if (old != 0) { System.arraycopy(children, 0, grown, 0, old); }
                            // Every child except the last is followed by another tag 18, which was
                            // already counted; readTag steps past it before the next child is
                            // read.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new Record(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new Record();
                            input.readMessage(grown[grown.length - 1]);
                            children = grown;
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

            public static Group parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Group(), data);
            }
        }

    }

    /**
     * One APDU: data is the command or reply, name the expected or returned status word (hex).
     */
    public static final class Packet extends ExtendableMessageNano<Packet> {
        private static volatile Packet[] emptyArray;
        public byte[] data;
        public String name;

        public static Packet[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Packet[0];
                    }
                }
            }
            return emptyArray;
        }

        public Packet() {
            clear();
        }

        public Packet clear() {
            // Starts with the library's shared empty byte array. writeTo compares by content, so
            // any zero-length array is likewise left off the wire.
            data = WireFormatNano.EMPTY_BYTES;
            name = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // data is sent only when it has at least one byte. An APDU with an empty body
            // therefore arrives with data at its default, the empty array.
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) { output.writeBytes(1, data); }
            if (name != null && !name.equals("")) { output.writeString(2, name); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Same empty-data and empty-name tests as writeTo, so the framed length used by Batch
            // matches the bytes written.
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) { size += CodedOutputByteBufferNano.computeBytesSize(1, data); }
            if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, name); }
            return size;
        }

        @Override
        public Packet mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        data = input.readBytes();
                        break;
                    case 18:
                        name = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Packet(), data);
        }

        /**
         * APDU packets sent or answered in one exchange, in order.
         */
        public static final class Batch extends ExtendableMessageNano<Batch> {
            private static volatile Batch[] emptyArray;
            public Packet[] items;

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
                // The items array may be the shared empty Packet array; assign a new array instead
                // of changing it.
                items = Packet.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Packets are written in array order as repeated field 1, and the reader rebuilds
                // them in that same order; null entries are left out.
                if (items != null) { for (Packet m : items) { if (m != null) { output.writeMessage(1, m); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Sums each packet's framed size; it must skip the same null entries that writeTo
                // skips.
                if (items != null) { for (Packet m : items) { if (m != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, m); } } }
                return size;
            }

            @Override
            public Batch mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        // Repeated Packet field 1: consecutive packets are parsed and added after
                        // any items already held, so merging two encoded batches concatenates
                        // their packets.
                        case 10: {
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int old = items == null ? 0 : items.length;
                            Packet[] grown = new Packet[old + count];
                            if (old != 0) { System.arraycopy(items, 0, grown, 0, old); }
                            // Each Packet is parsed through readMessage, which limits the read to
                            // that packet's length prefix; the readTag that follows steps past the
                            // next counted tag 10.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new Packet(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new Packet();
                            input.readMessage(grown[grown.length - 1]);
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

            public static Batch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Batch(), data);
            }
        }

    }

    /**
     * A query for a named listener with a count.
     */
    public static final class Counter extends ExtendableMessageNano<Counter> {
        private static volatile Counter[] emptyArray;
        public String name;
        public int total;

        public static Counter[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Counter[0];
                    }
                }
            }
            return emptyArray;
        }

        public Counter() {
            clear();
        }

        /**
         * Clears to an empty name and zero total, neither of which is put on the wire.
         */
        public Counter clear() {
            name = "";
            total = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (name != null && !name.equals("")) { output.writeString(1, name); }
            // A total of 0 is omitted, so a reader cannot tell a zero count from an unset one.
            if (total != 0) { output.writeInt32(2, total); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            if (total != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, total); }
            return size;
        }

        @Override
        public Counter mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        name = input.readString();
                        break;
                    // Tag 16 is field 2 as a varint, matching the writeInt32(2, ...) in writeTo.
                    case 16:
                        total = input.readInt32();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Counter parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Counter(), data);
        }
    }

    /**
     * Session settings: timeout, level, whether a reply is wanted, salt and pin.
     */
    public static final class Settings2 extends ExtendableMessageNano<Settings2> {
        private static volatile Settings2[] emptyArray;
        public int level;
        public int mode;
        public boolean active;
        public String comment;
        public String label;

        public static Settings2[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Settings2[0];
                    }
                }
            }
            return emptyArray;
        }

        public Settings2() {
            clear();
        }

        /**
         * All five fields go back to defaults that writeTo leaves out, so a freshly cleared
         * Settings2 encodes to zero bytes (plus any unknown fields, which clear also drops).
         */
        public Settings2 clear() {
            level = 0;
            mode = 0;
            active = false;
            comment = "";
            label = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields 1 to 5 are written in order, each only when it differs from its default;
            // active is sent only when true.
            if (level != 0) { output.writeInt32(1, level); }
            if (mode != 0) { output.writeInt32(2, mode); }
            if (active) { output.writeBool(3, active); }
            if (comment != null && !comment.equals("")) { output.writeString(4, comment); }
            if (label != null && !label.equals("")) { output.writeString(5, label); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (level != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, level); }
            if (mode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, mode); }
            if (active) { size += CodedOutputByteBufferNano.computeBoolSize(3, active); }
            if (comment != null && !comment.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, comment); }
            if (label != null && !label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, label); }
            return size;
        }

        @Override
        public Settings2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 8, 16 and 24 are varints for fields 1 to 3; 34 and 42 are
                    // length-delimited strings for fields 4 and 5.
                    case 8:
                        level = input.readInt32();
                        break;
                    case 16:
                        mode = input.readInt32();
                        break;
                    case 24:
                        active = input.readBool();
                        break;
                    case 34:
                        comment = input.readString();
                        break;
                    case 42:
                        label = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Settings2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Settings2(), data);
        }
    }

    /**
     * A read tag: uid, size, sak, atqa and block content.
     */
    public static final class Credentials extends ExtendableMessageNano<Credentials> {
        private static volatile Credentials[] emptyArray;
        public byte[] salt;
        public int version;
        public int iterations;
        public byte[] hash;
        public String algorithm;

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
         * salt and hash start as the shared empty byte array, and version and iterations start at
         * zero; none of these defaults is encoded.
         */
        public Credentials clear() {
            salt = WireFormatNano.EMPTY_BYTES;
            version = 0;
            iterations = 0;
            hash = WireFormatNano.EMPTY_BYTES;
            algorithm = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Byte fields are compared by content, so a zero-length salt or hash of any kind is
            // left off the wire, just like the shared empty array.
            if (!Arrays.equals(salt, WireFormatNano.EMPTY_BYTES)) { output.writeBytes(1, salt); }
            if (version != 0) { output.writeInt32(2, version); }
            if (iterations != 0) { output.writeInt32(3, iterations); }
            if (!Arrays.equals(hash, WireFormatNano.EMPTY_BYTES)) { output.writeBytes(4, hash); }
            if (algorithm != null && !algorithm.equals("")) { output.writeString(5, algorithm); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!Arrays.equals(salt, WireFormatNano.EMPTY_BYTES)) { size += CodedOutputByteBufferNano.computeBytesSize(1, salt); }
            if (version != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, version); }
            if (iterations != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, iterations); }
            if (!Arrays.equals(hash, WireFormatNano.EMPTY_BYTES)) { size += CodedOutputByteBufferNano.computeBytesSize(4, hash); }
            if (algorithm != null && !algorithm.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, algorithm); }
            return size;
        }

        @Override
        public Credentials mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tags 10 and 34 read fields 1 and 4 as byte arrays; 16 and 24 read fields 2
                    // and 3 as int32 varints; 42 reads field 5 as a string.
                    case 10:
                        salt = input.readBytes();
                        break;
                    case 16:
                        version = input.readInt32();
                        break;
                    case 24:
                        iterations = input.readInt32();
                        break;
                    case 34:
                        hash = input.readBytes();
                        break;
                    case 42:
                        algorithm = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Credentials parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Credentials(), data);
        }
    }

    /**
     * What an NFC exchange carries: exactly one of its members is set (valueCase is its field number).
     */
    public static final class Value extends ExtendableMessageNano<Value> {
        private static volatile Value[] emptyArray;
        /**
         * Holds whichever member is currently set; its runtime type is fixed by valueCase, and the
         * getters below cast it to that type.
         */
        private Object value;
        /**
         * 0 means nothing is set; otherwise it is the field number of the held member, from 1 to
         * 9, and writeTo uses it directly as the wire field number.
         */
        private int valueCase;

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

        /**
         * Dropping both value and valueCase leaves an empty one-of, which writeTo encodes as no
         * bytes for the member.
         */
        public Value clear() {
            value = null;
            valueCase = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Check this before calling a getter, because every getter for a member other than the
         * current one returns null.
         */
        public int getValueCase() {
            return valueCase;
        }

        /**
         * Setting any member replaces whichever one was held before. A null argument throws
         * NullPointerException and leaves the current member unchanged.
         */
        private Value set(int fieldCase, Object fieldValue) {
            if (fieldValue == null) {
                throw new NullPointerException();
            }
            valueCase = fieldCase;
            value = fieldValue;
            return this;
        }

        /**
         * Returns the held object only when its case matches. For example, with a Record set (case
         * 2), getCounter() asks for case 4 and gets null.
         */
        private Object get(int fieldCase) {
            return valueCase == fieldCase ? value : null;
        }

        /**
         * Case 1 is a Packet.Batch and is written as a nested message under field 1.
         */
        public Value setBatch(Packet.Batch batch) { return set(1, batch); }

        public Packet.Batch getBatch() { return (Packet.Batch) get(1); }

        public Value setRecord(Record record) { return set(2, record); }

        public Record getRecord() { return (Record) get(2); }

        public Value setGroup(Record.Group group) { return set(3, group); }

        public Record.Group getGroup() { return (Record.Group) get(3); }

        public Value setCounter(Counter counter) { return set(4, counter); }

        public Counter getCounter() { return (Counter) get(4); }

        public Value setSettings(Settings2 settings) { return set(5, settings); }

        public Settings2 getSettings() { return (Settings2) get(5); }

        /**
         * Cases 6 and 7 both hold a String; only the case number tells them apart, both in memory
         * and on the wire.
         */
        public Value setLabel(String label) { return set(6, label); }

        public String getLabel() { return (String) get(6); }

        public Value setString(String string) { return set(7, string); }

        public String getString() { return (String) get(7); }

        /**
         * Stores the array reference given, not a copy, so later changes to the caller's array
         * show up when this Value is written.
         */
        public Value setBytes(byte[] bytes) { return set(8, bytes); }

        public byte[] getBytes() { return (byte[]) get(8); }

        public Value setCredentials(Credentials credentials) { return set(9, credentials); }

        public Credentials getCredentials() { return (Credentials) get(9); }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Strings and bytes are written directly; every other non-zero case (1 to 5 and 9)
            // holds a MessageNano and is written as a nested message under its own field number.
            switch (valueCase) {
                case 6:
                case 7:
                    // valueCase is used directly as the field number, so case 6 is written as
                    // field 6 and case 7 as field 7.
                    output.writeString(valueCase, (String) value);
                    break;
                case 8:
                    output.writeBytes(8, (byte[]) value);
                    break;
                case 0:
                    break;
                default:
                    // For example, a Record.Group held under case 3 is written as a
                    // length-prefixed message at field 3.
                    output.writeMessage(valueCase, (MessageNano) value);
                    break;
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Uses the same switch as writeTo, so the member is counted once and under the same
            // field number it is written with.
            int size = super.computeSerializedSize();
            switch (valueCase) {
                case 6:
                case 7:
                    size += CodedOutputByteBufferNano.computeStringSize(valueCase, (String) value);
                    break;
                case 8:
                    size += CodedOutputByteBufferNano.computeBytesSize(8, (byte[]) value);
                    break;
                case 0:
                    break;
                default:
                    size += CodedOutputByteBufferNano.computeMessageSize(valueCase, (MessageNano) value);
                    break;
            }
            return size;
        }

        @Override
        public Value mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                // Field number taken from the tag by dropping the three wire-type bits; for
                // example 58 >>> 3 is 7 and 74 >>> 3 is 9.
                int fieldCase = wireTag >>> 3;
                MessageNano message = null;
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // If the same member is already held, the incoming bytes merge into it;
                        // otherwise a fresh message is made and will replace whatever member was
                        // held.
                        message = valueCase == 1 ? (MessageNano) value : new Packet.Batch();
                        break;
                    case 18:
                        message = valueCase == 2 ? (MessageNano) value : new Record();
                        break;
                    case 26:
                        message = valueCase == 3 ? (MessageNano) value : new Record.Group();
                        break;
                    case 34:
                        message = valueCase == 4 ? (MessageNano) value : new Counter();
                        break;
                    case 42:
                        message = valueCase == 5 ? (MessageNano) value : new Settings2();
                        break;
                    // Tags 50 and 58 are fields 6 and 7 as strings. fieldCase keeps which of the
                    // two arrived, and continue skips the readMessage step below.
                    case 50:
                    case 58:
                        set(fieldCase, input.readString());
                        continue;
                    // Field 8 as raw bytes replaces the current member straight away; continue
                    // skips the readMessage step below.
                    case 66:
                        set(8, input.readBytes());
                        continue;
                    case 74:
                        message = valueCase == 9 ? (MessageNano) value : new Credentials();
                        break;
                    // After an unknown field, continue moves on to the next tag, because message
                    // is still null and must not reach readMessage.
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        continue;
                }
                // Reached only by the message cases. readMessage fills message within its length
                // prefix, and then set stores it under fieldCase; for a reused member this sets
                // the same object again.
                input.readMessage(message);
                set(fieldCase, message);
            }
        }

        public static Value parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Value(), data);
        }
    }
}
