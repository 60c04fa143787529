/*
 * Defines the nano protobuf messages for app delivery. Envelope is a oneof holding one of a Value
 * (field 1), a ValueList (field 2) or an InstallResult (field 3). ValueList repeats Value, and a
 * Value may nest a Record. Callers place one Value or a list into an Envelope through its setters
 * and serialize it. Received bytes go through Envelope.parseFrom, and getValueCase or the has
 * methods pick the member. Every setter of the oneof replaces the member held before, and every
 * message skips default-valued fields when writing.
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
 * Messages of payload kind 15 (payload member seventeen): apps and watch faces sent to a Wear OS
 * watch, and its install results.
 */
public interface DataMessages {
    /**
     * Carries one item, a list of items, or an install result.
     */
    public static final class Envelope extends ExtendableMessageNano<Envelope> {
        private static volatile Envelope[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds the Value, ValueList or InstallResult named by valueCase, and null when the case
         * is 0.
         */
        private Object value;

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

        /**
         * Clearing drops the member and its case together, keeping the two in step.
         */
        public Envelope clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public Value getItem() {
            // Returns null unless case 1 is set, so asking for the wrong member yields null rather
            // than failing the cast.
            return valueCase == 1 ? (Value) value : null;
        }

        public Envelope setItem(Value value) {
            // Null is refused, so a selected case always has a message to write.
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 1;
            // Replaces any other member, and the previous case is lost.
            this.value = value;
            return this;
        }

        public boolean hasItem() {
            return valueCase == 1;
        }

        public ValueList getItemList() {
            return valueCase == 2 ? (ValueList) value : null;
        }

        public Envelope setItemList(ValueList value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 2;
            this.value = value;
            return this;
        }

        public boolean hasItemList() {
            return valueCase == 2;
        }

        public InstallResult getInstallResult() {
            return valueCase == 3 ? (InstallResult) value : null;
        }

        public Envelope setInstallResult(InstallResult value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 3;
            this.value = value;
            return this;
        }

        public boolean hasInstallResult() {
            return valueCase == 3;
        }

        /**
         * 0 means no member is set, and writeTo then emits only unknown fields.
         */
        public int getValueCase() {
            return valueCase;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // At most one branch fires, because valueCase holds a single number.
            if (valueCase == 1) { output.writeMessage(1, (MessageNano) value); }
            if (valueCase == 2) { output.writeMessage(2, (MessageNano) value); }
            if (valueCase == 3) { output.writeMessage(3, (MessageNano) value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each term mirrors a branch of writeTo; computeMessageSize adds the tag, the length
            // varint and the nested size. Example: an InstallResult with resultCode 1 and no
            // package is 2 bytes, so field 3 adds 1 + 1 + 2 = 4.
            if (valueCase == 1) { size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) value); }
            if (valueCase == 2) { size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) value); }
            if (valueCase == 3) { size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) value); }
            return size;
        }

        @Override
        public Envelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // 10 = field 1, length-delimited. A new member is made only when the case
                        // changes, so a repeated field 1 merges into the same Value, while a
                        // switch from case 2 drops the ValueList.
                        if (valueCase != 1) { value = new Value(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 1;
                        break;
                    // 18 = field 2, length-delimited.
                    case 18:
                        if (valueCase != 2) { value = new ValueList(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 2;
                        break;
                    // 26 = field 3, length-delimited.
                    case 26:
                        if (valueCase != 3) { value = new InstallResult(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 3;
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Envelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Decodes a whole byte array into a fresh Envelope; getValueCase then tells which
            // member arrived.
            return MessageNano.mergeFrom(new Envelope(), data);
        }
    }

    /**
     * Several values sent at once, as the app list of one install request.
     */
    public static final class ValueList extends ExtendableMessageNano<ValueList> {
        private static volatile ValueList[] emptyArray;
        /**
         * Starts as the shared zero-length array from Value.emptyArray, not null.
         */
        public Value[] list;

        public static ValueList[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new ValueList[0];
                    }
                }
            }
            return emptyArray;
        }

        public ValueList() {
            clear();
        }

        public ValueList clear() {
            // Reset to the shared empty array rather than null, so writers and the parser's length
            // arithmetic see a zero-length list.
            list = Value.emptyArray();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each element becomes its own field-1 entry in list order; null elements are skipped.
            if (list != null) { for (Value e : list) { if (e != null) { output.writeMessage(1, e); } } }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sums the same per-element sizes that writeTo emits, skipping null elements just as
            // it does.
            if (list != null) { for (Value e : list) { if (e != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, e); } } }
            return size;
        }

        @Override
        public ValueList mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts how many field-1 entries follow back to back, this one included,
                        // then rewinds so none is consumed. Entries split by another tag are
                        // picked up on a later pass.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // New entries are appended after the held ones, so parsing twice into one
                        // list accumulates. Example: 2 held and 3 counted give an array of 5, with
                        // indices 2 to 4 filled here.
                        int old = list == null ? 0 : list.length;
                        Value[] grown = new Value[old + count];
                        if (old != 0) { System.arraycopy(list, 0, grown, 0, old); }
                        // After each message except the last, the next tag is read, and it is the
                        // next field-1 tag counted above. The last one is read without it, so the
                        // outer loop reads whatever tag comes next.
                        for (int j = old; j < grown.length - 1; j++) { grown[j] = new Value(); input.readMessage(grown[j]); input.readTag(); }
                        grown[grown.length - 1] = new Value();
                        input.readMessage(grown[grown.length - 1]);
                        list = grown;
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

        public static ValueList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ValueList(), data);
        }
    }

    /**
     * The answer of the watch to an install request: its result code and the package.
     */
    public static final class InstallResult extends ExtendableMessageNano<InstallResult> {
        private static volatile InstallResult[] emptyArray;
        /**
         * Zero is the default and is never written, so a result of 0 arrives as an absent field.
         */
        public int resultCode;
        public String packageName;

        public static InstallResult[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new InstallResult[0];
                    }
                }
            }
            return emptyArray;
        }

        public InstallResult() {
            clear();
        }

        public InstallResult clear() {
            resultCode = 0;
            packageName = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (resultCode != 0) { output.writeInt32(1, resultCode); }
            // Null and empty package names are both left out.
            if (packageName != null && !packageName.equals("")) { output.writeString(2, packageName); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (resultCode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, resultCode); }
            if (packageName != null && !packageName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, packageName); }
            return size;
        }

        @Override
        public InstallResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint, and 18 is field 2 as a length-delimited string.
                    case 8:
                        resultCode = input.readInt32();
                        break;
                    case 18:
                        packageName = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static InstallResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InstallResult(), data);
        }
    }

    /**
     * One delivered item: an int mode (field 1), two strings, text and label (fields 2 and 3), and
     * an optional nested Record (field 4). The strings and the record are reached only through
     * accessors.
     */
    public static final class Value extends ExtendableMessageNano<Value> {
        private static volatile Value[] emptyArray;
        public int mode;
        /**
         * writeTo and computeSerializedSize call equals on text and label directly, so both expect
         * non-null strings; clear starts them empty.
         */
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
            // Stores the reference as given; an empty string means the field is left out on write.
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

        /**
         * Presence is only a non-null check. A record whose fields are all defaults is still
         * written, as a 2-byte entry: the tag and a zero length.
         */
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
            // Example: mode 2 with text "ab" and nothing else gives 2 + (1 + 1 + 2) = 6 bytes.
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
                    // 8 is field 1 as a varint; 18 and 26 below are fields 2 and 3 as strings.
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
                        // 34 = field 4, length-delimited. An existing Record is reused, so
                        // repeated entries merge into it.
                        if (blob == null) { blob = new Record(); } input.readMessage(blob);
                        break;
                    }
                    default:
                        // This is the last case, so after an unknown field is stored the loop
                        // continues without a break.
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
        /**
         * Carried as a string; nothing here checks its length or format.
         */
        public String sha256;
        /**
         * Sent as an int64 varint, and skipped when 0.
         */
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
            // Fields go out as 1, 2, 3. Empty strings and 0 are left out, and a reader turns them
            // back into the same defaults.
            if (!key.equals("")) { output.writeString(1, key); }
            if (!sha256.equals("")) { output.writeString(2, sha256); }
            if (revision != 0L) { output.writeInt64(3, revision); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: a 3-character ASCII key and revision 5 sum to (1 + 1 + 3) + (1 + 1) = 7
            // bytes.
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
                    // 24 = 3*8+0: field 3 as a varint, read as a 64-bit value.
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
