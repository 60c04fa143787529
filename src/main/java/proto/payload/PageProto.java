/*
 * Defines protocol buffer nano message classes for a page payload, built around Variant, a one-of
 * wrapper that holds exactly one of a record, record list, detail, tag set, int list, string list,
 * or a scalar count, flag, size, text or index. Record carries a kind and an optional Detail, and
 * RecordList, TagSet, StringList and IntList hold repeated values. Each class follows the same
 * cycle: clear restores defaults and marks the cached size stale, computeSerializedSize and
 * writeTo visit the same fields under the same conditions so the size matches the bytes written,
 * and mergeFrom reads tags until end of input or an end-group tag. Parsing appends to repeated
 * fields and merges into sub-messages already present instead of replacing them.
 */
package proto.payload;

public interface PageProto {

    /** Mode constants */
    int MODE_READ = 1;
    int MODE_WRITE = 2;
    int MODE_APPEND = 3;
    int MODE_SYNC = 4;

    /** Flag constants */
    int FLAG_NONE = 0x0;
    int FLAG_ACTIVE = 0x1;

    /** Kind constants accepted for Record.Detail.kind */
    int KIND_NONE = 0x0;
    int KIND_TEXT = 0x1;
    int KIND_BLOCK = 0x2;
    int KIND_IMAGE = 0x3;
    int KIND_TABLE = 0x4;
    int KIND_LIST = 0x5;

    /**
     * Message with a single repeated string field, field number 1, sent unpacked with one tag per
     * element.
     */
    public static final class StringList extends com.google.protobuf.nano.ExtendableMessageNano<StringList> {

