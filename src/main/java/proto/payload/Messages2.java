/*
 * Defines a set of protocol-buffer messages on the nano runtime, each keeping public fields that
 * it decodes from and encodes to the protobuf wire format. Every message class follows the same
 * cycle: the constructor calls reset to set defaults, parseFrom or mergeFrom reads tags until
 * input ends and fills fields, computeSerializedSize predicts the encoded length, and writeTo
 * emits the same fields in field-number order before the unknown fields held by the superclass.
 * Payload is a one-of wrapper whose single value is a string, boolean, integer or one of several
 * of the other messages, chosen by a case number. Repeated enum lists in Info, Category.IdList and
 * Record keep only values 0 through 20 on read, and the scalar enums in Result, Setting and
 * Status2 keep only their listed codes.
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
 * Acts only as a namespace: the interface declares no methods of its own, and each message is a
 * nested class, implicitly public and static, so callers name them as Messages2.Info,
 * Messages2.Payload and so on.
 */
public interface Messages2 {
    /**
     * Message with title (1), visible (2), url (3), icon (4), sortOrder (5), tag (6) and a
     * repeated enum list ids (7); title and visible are always written, the other fields only when
     * they differ from their defaults.
     */
    public static final class Info extends ExtendableMessageNano<Info> {
        /**
         * Zero-length array handed out by emptyArray; it is volatile so that a thread seeing it
         * non-null also sees the fully constructed array.
         */
        private static volatile Info[] emptyCache;
        /**
         * Repeated enum field 7; reset sets it to the library's shared empty int array rather than
         * null, although the size and write paths also accept null.
         */
        public int[] ids;
        public String icon;
        public int sortOrder;
        public String tag;
        public String title;
        public boolean visible;
        public String url;

        public Info() {
            reset();
        }

        /**
         * Decodes a complete byte array into a fresh Info through the library's static merge
         * helper, which throws InvalidProtocolBufferNanoException on malformed input.
         */
        public static Info parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Info(), data);
        }

        /**
         * Reads from an existing stream until readTag returns 0 or storeUnknownField declines a
         * tag, so an Info embedded in larger data needs a limit pushed on the stream first.
         */
        public static Info parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Info().mergeFrom(input);
        }

        /**
         * Lazily creates one zero-length array and returns that same instance on every call; the
         * second null check inside the shared lock keeps two racing threads from each creating
         * their own.
         */
        public static Info[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Info[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected int computeSerializedSize() {
            // Begins with the superclass size, which covers unknown fields, and always counts
            // title and visible even when empty or false, matching writeTo, which writes both
            // unconditionally.
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.title) + CodedOutputByteBufferNano.computeBoolSize(2, this.visible);
            // Default-valued optional fields are skipped here and in writeTo alike; the two
            // methods must apply the same checks or the cached size will disagree with the bytes
            // actually written.
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.url);
            }
            if (!this.icon.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.icon);
            }
            // Zero is the default for sortOrder and is left out; any other value is sized as an
            // unsigned varint, where a negative int counts as five data bytes.
            int i = this.sortOrder;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, i);
            }
            if (!this.tag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.tag);
            }
            // ids is written unpacked, one tag per element, so its cost is each value's varint
            // length plus one tag byte per element; field 7 with the varint wire type encodes as
            // 56, which fits in one byte. Example: ids {1, 20} adds 2 data bytes and 2 tag bytes,
            // so 4.
            int[] values = this.ids;
            if (values != null && values.length > 0) {
                int index = 0;
                int dataSize = 0;
                while (true) {
                    int[] current = this.ids;
                    if (index >= current.length) {
                        return size + dataSize + (current.length * 1);
                    }
                    // computeInt32SizeNoTag gives one byte for 0 to 127, more for larger values,
                    // and ten bytes for a negative value, because int32 is sign-extended to 64
                    // bits on the wire.
                    dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(current[index]);
                    index++;
                }
            } else {
                return size;
            }
        }

        @Override
        public Info mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Each tag is the field number shifted left three bits plus the wire type, so 10 is
            // field 1 as a string, 16 field 2 as a varint, 26, 34 and 50 fields 3, 4 and 6 as
            // strings, and 40 field 5 as a varint.
            while (true) {
                int w = input.readTag();
                // readTag returns 0 at the end of input or at a limit pushed by an enclosing
                // message, and both simply end this message.
                if (w == 0) {
                    return this;
                }
                // A scalar field that appears more than once keeps the last value read, as in
                // ordinary protobuf merging.
                if (w != 10) {
                    if (w != 16) {
                        if (w != 26) {
                            if (w != 34) {
                                if (w != 40) {
                                    if (w != 50) {
                                        // Tag 56 is field 7 with the varint wire type: one
                                        // unpacked element, possibly followed directly by more
                                        // elements with the same tag.
                                        if (w == 56) {
                                            // getRepeatedFieldArrayLength counts the run of
                                            // consecutive tag-56 elements, including the one whose
                                            // tag was just read, and rewinds, so parsed can be
                                            // sized once before the loop rereads them.
                                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 56);
                                            int[] parsed = new int[arrayLength];
                                            int count = 0;
                                            for (int index = 0; index < arrayLength; index++) {
                                                // The first element's tag was already consumed by
                                                // the outer loop; every later element's tag is
                                                // consumed here before its value.
                                                if (index != 0) {
                                                    input.readTag();
                                                }
                                                int k = input.readInt32();
                                                // Only enum numbers 0 through 20 are kept; other
                                                // values are read and dropped, not stored as unknown
                                                // fields, so count can end below arrayLength.
                                                // Example: elements 3, 25, 7 give arrayLength 3, but
                                                // parsed holds 3 and 7 with count 2.
                                                if (k == 0 || k == 1 || k == 2 || k == 3 || k == 4 || k == 5 || k == 6 || k == 7 || k == 8 || k == 9 || k == 10 || k == 11 || k == 12 || k == 13 || k == 14 || k == 15 || k == 16 || k == 17 || k == 18 || k == 19 || k == 20) {
                                                    int next = count + 1;
                                                    parsed[count] = k;
                                                    count = next;
                                                }
                                            }
                                            // If every element was dropped, ids is left exactly as
                                            // it was.
                                            if (count != 0) {
                                                int[] existing = this.ids;
                                                int length = existing == null ? 0 : existing.length;
                                                // The new array is used as is only when nothing
                                                // existed before and nothing was dropped, since
                                                // otherwise parsed has unused slots at its end; in
                                                // any other case an exact-size array is built with
                                                // old values first, so merging appends. Example:
                                                // existing {1} and parsed {3, 7} give {1, 3, 7}.
                                                if (length == 0 && count == arrayLength) {
                                                    this.ids = parsed;
                                                } else {
                                                    int[] merged = new int[(length + count)];
                                                    if (length != 0) {
                                                        System.arraycopy(this.ids, 0, merged, 0, length);
                                                    }
                                                    System.arraycopy(parsed, 0, merged, length, count);
                                                    this.ids = merged;
                                                }
                                            }
                                        } else if (w == 58) {
                                            // packed values: count the known ones, rewind, then copy them
                                            int limit = input.pushLimit(input.readRawVarint32());
                                            // Tag 58 is field 7 in packed form: one length prefix,
                                            // then varints back to back; pushLimit confines reads
                                            // to that length, and start records where the packed
                                            // bytes begin so the second pass can reread them.
                                            int start = input.getPosition();
                                            int count = 0;
                                            // The first pass only counts values 0 to 20 so that
                                            // merged can be allocated at its exact final size.
                                            // Example: packed values 2, 21, 5 give count 2.
                                            while (input.getBytesUntilLimit() > 0) {
                                                switch (input.readInt32()) {
                                                    case 0:
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                    case 4:
                                                    case 5:
                                                    case 6:
                                                    case 7:
                                                    case 8:
                                                    case 9:
                                                    case 10:
                                                    case 11:
                                                    case 12:
                                                    case 13:
                                                    case 14:
                                                    case 15:
                                                    case 16:
                                                    case 17:
                                                    case 18:
                                                    case 19:
                                                    case 20:
                                                        count++;
                                                        break;
                                                }
                                            }
                                            // When no value is accepted, the first pass has
                                            // already consumed the bytes up to the limit, so the
                                            // stream stands at the right place without a rewind
                                            // and ids stays unchanged.
                                            if (count != 0) {
                                                input.rewindToPosition(start);
                                                int[] existing = this.ids;
                                                int length2 = existing == null ? 0 : existing.length;
                                                int[] merged = new int[(length2 + count)];
                                                if (length2 != 0) {
                                                    System.arraycopy(this.ids, 0, merged, 0, length2);
                                                }
                                                // The second pass applies the same 0 to 20 filter,
                                                // so it fills exactly the count slots reserved after
                                                // the existing elements; continuing the example with
                                                // existing {1}, merged becomes {1, 2, 5}.
                                                while (input.getBytesUntilLimit() > 0) {
                                                    int value = input.readInt32();
                                                    if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5 || value == 6 || value == 7 || value == 8 || value == 9 || value == 10 || value == 11 || value == 12 || value == 13 || value == 14 || value == 15 || value == 16 || value == 17 || value == 18 || value == 19 || value == 20) {
                                                        merged[length2] = value;
                                                        length2++;
                                                    }
                                                }
                                                this.ids = merged;
                                            }
                                            // Restores the outer limit returned by pushLimit; this
                                            // runs on both branches, otherwise the rest of the
                                            // message would still be read against the packed
                                            // field's limit.
                                            input.popLimit(limit);
                                        } else if (!storeUnknownField(input, w)) {
                                            // storeUnknownField, called in the condition above,
                                            // keeps any unrecognised field so writeTo can emit it
                                            // again; when it returns false, parsing ends here and
                                            // the message is returned as filled so far.
                                            return this;
                                        }
                                    } else {
                                        this.tag = input.readString();
                                    }
                                } else {
                                    this.sortOrder = input.readUInt32();
                                }
                            } else {
                                this.icon = input.readString();
                            }
                        } else {
                            this.url = input.readString();
                        }
                    } else {
                        this.visible = input.readBool();
                    }
                } else {
                    this.title = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            // Fields go out in ascending field-number order, with the same default checks as
            // computeSerializedSize.
            codedOutputByteBufferNano.writeString(1, this.title);
            codedOutputByteBufferNano.writeBool(2, this.visible);
            if (!this.url.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.url);
            }
            if (!this.icon.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.icon);
            }
            int i = this.sortOrder;
            if (i != 0) {
                codedOutputByteBufferNano.writeUInt32(5, i);
            }
            if (!this.tag.equals("")) {
                codedOutputByteBufferNano.writeString(6, this.tag);
            }
            // Each element is written under its own tag in unpacked form, even when it arrived
            // packed; mergeFrom accepts both forms, so either encoding reads back the same list.
            int[] values = this.ids;
            if (values != null && values.length > 0) {
                int index = 0;
                while (true) {
                    int[] current = this.ids;
                    if (index >= current.length) {
                        break;
                    }
                    codedOutputByteBufferNano.writeInt32(7, current[index]);
                    index++;
                }
            }
            // Unknown fields kept by mergeFrom are appended after all known fields.
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Restores every field to its default and drops unknown fields; the constructor relies on
         * this, so a new String field must be set here or it would start as null and throw in the
         * equals checks of computeSerializedSize and writeTo.
         */
        public Info reset() {
            this.title = "";
            this.visible = false;
            this.url = "";
            this.icon = "";
            this.sortOrder = 0;
            this.tag = "";
            this.ids = WireFormatNano.EMPTY_INT_ARRAY;
            this.unknownFieldData = null;
            // -1 marks the cached size as stale, so the next size query recomputes it rather than
            // reusing a value from before the reset.
            this.cachedSize = -1;
            return this;
        }
    }

    /**
     * Message holding label (1), priority (2) and timestamp (3); label and priority are always
     * written, timestamp only when nonzero.
     */
    public static final class Counter extends ExtendableMessageNano<Counter> {
        private static volatile Counter[] emptyCache;
        public String label;
        public int priority;
        public long timestamp;

        public Counter() {
            reset();
        }

        public static Counter parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Counter(), data);
        }

        public static Counter parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Counter().mergeFrom(input);
        }

        public static Counter[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Counter[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected int computeSerializedSize() {
            // Label and priority are counted even at their defaults, matching writeTo; priority is
            // sized as an unsigned 32-bit varint.
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.label) + CodedOutputByteBufferNano.computeUInt32Size(2, this.priority);
            long timestamp = this.timestamp;
            // Timestamp is an unsigned 64-bit varint, so zero is omitted, and a negative long,
            // read as a large unsigned number, takes ten data bytes.
            return timestamp != 0 ? size + CodedOutputByteBufferNano.computeUInt64Size(3, timestamp) : size;
        }

        @Override
        public Counter mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags 10, 16 and 24 are fields 1, 2 and 3; a field seen twice keeps the later
                // value.
                int w = input.readTag();
                if (w == 0) {
                    return this;
                }
                if (w != 10) {
                    if (w != 16) {
                        if (w != 24) {
                            if (!storeUnknownField(input, w)) {
                                return this;
                            }
                        } else {
                            this.timestamp = input.readUInt64();
                        }
                    } else {
                        this.priority = input.readUInt32();
                    }
                } else {
                    this.label = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            codedOutputByteBufferNano.writeString(1, this.label);
            // Written unconditionally to match the size computed above, where priority is always
            // counted.
            codedOutputByteBufferNano.writeUInt32(2, this.priority);
            long timestamp = this.timestamp;
            if (timestamp != 0) {
                codedOutputByteBufferNano.writeUInt64(3, timestamp);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Resets all three fields and the unknown data; the constructor calls this so label never
         * starts as null.
         */
        public Counter reset() {
            this.label = "";
            this.priority = 0;
            this.timestamp = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
    }

    /**
     * Carries no declared fields: mergeFrom sends every tag to the unknown-field store, so a
     * parsed Category writes back only the bytes it received, through the inherited size and write
     * methods. The VALUE_ constants name the numbers 0 through 20 that the enum lists in this file
     * accept.
     */
    public static final class Category extends ExtendableMessageNano<Category> {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_10 = 10;
        public static final int VALUE_11 = 11;
        public static final int VALUE_12 = 12;
        public static final int VALUE_13 = 13;
        public static final int VALUE_14 = 14;
        public static final int VALUE_15 = 15;
        public static final int VALUE_16 = 16;
        public static final int VALUE_17 = 17;
        public static final int VALUE_18 = 18;
        public static final int VALUE_19 = 19;
        public static final int VALUE_2 = 2;
        public static final int VALUE_20 = 20;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
        public static final int VALUE_8 = 8;
        public static final int VALUE_9 = 9;
        private static volatile Category[] emptyCache;

        public Category() {
            reset();
        }

        public static Category parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Category(), data);
        }

        public static Category parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Category().mergeFrom(input);
        }

        public static Category[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Category[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        public Category mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int w = input.readTag();
                // Stops at the end of input (tag 0) or when storeUnknownField declines a tag;
                // every other field is kept as unknown data.
                if (w == 0 || !storeUnknownField(input, w)) {
                    return this;
                }
            }
        }

        /**
         * Only the unknown data and the cached size need clearing, since the class declares no
         * fields.
         */
        public Category reset() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Message with one repeated enum field values (1), kept on read only for numbers 0 through
         * 20 and always written unpacked.
         */
        public static final class IdList extends ExtendableMessageNano<IdList> {
            private static volatile IdList[] emptyCache;
            public int[] values;

            public IdList() {
                reset();
            }

            public static IdList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IdList(), data);
            }

            public static IdList parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new IdList().mergeFrom(input);
            }

            public static IdList[] emptyArray() {
                if (emptyCache == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyCache == null) {
                            emptyCache = new IdList[0];
                        }
                    }
                }
                return emptyCache;
            }

            @Override
            protected int computeSerializedSize() {
                // Sized like Info.ids: each value's varint length plus one tag byte per element,
                // since field 1 with the varint wire type encodes as tag 8. Example: values {0, 5,
                // 12} add 3 data bytes and 3 tag bytes, so 6.
                int size = super.computeSerializedSize();
                int[] values = this.values;
                if (values == null || values.length <= 0) {
                    return size;
                }
                int index = 0;
                int dataSize = 0;
                while (true) {
                    int[] current = this.values;
                    if (index >= current.length) {
                        return size + dataSize + (current.length * 1);
                    }
                    dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(current[index]);
                    index++;
                }
            }

            @Override
            public IdList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    // Tag 8 is one unpacked element of field 1 and tag 10 its packed form; both
                    // paths keep only 0 to 20 and append to the existing array.
                    int w = input.readTag();
                    if (w == 0) {
                        return this;
                    }
                    if (w != 8) {
                        if (w != 10) {
                            if (!storeUnknownField(input, w)) {
                                return this;
                            }
                        } else {
                            // packed values: count the known ones, rewind, then copy them
                            int limit = input.pushLimit(input.readRawVarint32());
                            // pushLimit bounds reading to the packed length, and start marks where
                            // the counting pass begins so rewindToPosition can replay the same
                            // bytes for copying.
                            int start = input.getPosition();
                            int count = 0;
                            while (input.getBytesUntilLimit() > 0) {
                                switch (input.readInt32()) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                    case 19:
                                    case 20:
                                        count++;
                                        break;
                                }
                            }
                            // With no accepted value the packed bytes are already consumed, so
                            // values stays unchanged and only popLimit below remains.
                            if (count != 0) {
                                input.rewindToPosition(start);
                                int[] existing = this.values;
                                int length = existing == null ? 0 : existing.length;
                                int[] merged = new int[(length + count)];
                                if (length != 0) {
                                    System.arraycopy(this.values, 0, merged, 0, length);
                                }
                                // The copy pass writes from the end of the existing values onward,
                                // and because it uses the same filter as the count, length
                                // finishes equal to merged.length.
                                while (input.getBytesUntilLimit() > 0) {
                                    int k = input.readInt32();
                                    if (k == 0 || k == 1 || k == 2 || k == 3 || k == 4 || k == 5 || k == 6 || k == 7 || k == 8 || k == 9 || k == 10 || k == 11 || k == 12 || k == 13 || k == 14 || k == 15 || k == 16 || k == 17 || k == 18 || k == 19 || k == 20) {
                                        merged[length] = k;
                                        length++;
                                    }
                                }
                                this.values = merged;
                            }
                            // Restores the enclosing limit on both branches so parsing continues
                            // with the next field of IdList.
                            input.popLimit(limit);
                        }
                    } else {
                        // Counts the run of consecutive tag-8 elements from the current one and
                        // rewinds; inside the loop, readTag consumes each later element's tag
                        // before its value.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                        int[] parsed = new int[arrayLength];
                        int count = 0;
                        for (int index = 0; index < arrayLength; index++) {
                            if (index != 0) {
                                input.readTag();
                            }
                            int value = input.readInt32();
                            if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5 || value == 6 || value == 7 || value == 8 || value == 9 || value == 10 || value == 11 || value == 12 || value == 13 || value == 14 || value == 15 || value == 16 || value == 17 || value == 18 || value == 19 || value == 20) {
                                parsed[count] = value;
                                count++;
                            }
                        }
                        if (count != 0) {
                            int[] existing = this.values;
                            int length2 = existing == null ? 0 : existing.length;
                            // The parsed array is reused only when there were no earlier values
                            // and nothing was dropped; otherwise old and new values are copied in
                            // order. Example: existing {3} and accepted {7, 20} give {3, 7, 20}.
                            if (length2 == 0 && count == arrayLength) {
                                this.values = parsed;
                            } else {
                                int[] merged = new int[(length2 + count)];
                                if (length2 != 0) {
                                    System.arraycopy(this.values, 0, merged, 0, length2);
                                }
                                System.arraycopy(parsed, 0, merged, length2, count);
                                this.values = merged;
                            }
                        }
                    }
                }
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
                int[] values = this.values;
                if (values != null && values.length > 0) {
                    int index = 0;
                    while (true) {
                        int[] current = this.values;
                        if (index >= current.length) {
                            break;
                        }
                        // Each value is written unpacked under tag 1, regardless of the form it
                        // arrived in.
                        codedOutputByteBufferNano.writeInt32(1, current[index]);
                        index++;
                    }
                }
                super.writeTo(codedOutputByteBufferNano);
            }

            /**
             * Sets values to the shared empty int array and clears unknown data and the cached
             * size.
             */
            public IdList reset() {
                this.values = WireFormatNano.EMPTY_INT_ARRAY;
                this.unknownFieldData = null;
                this.cachedSize = -1;
                return this;
            }
        }
    }

    /**
     * Message with a single string name (1), written even when it is empty.
     */
    public static final class Group extends ExtendableMessageNano<Group> {
        private static volatile Group[] emptyCache;
        public String name;

        public Group() {
            reset();
        }

        public static Group parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Group(), data);
        }

        public static Group parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Group().mergeFrom(input);
        }

        public static Group[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Group[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected int computeSerializedSize() {
            // Unknown-field bytes plus the tagged, length-prefixed UTF-8 name, counted even for an
            // empty name to match writeTo.
            return super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }

        @Override
        public Group mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int w = input.readTag();
                if (w == 0) {
                    return this;
                }
                if (w != 10) {
                    if (!storeUnknownField(input, w)) {
                        return this;
                    }
                } else {
                    // A repeated name field keeps the last value read.
                    this.name = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            codedOutputByteBufferNano.writeString(1, this.name);
            super.writeTo(codedOutputByteBufferNano);
        }

        public Group reset() {
            this.name = "";
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Repeated Group messages in field 1; each element is written as its own length-delimited
         * submessage, and mergeFrom appends parsed groups after the existing ones.
         */
        public static final class GroupList extends ExtendableMessageNano<GroupList> {
            private static volatile GroupList[] emptyCache;
            public Group[] items;

            public GroupList() {
                reset();
            }

            public static GroupList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new GroupList(), data);
            }

            public static GroupList parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new GroupList().mergeFrom(input);
            }

            public static GroupList[] emptyArray() {
                if (emptyCache == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyCache == null) {
                            emptyCache = new GroupList[0];
                        }
                    }
                }
                return emptyCache;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                Group[] items = this.items;
                if (items != null && items.length > 0) {
                    int i = 0;
                    while (true) {
                        Group[] current = this.items;
                        if (i >= current.length) {
                            break;
                        }
                        Group group = current[i];
                        // Null slots in items are skipped both here and in writeTo, so they add
                        // nothing to the size and disappear after a write and read.
                        if (group != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, group);
                        }
                        i++;
                    }
                }
                return size;
            }

            @Override
            public GroupList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int w = input.readTag();
                    if (w == 0) {
                        return this;
                    }
                    if (w != 10) {
                        if (!storeUnknownField(input, w)) {
                            return this;
                        }
                    } else {
                        // arrayLength counts the consecutive tag-10 elements starting with the one
                        // whose tag was just read; the array grows by exactly that many, so
                        // earlier groups stay in front.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        Group[] existing = this.items;
                        int length = existing == null ? 0 : existing.length;
                        // The old array is copied, never written into, so the shared empty array
                        // from reset is left untouched.
                        Group[] merged = new Group[(length + arrayLength)];
                        if (length != 0) {
                            System.arraycopy(this.items, 0, merged, 0, length);
                        }
                        // Every element but the last reads its submessage and then consumes the
                        // next element's tag; the last one leaves the following tag for the outer
                        // loop. Example: 2 existing groups and 3 incoming give merged length 5,
                        // the loop fills slots 2 and 3, and slot 4 is read below.
                        while (length < merged.length - 1) {
                            merged[length] = new Group();
                            input.readMessage(merged[length]);
                            input.readTag();
                            length++;
                        }
                        // Reached even when only one element arrived, because the loop above then
                        // does not run; the count includes the current element, so merged always
                        // has this last slot free.
                        merged[length] = new Group();
                        input.readMessage(merged[length]);
                        this.items = merged;
                    }
                }
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
                Group[] items = this.items;
                if (items != null && items.length > 0) {
                    int i = 0;
                    while (true) {
                        Group[] current = this.items;
                        if (i >= current.length) {
                            break;
                        }
                        Group group = current[i];
                        if (group != null) {
                            codedOutputByteBufferNano.writeMessage(1, group);
                        }
                        i++;
                    }
                }
                super.writeTo(codedOutputByteBufferNano);
            }

            public GroupList reset() {
                // Starts from the shared zero-length array from Group.emptyArray instead of null.
                this.items = Group.emptyArray();
                this.unknownFieldData = null;
                this.cachedSize = -1;
                return this;
            }
        }
    }

    /**
     * One-of wrapper: at most one of twelve alternatives is held at a time in value, with
     * valueCase naming its field number. Setters replace whatever was held, getters return the
     * value only when valueCase matches and a default otherwise, and mergeFrom leaves the case of
     * whichever alternative appears last in the input.
     */
    public static final class Payload extends ExtendableMessageNano<Payload> {
        /**
         * The CASE_ and TYPE_ constants are plain numbers that no method of this class reads;
         * valueCase itself uses the field numbers 1 to 8 and 11 to 14.
         */
        public static final int CASE_0 = 0;
        public static final int CASE_1 = 1;
        public static final int CASE_10 = 10;
        public static final int CASE_11 = 11;
        public static final int CASE_12 = 12;
        public static final int CASE_2 = 2;
        public static final int CASE_3 = 3;
        public static final int CASE_4 = 4;
        public static final int CASE_5 = 5;
        public static final int CASE_6 = 6;
        public static final int TYPE_1 = 1;
        public static final int TYPE_11 = 11;
        public static final int TYPE_12 = 12;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        private static volatile Payload[] emptyCache;
        // holds the single set field; valueCase is its field number, 0 when none is set
        private Object value;
        /**
         * value and valueCase change together: each setter and each mergeFrom branch assigns both,
         * and clearValue resets both.
         */
        private int valueCase;

        public Payload() {
            reset();
        }

        public static Payload[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Payload[0];
                    }
                }
            }
            return emptyCache;
        }

        public static Payload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Payload(), data);
        }

        public static Payload parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Payload().mergeFrom(input);
        }

        /**
         * Field 5 holds a boxed Integer that is encoded as an enum varint; this test looks only at
         * the case number.
         */
        public boolean hasInt() {
            return this.valueCase == 5;
        }

        public boolean hasBool() {
            return this.valueCase == 4;
        }

        public boolean hasIdList() {
            return this.valueCase == 11;
        }

        public boolean hasHeader() {
            return this.valueCase == 1;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each case is tested separately, but at most one can match, so the size is the
            // superclass part plus the single held value; value is cast to the type its case
            // implies, so an object of another type stored under a case would throw
            // ClassCastException here.
            if (this.valueCase == 1) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) this.value);
            }
            if (this.valueCase == 2) {
                size += CodedOutputByteBufferNano.computeStringSize(2, (String) this.value);
            }
            if (this.valueCase == 3) {
                size += CodedOutputByteBufferNano.computeStringSize(3, (String) this.value);
            }
            if (this.valueCase == 4) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 5) {
                size += CodedOutputByteBufferNano.computeEnumSize(5, ((Integer) this.value).intValue());
            }
            if (this.valueCase == 6) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.value);
            }
            if (this.valueCase == 7) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) this.value);
            }
            if (this.valueCase == 8) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, (MessageNano) this.value);
            }
            if (this.valueCase == 11) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, (MessageNano) this.value);
            }
            if (this.valueCase == 12) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, (MessageNano) this.value);
            }
            if (this.valueCase == 13) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, (MessageNano) this.value);
            }
            // Falls through to the plain size when no alternative is set, so an empty Payload
            // costs only its unknown fields.
            return this.valueCase == 14 ? size + CodedOutputByteBufferNano.computeMessageSize(14, (MessageNano) this.value) : size;
        }

        /**
         * Autoboxes the int into value; getInt unboxes it again.
         */
        public Payload setInt(int number) {
            this.valueCase = 5;
            this.value = number;
            return this;
        }

        @Override
        public Payload mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int w = input.readTag();
                if (w != 0) {
                    if (w == 10) {
                        // When field 1 is already held, the new bytes merge into the existing
                        // RecordList and append its records; any other current alternative is
                        // discarded and a fresh RecordList is parsed.
                        if (this.valueCase != 1) {
                            this.value = new Record.RecordList();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 1;
                    } else if (w == 18) {
                        // Scalar alternatives simply replace value, whichever case was held
                        // before.
                        this.value = input.readString();
                        this.valueCase = 2;
                    } else if (w == 26) {
                        this.value = input.readString();
                        this.valueCase = 3;
                    } else if (w == 32) {
                        this.value = input.readBool();
                        this.valueCase = 4;
                    } else if (w == 40) {
                        // Field 5 is read as an enum varint with no range check, so any int value
                        // is kept.
                        this.value = input.readEnum();
                        this.valueCase = 5;
                    } else if (w == 50) {
                        // Each message alternative follows the same rule: merge into the held
                        // instance when the case already matches, otherwise start a new instance
                        // of the type tied to that field number.
                        if (this.valueCase != 6) {
                            this.value = new Counter();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 6;
                    } else if (w == 58) {
                        if (this.valueCase != 7) {
                            this.value = new Setting();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 7;
                    } else if (w == 66) {
                        if (this.valueCase != 8) {
                            this.value = new Group.GroupList();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 8;
                    } else if (w == 90) {
                        if (this.valueCase != 11) {
                            this.value = new Category.IdList();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 11;
                    } else if (w == 98) {
                        if (this.valueCase != 12) {
                            this.value = new Info();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 12;
                    } else if (w == 106) {
                        if (this.valueCase != 13) {
                            this.value = new Result();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 13;
                    } else if (w != 114) {
                        // Unknown fields go to the superclass store; a false result ends parsing
                        // early with whatever has been read.
                        if (!storeUnknownField(input, w)) {
                            return this;
                        }
                    } else {
                        if (this.valueCase != 14) {
                            this.value = new Status2();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 14;
                    }
                } else {
                    // A zero tag means the input or the current limit is exhausted.
                    return this;
                }
            }
        }

        /**
         * Stores the string without a null check, unlike the message setters below.
         */
        public Payload setText(String text) {
            this.valueCase = 2;
            this.value = text;
            return this;
        }

        /**
         * Message setters reject null with throw null, which raises a NullPointerException, and
         * leave value and valueCase unchanged in that case.
         */
        public Payload setStatus(Status2 status) {
            if (status != null) {
                this.valueCase = 14;
                this.value = status;
                return this;
            }
            throw null;
        }

        public Payload setInfo(Info info) {
            if (info != null) {
                this.valueCase = 12;
                this.value = info;
                return this;
            }
            throw null;
        }

        public Payload setResult(Result result) {
            if (result != null) {
                this.valueCase = 13;
                this.value = result;
                return this;
            }
            throw null;
        }

        public Payload setSetting(Setting setting) {
            if (setting != null) {
                this.valueCase = 7;
                this.value = setting;
                return this;
            }
            throw null;
        }

        public Payload setCounter(Counter counter) {
            if (counter != null) {
                this.valueCase = 6;
                this.value = counter;
                return this;
            }
            throw null;
        }

        public Payload setGroupList(Group.GroupList groupList) {
            if (groupList != null) {
                this.valueCase = 8;
                this.value = groupList;
                return this;
            }
            throw null;
        }

        public Payload setHeader(Record.RecordList recordList) {
            if (recordList != null) {
                this.valueCase = 1;
                this.value = recordList;
                return this;
            }
            throw null;
        }

        public Payload setIdList(Category.IdList idList) {
            if (idList != null) {
                this.valueCase = 11;
                this.value = idList;
                return this;
            }
            throw null;
        }

        public Payload setBool(boolean flag) {
            this.valueCase = 4;
            this.value = flag;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            // Only the branch that matches valueCase writes anything; with case 0 only the unknown
            // fields appended by the superclass are emitted.
            if (this.valueCase == 1) {
                codedOutputByteBufferNano.writeMessage(1, (MessageNano) this.value);
            }
            if (this.valueCase == 2) {
                codedOutputByteBufferNano.writeString(2, (String) this.value);
            }
            if (this.valueCase == 3) {
                codedOutputByteBufferNano.writeString(3, (String) this.value);
            }
            if (this.valueCase == 4) {
                codedOutputByteBufferNano.writeBool(4, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 5) {
                codedOutputByteBufferNano.writeEnum(5, ((Integer) this.value).intValue());
            }
            if (this.valueCase == 6) {
                codedOutputByteBufferNano.writeMessage(6, (MessageNano) this.value);
            }
            if (this.valueCase == 7) {
                codedOutputByteBufferNano.writeMessage(7, (MessageNano) this.value);
            }
            if (this.valueCase == 8) {
                codedOutputByteBufferNano.writeMessage(8, (MessageNano) this.value);
            }
            if (this.valueCase == 11) {
                codedOutputByteBufferNano.writeMessage(11, (MessageNano) this.value);
            }
            if (this.valueCase == 12) {
                codedOutputByteBufferNano.writeMessage(12, (MessageNano) this.value);
            }
            if (this.valueCase == 13) {
                codedOutputByteBufferNano.writeMessage(13, (MessageNano) this.value);
            }
            if (this.valueCase == 14) {
                codedOutputByteBufferNano.writeMessage(14, (MessageNano) this.value);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public Payload setLabel(String label) {
            this.valueCase = 3;
            this.value = label;
            return this;
        }

        public Payload reset() {
            // Clears the one-of first, then the unknown fields and the cached size.
            clearValue();
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Case 0 matches no has-method, so every getter returns its default afterwards.
         */
        public Payload clearValue() {
            this.valueCase = 0;
            this.value = null;
            return this;
        }

        public Status2 getStatus() {
            if (this.valueCase == 14) {
                return (Status2) this.value;
            }
            return null;
        }

        public Info getInfo() {
            if (this.valueCase == 12) {
                return (Info) this.value;
            }
            return null;
        }

        public Result getResult() {
            if (this.valueCase == 13) {
                return (Result) this.value;
            }
            return null;
        }

        /**
         * String getters return an empty string rather than null when another alternative is held.
         */
        public String getText() {
            if (this.valueCase == 2) {
                return (String) this.value;
            }
            return "";
        }

        public Group.GroupList getGroupList() {
            if (this.valueCase == 8) {
                return (Group.GroupList) this.value;
            }
            return null;
        }

        public Setting getSetting() {
            if (this.valueCase == 7) {
                return (Setting) this.value;
            }
            return null;
        }

        public String getLabel() {
            if (this.valueCase == 3) {
                return (String) this.value;
            }
            return "";
        }

        /**
         * Returns the field number of the held alternative, or 0 when nothing is set.
         */
        public int getValueCase() {
            return this.valueCase;
        }

        public Counter getCounter() {
            if (this.valueCase == 6) {
                return (Counter) this.value;
            }
            return null;
        }

        /**
         * Returns 0 when another alternative is held, so hasInt is needed to tell a stored zero
         * from an absent value.
         */
        public int getInt() {
            if (this.valueCase == 5) {
                return (Integer) this.value;
            }
            return 0;
        }

        public boolean getBool() {
            if (this.valueCase == 4) {
                return (Boolean) this.value;
            }
            return false;
        }

        public Category.IdList getIdList() {
            if (this.valueCase == 11) {
                return (Category.IdList) this.value;
            }
            return null;
        }

        public Record.RecordList getHeader() {
            if (this.valueCase == 1) {
                return (Record.RecordList) this.value;
            }
            return null;
        }

        public boolean hasStatus() {
            return this.valueCase == 14;
        }

        public boolean hasInfo() {
            return this.valueCase == 12;
        }

        public boolean hasResult() {
            return this.valueCase == 13;
        }

        public boolean hasText() {
            return this.valueCase == 2;
        }

        public boolean hasGroupList() {
            return this.valueCase == 8;
        }

        public boolean hasSetting() {
            return this.valueCase == 7;
        }

        public boolean hasLabel() {
            return this.valueCase == 3;
        }

        public boolean hasCounter() {
            return this.valueCase == 6;
        }
    }

    /**
     * Message with code (1), title (2), enabled (3), hidden (4), updatedAt (5), locked (6), author
     * (7), summary (8), body (9) and a repeated enum list flags (10). The first three are always
     * written; the others only when they hold a non-default value.
     */
    public static final class Record extends ExtendableMessageNano<Record> {
        private static volatile Record[] emptyCache;
        public String author;
        public String body;
        public String code;
        public boolean enabled;
        /**
         * Repeated enum field 10, kept on read only for values 0 through 20 and written unpacked.
         */
        public int[] flags;
        public boolean hidden;
        public boolean locked;
        public String summary;
        public String title;
        public long updatedAt;

        public Record() {
            reset();
        }

        public static Record parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Record(), data);
        }

        public static Record parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Record().mergeFrom(input);
        }

        public static Record[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Record[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected int computeSerializedSize() {
            // Begins with the three always-written fields so that the sum matches writeTo.
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.code) + CodedOutputByteBufferNano.computeStringSize(2, this.title) + CodedOutputByteBufferNano.computeBoolSize(3, this.enabled);
            // Booleans are counted only when true, each as a one-byte tag and a one-byte value.
            boolean hidden = this.hidden;
            if (hidden) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, hidden);
            }
            long updatedAt = this.updatedAt;
            if (updatedAt != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, updatedAt);
            }
            boolean locked = this.locked;
            if (locked) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, locked);
            }
            if (!this.author.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.author);
            }
            if (!this.summary.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.summary);
            }
            if (!this.body.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.body);
            }
            int[] flags = this.flags;
            // Field 10 with the varint wire type is tag 80, still one byte, so the tag cost is one
            // byte per element. Example: flags {4, 15, 19} add 3 data bytes and 3 tag bytes.
            if (flags == null || flags.length <= 0) {
                return size;
            }
            int index = 0;
            int dataSize = 0;
            while (true) {
                int[] current = this.flags;
                if (index >= current.length) {
                    return size + dataSize + (current.length * 1);
                }
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(current[index]);
                index++;
            }
        }

        @Override
        public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int w = input.readTag();
                if (w == 0) {
                    return this;
                }
                // Tag 80 is one unpacked flags element; it is checked before the other tags, which
                // changes nothing because each tag value reaches only one branch.
                if (w == 80) {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 80);
                    int[] parsed = new int[arrayLength];
                    int count = 0;
                    for (int index = 0; index < arrayLength; index++) {
                        if (index != 0) {
                            input.readTag();
                        }
                        int k = input.readInt32();
                        // continue applies only to accepted values; values outside 0 to 20 fall
                        // out of the switch and the loop moves on without storing them, so count
                        // can end below arrayLength.
                        switch (k) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                                int next = count + 1;
                                parsed[count] = k;
                                count = next;
                                continue;
                        }
                    }
                    if (count != 0) {
                        int[] existing = this.flags;
                        int length = existing == null ? 0 : existing.length;
                        // The parsed array is reused only when flags was empty and nothing was
                        // dropped; otherwise old and new flags are copied in order. Example:
                        // existing {2} and accepted {4, 9} give {2, 4, 9}.
                        if (length == 0 && count == arrayLength) {
                            this.flags = parsed;
                        } else {
                            int[] merged = new int[(length + count)];
                            if (length != 0) {
                                System.arraycopy(this.flags, 0, merged, 0, length);
                            }
                            System.arraycopy(parsed, 0, merged, length, count);
                            this.flags = merged;
                        }
                    }
                } else if (w != 10) {
                    if (w != 18) {
                        if (w != 24) {
                            // Tags 32, 40 and 48 are fields 4 to 6 as varints and 58, 66 and 74
                            // fields 7 to 9 as strings; a field seen again keeps the later value.
                            if (w == 32) {
                                this.hidden = input.readBool();
                            } else if (w == 40) {
                                this.updatedAt = input.readUInt64();
                            } else if (w == 48) {
                                this.locked = input.readBool();
                            } else if (w == 58) {
                                this.author = input.readString();
                            } else if (w == 66) {
                                this.summary = input.readString();
                            } else if (w == 74) {
                                this.body = input.readString();
                            } else if (w != 82) {
                                if (!storeUnknownField(input, w)) {
                                    return this;
                                }
                            } else {
                                // packed values: count the known ones, rewind, then copy them
                                int limit = input.pushLimit(input.readRawVarint32());
                                // Tag 82 is flags in packed form; the limit bounds the packed
                                // bytes, and start lets the copy pass reread them after the
                                // counting pass.
                                int start = input.getPosition();
                                int count = 0;
                                while (input.getBytesUntilLimit() > 0) {
                                    switch (input.readInt32()) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 15:
                                        case 16:
                                        case 17:
                                        case 18:
                                        case 19:
                                        case 20:
                                            count++;
                                            break;
                                    }
                                }
                                if (count != 0) {
                                    // The rewind is needed because counting consumed the packed
                                    // bytes; the copy pass then appends the accepted values after
                                    // any existing flags.
                                    input.rewindToPosition(start);
                                    int[] existing = this.flags;
                                    int length2 = existing == null ? 0 : existing.length;
                                    int[] merged = new int[(length2 + count)];
                                    if (length2 != 0) {
                                        System.arraycopy(this.flags, 0, merged, 0, length2);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        int value = input.readInt32();
                                        switch (value) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 3:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 11:
                                            case 12:
                                            case 13:
                                            case 14:
                                            case 15:
                                            case 16:
                                            case 17:
                                            case 18:
                                            case 19:
                                            case 20:
                                                merged[length2] = value;
                                                length2++;
                                                break;
                                        }
                                    }
                                    this.flags = merged;
                                }
                                // Restores the enclosing limit after either branch so parsing
                                // resumes with the next field of Record.
                                input.popLimit(limit);
                            }
                        } else {
                            this.enabled = input.readBool();
                        }
                    } else {
                        this.title = input.readString();
                    }
                } else {
                    this.code = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            // Writes fields in field-number order with the same default checks as
            // computeSerializedSize, then appends unknown fields.
            codedOutputByteBufferNano.writeString(1, this.code);
            codedOutputByteBufferNano.writeString(2, this.title);
            codedOutputByteBufferNano.writeBool(3, this.enabled);
            boolean hidden = this.hidden;
            if (hidden) {
                codedOutputByteBufferNano.writeBool(4, hidden);
            }
            long updatedAt = this.updatedAt;
            if (updatedAt != 0) {
                codedOutputByteBufferNano.writeUInt64(5, updatedAt);
            }
            boolean locked = this.locked;
            if (locked) {
                codedOutputByteBufferNano.writeBool(6, locked);
            }
            if (!this.author.equals("")) {
                codedOutputByteBufferNano.writeString(7, this.author);
            }
            if (!this.summary.equals("")) {
                codedOutputByteBufferNano.writeString(8, this.summary);
            }
            if (!this.body.equals("")) {
                codedOutputByteBufferNano.writeString(9, this.body);
            }
            // Each flag goes out under its own tag 10, even if it arrived packed.
            int[] flags = this.flags;
            if (flags != null && flags.length > 0) {
                int index = 0;
                while (true) {
                    int[] current = this.flags;
                    if (index >= current.length) {
                        break;
                    }
                    codedOutputByteBufferNano.writeInt32(10, current[index]);
                    index++;
                }
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Restores all ten fields and drops unknown data; the constructor depends on this so that
         * no String field starts as null.
         */
        public Record reset() {
            this.code = "";
            this.title = "";
            this.enabled = false;
            this.hidden = false;
            this.updatedAt = 0;
            this.locked = false;
            this.author = "";
            this.summary = "";
            this.body = "";
            this.flags = WireFormatNano.EMPTY_INT_ARRAY;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Repeated Record messages in field 1; Payload holds one of these as its field 1
         * alternative. Parsing appends, and null entries are skipped when sizing and writing.
         */
        public static final class RecordList extends ExtendableMessageNano<RecordList> {
            private static volatile RecordList[] emptyCache;
            public Record[] records;

            public RecordList() {
                reset();
            }

            public static RecordList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RecordList(), data);
            }

            public static RecordList parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new RecordList().mergeFrom(input);
            }

            public static RecordList[] emptyArray() {
                if (emptyCache == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyCache == null) {
                            emptyCache = new RecordList[0];
                        }
                    }
                }
                return emptyCache;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                Record[] records = this.records;
                if (records != null && records.length > 0) {
                    int i = 0;
                    while (true) {
                        Record[] current = this.records;
                        if (i >= current.length) {
                            break;
                        }
                        Record record = current[i];
                        if (record != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, record);
                        }
                        i++;
                    }
                }
                return size;
            }

            @Override
            public RecordList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int w = input.readTag();
                    if (w == 0) {
                        return this;
                    }
                    if (w != 10) {
                        if (!storeUnknownField(input, w)) {
                            return this;
                        }
                    } else {
                        // Counts the consecutive tag-10 records from the current one and grows the
                        // array by that count, keeping existing records first.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        Record[] existing = this.records;
                        int length = existing == null ? 0 : existing.length;
                        Record[] merged = new Record[(length + arrayLength)];
                        if (length != 0) {
                            System.arraycopy(this.records, 0, merged, 0, length);
                        }
                        // All but the last record consume the next record's tag after reading; the
                        // last leaves the following tag for the outer loop's readTag. Example: no
                        // existing records and one incoming skip this loop and read straight into
                        // slot 0.
                        while (length < merged.length - 1) {
                            merged[length] = new Record();
                            input.readMessage(merged[length]);
                            input.readTag();
                            length++;
                        }
                        merged[length] = new Record();
                        input.readMessage(merged[length]);
                        this.records = merged;
                    }
                }
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
                Record[] records = this.records;
                if (records != null && records.length > 0) {
                    int i = 0;
                    while (true) {
                        Record[] current = this.records;
                        if (i >= current.length) {
                            break;
                        }
                        Record record = current[i];
                        if (record != null) {
                            codedOutputByteBufferNano.writeMessage(1, record);
                        }
                        i++;
                    }
                }
                super.writeTo(codedOutputByteBufferNano);
            }

            public RecordList reset() {
                // Starts from the shared empty Record array; mergeFrom only copies out of it into
                // a new array.
                this.records = Record.emptyArray();
                this.unknownFieldData = null;
                this.cachedSize = -1;
                return this;
            }
        }
    }

    /**
     * Message with key (1) and an enum status (2) kept on read only for CODE_0 through CODE_4;
     * both fields are always written.
     */
    public static final class Result extends ExtendableMessageNano<Result> {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        private static volatile Result[] emptyCache;
        public String key;
        public int status;

        public Result() {
            reset();
        }

        public static Result parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Result(), data);
        }

        public static Result parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Result().mergeFrom(input);
        }

        public static Result[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Result[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected int computeSerializedSize() {
            // Both fields count even at their defaults; status is sized as int32, where a negative
            // value would take ten data bytes.
            return super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.key) + CodedOutputByteBufferNano.computeInt32Size(2, this.status);
        }

        @Override
        public Result mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int w = input.readTag();
                if (w == 0) {
                    return this;
                }
                if (w != 10) {
                    if (w != 16) {
                        if (!storeUnknownField(input, w)) {
                            return this;
                        }
                    } else {
                        int k = input.readInt32();
                        // A status outside 0 to 4 is read and dropped, leaving the earlier value
                        // in place instead of storing it as an unknown field. Example: reading 2
                        // and then 9 leaves 2.
                        if (k == 0 || k == 1 || k == 2 || k == 3 || k == 4) {
                            this.status = k;
                        }
                    }
                } else {
                    this.key = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            codedOutputByteBufferNano.writeString(1, this.key);
            codedOutputByteBufferNano.writeInt32(2, this.status);
            super.writeTo(codedOutputByteBufferNano);
        }

        public Result reset() {
            this.key = "";
            this.status = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
    }

    /**
     * Message with name (1), mode (2) kept on read only for MODE_0 through MODE_3, and enabled
     * (3), which is written only when true.
     */
    public static final class Setting extends ExtendableMessageNano<Setting> {
        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
        public static final int MODE_3 = 3;
        private static volatile Setting[] emptyCache;
        public boolean enabled;
        public String name;
        public int mode;

        public Setting() {
            reset();
        }

        public static Setting parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Setting(), data);
        }

        public static Setting parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Setting().mergeFrom(input);
        }

        public static Setting[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Setting[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected int computeSerializedSize() {
            // Name and mode are always counted, matching writeTo; enabled adds two bytes only when
            // true.
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.name) + CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
            boolean enabled = this.enabled;
            return enabled ? size + CodedOutputByteBufferNano.computeBoolSize(3, enabled) : size;
        }

        @Override
        public Setting mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int w = input.readTag();
                if (w == 0) {
                    return this;
                }
                if (w != 10) {
                    if (w != 16) {
                        if (w != 24) {
                            if (!storeUnknownField(input, w)) {
                                return this;
                            }
                        } else {
                            this.enabled = input.readBool();
                        }
                    } else {
                        int k = input.readInt32();
                        // Out-of-range modes are consumed and ignored, so mode keeps its earlier
                        // value, 0 after reset. Example: reading mode 7 and then 2 leaves 2, and
                        // reading 2 and then 7 also leaves 2.
                        if (k == 0 || k == 1 || k == 2 || k == 3) {
                            this.mode = k;
                        }
                    }
                } else {
                    this.name = input.readString();
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            codedOutputByteBufferNano.writeString(1, this.name);
            codedOutputByteBufferNano.writeInt32(2, this.mode);
            boolean enabled = this.enabled;
            if (enabled) {
                codedOutputByteBufferNano.writeBool(3, enabled);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public Setting reset() {
            this.name = "";
            this.mode = 0;
            this.enabled = false;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
    }

    /**
     * Message with an enum kind (1), kept on read only for KIND_0 through KIND_3 and always
     * written, and a message string (2), written only when not empty.
     */
    public static final class Status2 extends ExtendableMessageNano<Status2> {
        public static final int KIND_0 = 0;
        public static final int KIND_1 = 1;
        public static final int KIND_2 = 2;
        public static final int KIND_3 = 3;
        private static volatile Status2[] emptyCache;
        public int kind;
        public String message;

        public Status2() {
            reset();
        }

        public static Status2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Status2(), data);
        }

        public static Status2 parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Status2().mergeFrom(input);
        }

        public static Status2[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Status2[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
            // Kind is always counted; the message string adds to the size only when it is not
            // empty, matching writeTo.
            return !this.message.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(2, this.message) : size;
        }

        @Override
        public Status2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int w = input.readTag();
                if (w == 0) {
                    return this;
                }
                if (w != 8) {
                    if (w != 18) {
                        if (!storeUnknownField(input, w)) {
                            return this;
                        }
                    } else {
                        this.message = input.readString();
                    }
                } else {
                    int k = input.readInt32();
                    // Values outside 0 to 3 are dropped without being stored as unknown data, so
                    // kind keeps its earlier value.
                    if (k == 0 || k == 1 || k == 2 || k == 3) {
                        this.kind = k;
                    }
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            // Kind is written first even when it is 0, matching computeSerializedSize.
            codedOutputByteBufferNano.writeInt32(1, this.kind);
            if (!this.message.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.message);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public Status2 reset() {
            this.kind = 0;
            this.message = "";
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
    }
}