        /**
         * Holds a shared zero-length array that is created on first use. It is volatile so the
         * double-checked locking in emptyArray publishes a fully built array to other threads.
         */
        private static volatile StringList[] _emptyArray;
        public StringList() {
            clear();
        }
        /**
         * Checks twice, once without the library's lazy-init lock and once inside it, so at most
         * one array is created and later calls skip the lock. Every call after the first returns
         * the same instance.
         */
        public static StringList[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StringList[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null elements are allowed in the array but are skipped by both computeSerializedSize and
         * writeTo, so they never reach the wire. Parsing appends to this array rather than
         * replacing it.
         */
        public String[] values;
        /**
         * Builds a fresh instance and merges the whole byte array into it. Malformed input raises
         * InvalidProtocolBufferNanoException rather than returning a partly filled message.
         */
        public static StringList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new StringList(), data);
        }
        public static StringList parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StringList().mergeFrom(input);
        }
        /** Nano helper: clear all fields to default/empty state. */
        public StringList clear() {
            values = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            unknownFieldData = null;
            // A negative cached size marks the size as not yet computed, so the next size request
            // recomputes it instead of returning a stale value from before the clear.
            cachedSize = -1;
            return this;
        }
        @Override
        protected int computeSerializedSize() {
            // The superclass part counts the stored unknown fields and extensions, which writeTo
            // also emits through super.writeTo.
            int size = super.computeSerializedSize();
            if (values != null && values.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < values.length; i++) {
                    String element = values[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                          .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 10 fits in one varint byte, so each element costs one tag byte plus its
                // length-prefixed string. For example, ["ab", null, "c"] gives dataSize
                // (1+2)+(1+1)=5 and dataCount 2, adding 7 bytes.
                size += 1 * dataCount;
            }
            return size;
        }
        @Override
        public StringList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2, the length-delimited form each string
                    // uses.
                    case 10: {
                        // Counts how many consecutive entries carry tag 10, starting with the one
                        // already read, then rewinds to the first value, so the array can be grown
                        // once for the whole run.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                          .getRepeatedFieldArrayLength(input, 10);
                        int i = values == null ? 0 : values.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(values, 0, newArray, 0, i);
                        }
                        // Reads each value and then the tag that follows it, which the run count
                        // guarantees is another tag 10. With 2 existing values and a run of 3, the
                        // array has length 5, indices 2 and 3 are read here, and index 4 is read
                        // below.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        values = newArray;
                        break;
                    }
                    default: {
                        // storeUnknownField keeps the field's bytes for re-serialization and
                        // returns false only for an end-group tag, which ends this message's
                        // reading.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    String element = values[i];
                    if (element != null) {
                        // Writes one tagged entry per non-null element, in array order, matching
                        // the count made in computeSerializedSize.
                        output.writeString(1, element);
                    }
                }
            }
            // Unknown fields and extensions are written after the known fields.
            super.writeTo(output);
        }
    }

    /**
     * One-of message. value and valueCase always change together, so a setter or a parsed field
     * replaces whichever alternative was set before, and each typed getter returns its default
     * when another case is active.
     */
    public static final class Variant extends com.google.protobuf.nano.ExtendableMessageNano<Variant> {

        private static volatile Variant[] _emptyArray;
        public Variant() {
            clear();
        }
        public static Variant[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Variant[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * The valueCase after construction, clear or clearValue. computeSerializedSize and writeTo
         * then emit nothing for the one-of.
         */
        public static final int CASE_NOT_SET = 0;

        /**
         * The FIELD and TYPE constants equal the wire field numbers that valueCase uses. TYPE_SIZE
         * is 8, and FIELD_UNUSED is 10, a number that mergeFrom has no case for, so a field 10 on
         * the wire ends up among the unknown fields.
         */
        public static final int FIELD_RECORD_LIST = 1;
        public static final int TYPE_DETAIL = 2;
        public static final int FIELD_DETAIL = 2;
        public static final int TYPE_RECORD = 3;
        public static final int FIELD_RECORD = 3;
        public static final int TYPE_COUNT = 4;
        public static final int FIELD_COUNT = 4;
        public static final int TYPE_INT_LIST = 5;
        public static final int FIELD_INT_LIST = 5;
        public static final int TYPE_FLAG = 6;
        public static final int FIELD_FLAG = 6;
        public static final int TYPE_TAGS = 7;
        public static final int FIELD_TAGS = 7;

        public static final int TYPE_SIZE = 8;
        public static final int FIELD_UNUSED = 10;

        public static final int TYPE_STRINGS = 11;
        public static final int FIELD_STRINGS = 11;
        public static final int TYPE_TEXT = 12;
        public static final int FIELD_TEXT = 12;
        public static final int TYPE_INDEX = 13;
        public static final int FIELD_INDEX = 13;
        /**
         * The runtime type of value follows valueCase: 1 RecordList, 2 Detail, 3 Record, 4, 8 and
         * 13 Integer, 5 IntList, 6 Boolean, 7 TagSet, 11 StringList, 12 String. Every cast in this
         * class relies on that pairing, so setting one without the other leads to
         * ClassCastException.
         */
        private Object value;
        private int valueCase = 0;
        /**
         * Goes through clearValue so value and valueCase are reset together, then drops unknown
         * fields and marks the size stale.
         */
        public Variant clear() {
            clearValue();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public static Variant parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Variant(), data);
        }
        public static Variant parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Variant().mergeFrom(input);
        }
        /**
         * Reports only whether the one-of currently holds the string list. An empty StringList set
         * through setStrings still counts as present.
         */
        public boolean hasStrings() {
            return valueCase == 11;
        }
        public boolean hasIndex() {
            return valueCase == 13;
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // At most one branch matches because valueCase holds a single number. The branches
            // follow the same order as writeTo, so the computed size and the written bytes stay in
            // step.
            if (valueCase == 1) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(1, (Record.RecordList) value);
            }
            if (valueCase == 2) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(2, (Record.Detail) value);
            }
            if (valueCase == 3) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(3, (Record) value);
            }
            if (valueCase == 4) {
                // Case 4 is sized as an unsigned varint, matching writeUInt32 and readUInt32 for
                // the same case.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeUInt32Size(4, ((Integer) value).intValue());
            }
            if (valueCase == 5) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(5, (IntList) value);
            }
            if (valueCase == 6) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeBoolSize(6, ((Boolean) value).booleanValue());
            }
            if (valueCase == 7) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(7, (TagSet) value);
            }
            if (valueCase == 8) {
                // Cases 8 and 13 are sized as enums, which use the int32 varint form, so a
                // negative value takes ten bytes.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeEnumSize(8, ((Integer) value).intValue());
            }
            if (valueCase == 11) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(11, (StringList) value);
            }
            if (valueCase == 12) {
                // Includes the tag, the length prefix and the string's UTF-8 bytes. A text value
                // of 0 is still written, because presence here comes from valueCase and not from
                // the value.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeStringSize(12, (String) value);
            }
            if (valueCase == 13) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeEnumSize(13, ((Integer) value).intValue());
            }
            return size;
        }
        /**
         * Stores the int boxed as an Integer. No range check is made on the enum value.
         */
        public Variant setSize(int value) {
            valueCase = 8;
            this.value = value;
            return this;
        }
        @Override
        public Variant mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // When the same message case is already active, the new bytes merge into
                        // the existing instance, so a field repeated on the wire combines both
                        // copies. A different earlier case is replaced by a fresh message.
                        if (valueCase != 1) {
                            value = new Record.RecordList();
                        }
                        input.readMessage((Record.RecordList) value);
                        valueCase = 1;
                        break;
                    }
                    case 18: {
                        if (valueCase != 2) {
                            value = new Record.Detail();
                        }
                        input.readMessage((Record.Detail) value);
                        valueCase = 2;
                        break;
                    }
                    case 26: {
                        if (valueCase != 3) {
                            value = new Record();
                        }
                        input.readMessage((Record) value);
                        valueCase = 3;
                        break;
                    }
                    case 32: {
                        // Scalar cases simply overwrite value, so when a scalar field appears more
                        // than once on the wire, the last one wins.
                        value = input.readUInt32(); // Integer
                        valueCase = 4;
                        break;
                    }
                    case 42: {
                        if (valueCase != 5) {
                            value = new IntList();
                        }
                        input.readMessage((IntList) value);
                        valueCase = 5;
                        break;
                    }
                    case 48: {
                        value = input.readBool(); // Boolean
                        valueCase = 6;
                        break;
                    }
                    case 58: {
                        if (valueCase != 7) {
                            value = new TagSet();
                        }
                        input.readMessage((TagSet) value);
                        valueCase = 7;
                        break;
                    }
                    case 64: {
                        // readEnum accepts any int here. Unlike Detail.kind, no list of allowed
                        // values is checked.
                        value = input.readEnum(); // Integer
                        valueCase = 8;
                        break;
                    }
                    // Tag 90 is field 11 (11 << 3 = 88) plus wire type 2.
                    case 90: {
                        if (valueCase != 11) {
                            value = new StringList();
                        }
                        input.readMessage((StringList) value);
                        valueCase = 11;
                        break;
                    }
                    case 98: {
                        value = input.readString(); // String
                        valueCase = 12;
                        break;
                    }
                    // Tag 104 is field 13 (13 << 3) with wire type 0, a varint.
                    case 104: {
                        value = input.readEnum(); // Integer
                        valueCase = 13;
                        break;
                    }
                    default: {
                        // Tags with no case here, including field 10, are kept as unknown fields
                        // and written back out by super.writeTo.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        public Variant setText(String value) {
            valueCase = 12;
            this.value = value;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Writes only the active alternative, even when its value is 0, false or empty,
            // because presence comes from valueCase and not from the value.
            if (valueCase == 1) {
                output.writeMessage(1, (Record.RecordList) value);
            }
            if (valueCase == 2) {
                output.writeMessage(2, (Record.Detail) value);
            }
            if (valueCase == 3) {
                output.writeMessage(3, (Record) value);
            }
            if (valueCase == 4) {
                output.writeUInt32(4, ((Integer) value).intValue());
            }
            if (valueCase == 5) {
                output.writeMessage(5, (IntList) value);
            }
            if (valueCase == 6) {
                output.writeBool(6, ((Boolean) value).booleanValue());
            }
            if (valueCase == 7) {
                output.writeMessage(7, (TagSet) value);
            }
            if (valueCase == 8) {
                output.writeEnum(8, ((Integer) value).intValue());
            }
            if (valueCase == 11) {
                output.writeMessage(11, (StringList) value);
            }
            if (valueCase == 12) {
                output.writeString(12, (String) value);
            }
            if (valueCase == 13) {
                output.writeEnum(13, ((Integer) value).intValue());
            }
            super.writeTo(output);
        }
        public Variant setTags(TagSet value) {
            if (value == null) {
                // Throwing null raises a NullPointerException. The check runs before any
                // assignment, so a rejected call leaves the previous case and value intact.
                throw null;
            }
            valueCase = 7;
            this.value = value;
            return this;
        }
        public Variant setIntList(IntList value) {
            if (value == null) {
                throw null;
            }
            valueCase = 5;
            this.value = value;
            return this;
        }
        public Variant setRecord(Record value) {
            if (value == null) {
                throw null;
            }
            valueCase = 3;
            this.value = value;
            return this;
        }

        /**
         * Resets both halves of the one-of together. The has methods then return false and the
         * typed getters return their defaults.
         */
        public Variant clearValue() {
            valueCase = CASE_NOT_SET;
            value = null;
            return this;
        }
        /**
         * Returns null for any other active case, so a caller cannot tell an unset variant from
         * one holding another type without hasDetail or getValueCase.
         */
        public Record.Detail getDetail() {
            if (valueCase == 2) {
                return (Record.Detail) this.value;
            }
            return null;
        }
        public Variant setDetail(Record.Detail value) {
            if (value == null) {
                throw null;
            }
            valueCase = 2;
            this.value = value;
            return this;
        }
        public Variant setRecordList(Record.RecordList value) {
            if (value == null) {
                throw null;
            }
            valueCase = 1;
            this.value = value;
            return this;
        }
        /**
         * When case 8 is not active this returns 1, not 0, unlike getCount and getIndex.
         */
        public int getSize() {
            if (valueCase == 8) {
                return ((Integer) this.value).intValue();
            }
            return 1;
        }
        public TagSet getTags() {
            if (valueCase == 7) {
                return (TagSet) this.value;
            }
            return null;
        }
        public IntList getIntList() {
            if (valueCase == 5) {
                return (IntList) this.value;
            }
            return null;
        }
        public Record getRecord() {
            if (valueCase == 3) {
                return (Record) this.value;
            }
            return null;
        }
        public Record.RecordList getRecordList() {
            if (valueCase == 1) {
                return (Record.RecordList) this.value;
            }
            return null;
        }
        public boolean getFlag() {
            if (valueCase == 6) {
                return ((Boolean) this.value).booleanValue();
            }
            return false;
        }
        public int getCount() {
            if (valueCase == 4) {
                return ((Integer) this.value).intValue();
            }
            return 0;
        }
        /**
         * Returns one of the case numbers listed in the constants above, or CASE_NOT_SET (0).
         * Callers can switch on it instead of calling each has method.
         */
        public int getValueCase() {
            return valueCase;
        }
        public String getText() {
            if (valueCase == 12) {
                return (String) this.value;
            }
            // Returns the empty string, not null, when the text case is not active.
            return "";
        }
        public StringList getStrings() {
            if (valueCase == 11) {
                return (StringList) this.value;
            }
            return null;
        }
        public int getIndex() {
            if (valueCase == 13) {
                return ((Integer) this.value).intValue();
            }
            return 0;
        }
        public boolean hasDetail() {
            return valueCase == 2;
        }
        public boolean hasSize() {
            return valueCase == 8;
        }
        public boolean hasTags() {
            return valueCase == 7;
        }
        public boolean hasIntList() {
            return valueCase == 5;
        }
        public boolean hasRecord() {
            return valueCase == 3;
        }
        public boolean hasRecordList() {
            return valueCase == 1;
        }
        public boolean hasFlag() {
            return valueCase == 6;
        }
        public boolean hasCount() {
            return valueCase == 4;
        }
        public boolean hasText() {
            return valueCase == 12;
        }
        /**
         * Equals FIELD_RECORD_LIST and valueCase 1, the record-list alternative.
         */
        public static final int TYPE_RECORD_LIST = 1;
        /**
         * The int is boxed and stored as value. writeTo then emits it as an unsigned varint under
         * field 4.
         */
        public Variant setCount(int value) {
            valueCase = 4;
            this.value = value;
            return this;
        }
        public Variant setIndex(int value) {
            valueCase = 13;
            this.value = value;
            return this;
        }
        /**
         * Stored as a Boolean. Setting false still marks case 6 as present, so hasFlag returns
         * true.
         */
        public Variant setFlag(boolean value) {
            valueCase = 6;
            this.value = value;
            return this;
        }
        /**
         * Replaces any earlier alternative. A null argument throws before valueCase changes.
         */
        public Variant setStrings(StringList value) {
            if (value == null) {
                throw null;
            }
            valueCase = 11;
            this.value = value;
            return this;
        }
    }

    /**
     * Message with a kind, field 1, and an optional nested Detail, field 2. RecordList and Detail
     * are nested inside it.
     */
    public static final class Record extends com.google.protobuf.nano.ExtendableMessageNano<Record> {

        private static volatile Record[] _emptyArray;
        public Record() {
            clear();
        }
        public static Record[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Record[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Unsigned varint, field 1. It is written even when 0, and on read any value is accepted,
         * with no check against the KIND constants.
         */
        public int kind;
        /**
         * Omitted from the output when null. Parsing creates it on demand.
         */
        public Detail detail;
        public static Record parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Record(), data);
        }
        public static Record parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new Record().mergeFrom(input);
        }
        /** Nano helper: clear all fields to default/empty state. */
        public Record clear() {
            kind = 0;
            detail = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // kind is always counted, so even a cleared Record serializes to at least the two
            // bytes of tag 8 and value 0.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeUInt32Size(1, kind);
            if (detail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(2, detail);
            }
            return size;
        }
        @Override
        public Record mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        kind = input.readUInt32();
                        break;
                    }
                    case 18: {
                        // A detail field that appears again on the wire merges into the existing
                        // Detail instead of replacing it.
                        if (detail == null) {
                            detail = new Detail();
                        }
                        input.readMessage(detail);
                        break;
                    }
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Written before detail, in the same order that computeSerializedSize counts them.
            output.writeUInt32(1, kind);
            if (detail != null) {
                output.writeMessage(2, detail);
            }
            super.writeTo(output);
        }

        /**
         * Container for repeated Record entries, field 1, plus a total, field 2. The shown code
         * never checks total against the number of records.
         */
        public static final class RecordList extends com.google.protobuf.nano.ExtendableMessageNano<RecordList> {

            private static volatile RecordList[] _emptyArray;
            public RecordList() {
                clear();
            }
            public static RecordList[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RecordList[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Null entries are skipped when sizing and writing. Parsing copies the array into a
             * new, longer one, so the shared empty array set by clear is never written into.
             */
            public Record[] records;
            public static RecordList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano.mergeFrom(new RecordList(), data);
            }
            public static RecordList parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new RecordList().mergeFrom(input);
            }
            /** Nano helper: clear all fields to default/empty state. */
            public RecordList clear() {
                // Uses Record's shared zero-length array, so a fresh or cleared list allocates
                // nothing.
                records = Record.emptyArray();
                total = 0;
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Written only when non-zero, so a total of 0 is absent from the output and reads back
             * as the default 0.
             */
            public int total;
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (records != null && records.length > 0) {
                    for (int i = 0; i < records.length; i++) {
                        Record element = records[i];
                        if (element != null) {
                            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                              .computeMessageSize(1, element);
                        }
                    }
                }
                if (total != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                      .computeUInt32Size(2, total);
                }
                return size;
            }
            @Override
            public RecordList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts the run of consecutive tag 10 entries and rewinds, so the
                            // array grows once per run and later runs append to it.
                            int arrayLength = com.google.protobuf.nano.WireFormatNano
                              .getRepeatedFieldArrayLength(input, 10);
                            int i = records == null ? 0 : records.length;
                            Record[] newArray = new Record[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(records, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                // Each element gets a fresh Record. readMessage reads the length
                                // prefix and confines the nested read to those bytes.
                                newArray[i] = new Record();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // Last one without readTag.
                            newArray[i] = new Record();
                            input.readMessage(newArray[i]);
                            records = newArray;
                            break;
                        }
                        case 16: {
                            // A repeated total field on the wire overwrites the earlier one.
                            total = input.readUInt32();
                            break;
                        }
                        default: {
                            if (!storeUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                if (records != null && records.length > 0) {
                    for (int i = 0; i < records.length; i++) {
                        Record element = records[i];
                        if (element != null) {
                            output.writeMessage(1, element);
                        }
                    }
                }
                if (total != 0) {
                    output.writeUInt32(2, total);
                }
                super.writeTo(output);
            }
        }

        /**
         * Nested message with optional bounds, a kind limited to the KIND constants on read, a
         * weight, an enabled flag and a label.
         */
        public static final class Detail extends com.google.protobuf.nano.ExtendableMessageNano<Detail> {

            private static volatile Detail[] _emptyArray;
            public Detail() {
                clear();
            }
            public static Detail[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Detail[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 2, a nested message. It is omitted when null, and parsing merges into an
             * existing instance.
             */
            public LayoutProtos.Rect2 bounds;

            /**
             * Field 3, a signed int32 that is always written. On read, only the KIND constants are
             * accepted.
             */
            public int kind;

            /**
             * Field 4, an unsigned varint written only when non-zero.
             */
            public int weight;
            public static Detail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano.mergeFrom(new Detail(), data);
            }
            public static Detail parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new Detail().mergeFrom(input);
            }
            /** Nano helper: clear all fields to default/empty state. */
            public Detail clear() {
                bounds = null;
                kind = 0;
                weight = 0;
                enabled = false;
                label = "";
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Field 5, always written even when false.
             */
            public boolean enabled;
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (bounds != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                      .computeMessageSize(2, bounds);
                }
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeInt32Size(3, kind);
                if (weight != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                      .computeUInt32Size(4, weight);
                }
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeBoolSize(5, enabled);
                // label must be non-null when sizing or writing, since equals is called on it.
                // clear sets it to the empty string, which is left out of the output.
                if (!this.label.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                      .computeStringSize(6, this.label);
                }
                return size;
            }

            @Override
            public Detail mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 18: {
                            if (bounds == null) {
                                bounds = new LayoutProtos.Rect2();
                            }
                            input.readMessage(bounds);
                            break;
                        }
                        case 24: {
                            // Values outside the KIND constants are dropped without being stored
                            // as unknown fields, and kind keeps what it held. For example, reading
                            // 7 into a fresh Detail leaves kind at 0.
                            int value = input.readInt32();
                            switch (value) {
                                case KIND_NONE:
                                case KIND_TEXT:
                                case KIND_BLOCK:
                                case KIND_IMAGE:
                                case KIND_TABLE:
                                case KIND_LIST:
                                    this.kind = value;
                                    break;
                            }
                            break;
                        }
                        case 32: {
                            weight = input.readUInt32();
                            break;
                        }
                        case 40: {
                            enabled = input.readBool();
                            break;
                        }
                        case 50: {
                            label = input.readString();
                            break;
                        }
                        default: {
                            if (!storeUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                if (bounds != null) {
                    output.writeMessage(2, bounds);
                }
                // Written unconditionally, mirroring the size computation, so both always agree on
                // whether field 3 is present.
                output.writeInt32(3, kind);
                if (weight != 0) {
                    output.writeUInt32(4, weight);
                }
                // Always written, so a false value still takes two bytes, tag 40 and 0.
                output.writeBool(5, enabled);
                if (!this.label.equals("")) {
                    output.writeString(6, this.label);
                }
                super.writeTo(output);
            }
            /**
             * Field 6. A field that appears more than once on the wire leaves the last value.
             */
            public String label;
        }
    }

    /**
     * Message with a weight, field 1, and two repeated string fields, tags in field 2 and aliases
     * in field 3, each sent unpacked.
     */
    public static final class TagSet extends com.google.protobuf.nano.ExtendableMessageNano<TagSet> {

        private static volatile TagSet[] _emptyArray;
        public TagSet() {
            clear();
        }
        public static TagSet[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TagSet[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String[] tags;
        public static TagSet parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TagSet(), data);
        }
        public static TagSet parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new TagSet().mergeFrom(input);
        }
        /** Nano helper: clear all fields to default/empty state. */
        public TagSet clear() {
            // Both arrays are reset to the library's shared empty string array, and the parse code
            // copies into new arrays rather than writing into it.
            weight = 0;
            aliases = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            tags = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public int weight;
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // weight is counted even when 0, matching the unconditional writeUInt32 in writeTo.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeUInt32Size(1, weight);
            if (tags != null && tags.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < tags.length; i++) {
                    String element = tags[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                          .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tags 18 and 26 each fit in one byte, so every non-null string adds one tag byte
                // to its length-prefixed size.
                size += 1 * dataCount;
            }
            if (aliases != null && aliases.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < aliases.length; i++) {
                    String element = aliases[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                          .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            return size;
        }
        @Override
        public TagSet mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        weight = input.readUInt32();
                        break;
                    }
                    case 18: {
                        // Tag 18 is field 2, length-delimited. The run count lets one array
                        // allocation cover every consecutive tags entry.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                          .getRepeatedFieldArrayLength(input, 18);
                        int i = tags == null ? 0 : tags.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(tags, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        tags = newArray;
                        break;
                    }
                    case 26: {
                        // Tag 26 is field 3. This uses the same run-and-append scheme as the tags
                        // array, but on aliases.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                          .getRepeatedFieldArrayLength(input, 26);
                        int i = aliases == null ? 0 : aliases.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(aliases, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        aliases = newArray;
                        break;
                    }
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // weight first, then all tags, then all aliases. A reader gets the two lists back
            // separately because they use different field numbers.
            output.writeUInt32(1, weight);
            if (tags != null && tags.length > 0) {
                for (int i = 0; i < tags.length; i++) {
                    String element = tags[i];
                    if (element != null) {
                        output.writeString(2, element);
                    }
                }
            }
            if (aliases != null && aliases.length > 0) {
                for (int i = 0; i < aliases.length; i++) {
                    String element = aliases[i];
                    if (element != null) {
                        output.writeString(3, element);
                    }
                }
            }
            super.writeTo(output);
        }
        /**
         * Field 3. Null entries are skipped on write, as with tags.
         */
        public String[] aliases;
    }

    /**
     * Repeated unsigned int message, field 1. It is always written unpacked but can be read in
     * both packed and unpacked form.
     */
    public static final class IntList extends com.google.protobuf.nano.ExtendableMessageNano<IntList> {

        private static volatile IntList[] _emptyArray;
        public IntList() {
            clear();
        }
        public static IntList[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IntList[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Holds raw ints that are treated as unsigned varints on the wire, so a negative int takes
         * more bytes than a small positive one.
         */
        public int[] values;
        public static IntList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new IntList(), data);
        }
        public static IntList parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new IntList().mergeFrom(input);
        }
        /** Nano helper: clear all fields to default/empty state. */
        public IntList clear() {
            values = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (values != null && values.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < values.length; i++) {
                    dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                      .computeUInt32SizeNoTag(values[i]);
                }
                size += dataSize;
                // Primitive entries cannot be null, so every element adds one tag byte. For
                // example, [1, 300] gives dataSize 1+2=3 plus 2 tag bytes, 5 in all.
                size += 1 * values.length;
            }
            return size;
        }
        @Override
        public IntList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as an unpacked varint. Consecutive entries are counted,
                    // then read with a tag between each pair.
                    case 8: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                          .getRepeatedFieldArrayLength(input, 8);
                        int i = values == null ? 0 : values.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(values, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readUInt32();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readUInt32();
                        values = newArray;
                        break;
                    }
                    case 10: {
                        // Packed encoding: count the elements first, then rewind and read them.
                        int length = input.pushLimit(input.readRawVarint32());
                        // pushLimit returns the previous limit, kept in length so popLimit can
                        // restore it, and the saved position lets the count loop rewind to the
                        // first value.
                        int limit = input.getPosition();
                        int arrayLength = 0;
                        // Counts varints without storing them. A 3-byte payload holding 1 and 300
                        // yields arrayLength 2.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt32();
                            arrayLength++;
                        }
                        input.rewindToPosition(limit);
                        int i = values == null ? 0 : values.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(values, 0, newArray, 0, i);
                        }
                        // Reads exactly the counted values, appending after any existing ones,
                        // within the limit pushed above.
                        while (i < newArray.length) {
                            newArray[i++] = input.readUInt32();
                        }
                        values = newArray;
                        // Restores the outer limit only after the packed bytes are read, so later
                        // tags of the enclosing message can be read again.
                        input.popLimit(length);
                        break;
                    }
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    // Each value gets its own tag 8 even if the list was parsed from packed form,
                    // matching the one tag byte per element counted in computeSerializedSize.
                    output.writeUInt32(1, values[i]);
                }
            }
            super.writeTo(output);
        }
    }
}
