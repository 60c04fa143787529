/*
 * Defines protobuf nano message classes that map public or private Java fields to numbered wire
 * fields and back. Each class runs the same cycle: the constructor calls clear to set defaults,
 * writeTo and computeSerializedSize visit the same fields with the same numbers and skip rules,
 * and mergeFrom loops over tags until readTag returns 0, passing tags it does not know to the base
 * class. List classes wrap an array of one element type under field 1, and Content and
 * StockPayload nest the other messages, so parsing a StockPayload descends through readMessage
 * into StockQuote, Stock and Quote. Block and PageInfo write some fields even at their default
 * values, while Content writes only its set case and the classes from Order onward skip default
 * values. The only shared state is each class's lazily built zero-length array, created under the
 * library's lazy-init lock.
 */
package proto.payload;

import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

/**
 * Declares no methods of its own and only nests the message classes, so it serves as a namespace;
 * callers refer to types such as StockProto.Stock.StockList.
 */
public interface StockProto {

    /**
     * Message with three strings, two floats and three unsigned integers under field numbers 1 to
     * 8. It is used on its own, as the element of BlockList and as one case of Content.
     */
    public static final class Block extends com.google.protobuf.nano.ExtendableMessageNano<Block> {
        /**
         * Volatile so that a thread seeing a non-null value from the unlocked check in emptyArray
         * also sees the fully built array; the double check under the lock keeps two threads from
         * each creating one.
         */
        private static volatile Block[] cachedEmptyArray;
        public String label;
        public String note;
        public String tag;
        /**
         * Written as fixed32, so each of width and height costs exactly 5 bytes on the wire: one
         * tag byte and four data bytes.
         */
        public float width;
        public float height;
        /**
         * Java has no unsigned int, so offsetX, offsetY and order are written and read as uint32
         * with the same 32 bits; a negative value such as -1 round-trips as -1 but takes a 5-byte
         * varint.
         */
        public int offsetX;
        public int offsetY;
        public int order;

        /**
         * Returns one zero-length array shared by every caller; BlockList.clear uses it so an
         * empty list is not null and its loops can run without allocating.
         */
        public static Block[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new Block[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        public Block() {
            clear();
        }

        /**
         * Resets every field to its protobuf default and drops stored unknown fields; the
         * constructor relies on it, and callers can reuse an instance by clearing it before a
         * fresh mergeFrom.
         */
        public Block clear() {
            label = "";
            note = "";
            tag = "";
            width = 0.0F;
            height = 0.0F;
            offsetX = 0;
            offsetY = 0;
            order = 0;
            unknownFieldData = null;
            // -1 marks the size as not computed, so the next size request calls
            // computeSerializedSize again instead of returning a stale size from before the fields
            // changed.
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            // The base class counts stored unknown fields and extensions; writeTo ends with
            // super.writeTo so those bytes are also written and the two totals agree.
            int size = super.computeSerializedSize();
            // label is counted even when empty, matching writeTo. Example: a freshly cleared Block
            // is 18 bytes: label 2 (tag and zero length), width 5, height 5, and 2 each for
            // offsetX, offsetY and order at 0.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
            // note and tag are counted only when non-empty, the same test writeTo uses; if one
            // method changed its test without the other, the size would no longer match the
            // written bytes.
            if (!this.note.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.note);
            }
            if (!this.tag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.tag);
            }
            size += CodedOutputByteBufferNano.computeFloatSize(4, this.width);
            size += CodedOutputByteBufferNano.computeFloatSize(5, this.height);
            // computeUInt32Size treats the int as unsigned: 0 to 127 takes 1 data byte, and any
            // negative value takes 5.
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.offsetX);
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.offsetY);
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.order);
            return size;
        }

        @Override
        public Block mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // This local tag hides the string field of the same name for the rest of the loop,
                // so the field must be written as this.tag; a plain tag would refer to the wire
                // tag.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which is the normal way out of
                    // the loop.
                    case 0:
                        return this;
                    default: {
                        // Keeps the unknown field in unknownFieldData so writeTo can emit it
                        // again; when the base class returns false the loop stops and the message
                        // is returned as parsed so far.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Each case value is the wire tag, field number shifted left by three plus the
                    // wire type: 10 is field 1 with type 2, length-delimited.
                    case 10: {
                        this.label = input.readString();
                        break;
                    }
                    case 18: {
                        this.note = input.readString();
                        break;
                    }
                    case 26: {
                        this.tag = input.readString();
                        break;
                    }
                    // 37 is field 4 with wire type 5, fixed32, which is how writeFloat encodes
                    // width; 45 is field 5 the same way.
                    case 37: {
                        this.width = input.readFloat();
                        break;
                    }
                    case 45: {
                        this.height = input.readFloat();
                        break;
                    }
                    // 48 is field 6 with wire type 0, varint; 56 and 64 are fields 7 and 8.
                    case 48: {
                        this.offsetX = input.readUInt32();
                        break;
                    }
                    case 56: {
                        this.offsetY = input.readUInt32();
                        break;
                    }
                    case 64: {
                        this.order = input.readUInt32();
                        break;
                    }
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Fields are written in field-number order, the same set and conditions as
            // computeSerializedSize; label and all numeric fields are written even at their
            // default values.
            output.writeString(1, this.label);
            if (!this.note.equals("")) {
                output.writeString(2, this.note);
            }
            if (!this.tag.equals("")) {
                output.writeString(3, this.tag);
            }
            output.writeFloat(4, this.width);
            output.writeFloat(5, this.height);
            output.writeUInt32(6, this.offsetX);
            output.writeUInt32(7, this.offsetY);
            output.writeUInt32(8, this.order);
            // Unknown fields and extensions kept from parsing are written after the known fields.
            super.writeTo(output);
        }

        /**
         * Parses a complete byte array into a new Block; malformed data causes
         * InvalidProtocolBufferNanoException rather than a partly filled result.
         */
        public static Block parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Block(), data);
        }

        /**
         * Reads from an already positioned stream until readTag gives 0 or an unknown field cannot
         * be stored, so the caller controls where the input ends.
         */
        public static Block parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new Block().mergeFrom(input);
        }

        /**
         * Wraps a repeated Block under field 1; Content holds it as its BLOCK_LIST_CASE.
         */
        public static final class BlockList extends com.google.protobuf.nano.ExtendableMessageNano<BlockList> {
            private static volatile BlockList[] cachedEmptyArray;
            /**
             * Public and assignable, so it may hold null or null elements; the size and write
             * loops test for both.
             */
            public Block[] blocks;

            public static BlockList[] emptyArray() {
                if (cachedEmptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (cachedEmptyArray == null) {
                            cachedEmptyArray = new BlockList[0];
                        }
                    }
                }
                return cachedEmptyArray;
            }

            public BlockList() {
                clear();
            }

            public BlockList clear() {
                blocks = Block.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Null elements are skipped in both the size loop and writeTo, so they are neither
                // counted nor written and do not reappear after a round trip.
                if (blocks != null && blocks.length > 0) {
                    for (int i = 0; i < blocks.length; i++) {
                        Block element = blocks[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public BlockList mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!storeUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // Counts how many consecutive field-1 entries start here, without
                            // moving the read position, so the array can be sized once for the
                            // whole run.
                            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            // Parsed blocks are appended after any already present, which is how
                            // protobuf merges repeated fields when mergeFrom is called on a filled
                            // list.
                            int i = blocks == null ? 0 : blocks.length;
                            Block[] newArray = new Block[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(blocks, 0, newArray, 0, i);
                            }
                            // Every element but the last is followed by readTag, which consumes
                            // the tag of the next entry in the run. Example: 2 existing blocks and
                            // a run of 3 give a length-5 array; indices 2 and 3 are read here and
                            // index 4 after the loop.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new Block();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // The last element is read without a following readTag, so the next
                            // tag after the run is left for the switch at the top of the loop.
                            newArray[i] = new Block();
                            input.readMessage(newArray[i]);
                            blocks = newArray;
                            break;
                        }
                    }
                }
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                if (blocks != null && blocks.length > 0) {
                    for (int i = 0; i < blocks.length; i++) {
                        Block element = blocks[i];
                        if (element != null) {
                            output.writeMessage(1, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            public static BlockList parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano.mergeFrom(new BlockList(), data);
            }

            public static BlockList parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws IOException {
                return new BlockList().mergeFrom(input);
            }
        }
    }

    /**
     * Holds at most one of a Block, a BlockList, a string or a PageInfoList, tracked by valueCase,
     * so only the value of the current case is written or returned.
     */
    public static final class Content extends com.google.protobuf.nano.ExtendableMessageNano<Content> {
        private static volatile Content[] cachedEmptyArray;
        // valueCase tells which of the alternative fields value currently holds
        private int valueCase = 0;
        /**
         * Typed only as Object; each read casts it by valueCase, so value and valueCase must be
         * changed together, as clearValue and the setters do.
         */
        private Object value;

        /**
         * NOT_SET is 0, the state after clear; cases 1 to 4 equal the wire field numbers used for
         * each choice.
         */
        public static final int NOT_SET = 0,

        BLOCK_CASE = 1, BLOCK_LIST_CASE = 2, TEXT_CASE = 3, PAGE_INFO_CASE = 4, OTHER_CASE = 5;

        /**
         * Wire field numbers of the four choices, matching the tags 10, 18, 26 and 34 that
         * mergeFrom reads.
         */
        public static final int BLOCK_FIELD_NUMBER = 1, BLOCK_LIST_FIELD_NUMBER = 2, TEXT_FIELD_NUMBER = 3, PAGE_INFO_FIELD_NUMBER = 4;

        public static Content[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new Content[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        public Content() {
            clear();
        }

        public Content clear() {
            clearValue();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // valueCase holds a single number, so at most one of these branches adds a size, and
            // the cast in it matches what the setters and mergeFrom store for that case.
            if (this.valueCase == 1) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, (com.google.protobuf.nano.MessageNano) this.value);
            }
            if (this.valueCase == 2) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, (com.google.protobuf.nano.MessageNano) this.value);
            }
            if (this.valueCase == 3) {
                size += CodedOutputByteBufferNano.computeStringSize(3, (String) this.value);
            }
            if (this.valueCase == 4) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, (com.google.protobuf.nano.MessageNano) this.value);
            }
            return size;
        }

        @Override
        public Content mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // If a Block is already held, the new bytes merge into it, so a second
                        // field 1 on the wire updates the existing Block; any other case is
                        // replaced by a new Block.
                        if (this.valueCase != BLOCK_CASE) {
                            this.value = new Block();
                        }
                        input.readMessage((com.google.protobuf.nano.MessageNano) value);
                        this.valueCase = BLOCK_CASE;
                        break;
                    }
                    case 18: {
                        // Same rule for BlockList: merging into a held list appends the parsed
                        // blocks to its array.
                        if (this.valueCase != BLOCK_LIST_CASE) {
                            this.value = new Block.BlockList();
                        }
                        input.readMessage((com.google.protobuf.nano.MessageNano) value);
                        this.valueCase = BLOCK_LIST_CASE;
                        break;
                    }
                    case 26: {
                        // A string cannot be merged, so a later text field replaces the earlier
                        // one and any message held before is dropped.
                        this.value = input.readString();
                        this.valueCase = TEXT_CASE;
                        break;
                    }
                    case 34: {
                        if (this.valueCase != PAGE_INFO_CASE) {
                            // Field 4 holds a PageInfoList, not a single PageInfo, so the bytes
                            // must carry PageInfoList's layout of repeated pages under field 1.
                            this.value = new PageInfo.PageInfoList();
                        }
                        input.readMessage((com.google.protobuf.nano.MessageNano) value);
                        this.valueCase = PAGE_INFO_CASE;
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
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Writes only the field of the current case; with NOT_SET nothing but unknown fields
            // and extensions is written.
            if (this.valueCase == 1) {
                output.writeMessage(1, (com.google.protobuf.nano.MessageNano) this.value);
            }
            if (this.valueCase == 2) {
                output.writeMessage(2, (com.google.protobuf.nano.MessageNano) this.value);
            }
            if (this.valueCase == 3) {
                output.writeString(3, (String) this.value);
            }
            if (this.valueCase == 4) {
                output.writeMessage(4, (com.google.protobuf.nano.MessageNano) this.value);
            }
            super.writeTo(output);
        }

        public int getValueCase() {
            return this.valueCase;
        }

        /**
         * Sets valueCase back to NOT_SET and drops the value; clear calls it, so a new Content
         * starts with no case selected.
         */
        public Content clearValue() {
            this.valueCase = 0;
            this.value = null;
            return this;
        }

        public Content setBlock(Block block) {
            if (block == null) {
                // Throwing null raises a NullPointerException, so a null Block is refused instead
                // of being stored under BLOCK_CASE.
                throw null;
            }

            this.valueCase = BLOCK_CASE;
            this.value = block;
            return this;
        }

        public Content setBlockList(Block.BlockList blockList) {
            if (blockList == null) {
                throw null;
            }

            this.valueCase = BLOCK_LIST_CASE;
            this.value = blockList;
            return this;
        }

        /**
         * Has no null check, unlike the other setters, so it stores whatever string it is given
         * under TEXT_CASE.
         */
        public Content setText(String s) {
            this.valueCase = TEXT_CASE;
            this.value = s;
            return this;
        }

        public Content setPageInfo(PageInfo.PageInfoList pageInfo) {
            if (pageInfo == null) {
                throw null;
            }

            this.valueCase = PAGE_INFO_CASE;
            this.value = pageInfo;
            return this;
        }

        /**
         * Returns null when another case is set, so a non-null result also means hasBlock would be
         * true.
         */
        public Block getBlock() {
            if (this.valueCase == BLOCK_CASE) {
                return (Block) this.value;
            }
            return null;
        }

        public Block.BlockList getBlockList() {
            if (this.valueCase == BLOCK_LIST_CASE) {
                return (Block.BlockList) this.value;
            }
            return null;
        }

        /**
         * Returns the empty string, not null, when no text is set, so callers cannot tell unset
         * text from empty text here; hasText makes that distinction.
         */
        public String getText() {
            if (this.valueCase == TEXT_CASE) {
                return (String) value;
            }
            return "";
        }

        public PageInfo.PageInfoList getPageInfo() {
            if (this.valueCase == PAGE_INFO_CASE) {
                return (PageInfo.PageInfoList) value;
            }
            return null;
        }

        public boolean hasBlock() {
            return this.valueCase == BLOCK_CASE;
        }

        public boolean hasPageInfo() {
            return this.valueCase == PAGE_INFO_CASE;
        }

        public boolean hasBlockList() {
            return this.valueCase == BLOCK_LIST_CASE;
        }

        public boolean hasText() {
            return this.valueCase == TEXT_CASE;
        }

        public static Content parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Content(), data);
        }

        public static Content parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new Content().mergeFrom(input);
        }
    }

    /**
     * Message with a title, a flag and a count under fields 1 to 3; PageInfoList carries a
     * repeated run of them.
     */
    public static final class PageInfo extends com.google.protobuf.nano.ExtendableMessageNano<PageInfo> {
        private static volatile PageInfo[] cachedEmptyArray;
        public String title;
        public boolean visible;
        public int count;

        public static PageInfo[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new PageInfo[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        public PageInfo() {
            clear();
        }

        public PageInfo clear() {
            title = "";
            visible = false;
            count = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // All three fields are counted and written even at default values, so a cleared
            // PageInfo is 6 bytes: 2 for the empty title, 2 for false and 2 for count 0.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.visible);
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.count);
            return size;
        }

        @Override
        public PageInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        title = input.readString();
                        break;
                    }
                    // 16 is field 2 as a varint, which readBool reads; 24 is field 3 as a varint
                    // for count.
                    case 16: {
                        visible = input.readBool();
                        break;
                    }
                    case 24: {
                        count = input.readUInt32();
                        break;
                    }
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            output.writeString(1, this.title);
            output.writeBool(2, this.visible);
            output.writeUInt32(3, this.count);
            super.writeTo(output);
        }

        public static PageInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PageInfo(), data);
        }

        public static PageInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new PageInfo().mergeFrom(input);
        }

        /**
         * Wraps a repeated PageInfo under field 1; Content uses it for its PAGE_INFO_CASE.
         */
        public static final class PageInfoList extends com.google.protobuf.nano.ExtendableMessageNano<PageInfoList> {
            private static volatile PageInfoList[] cachedEmptyArray;
            public PageInfo[] pages;

            public static PageInfoList[] emptyArray() {
                if (cachedEmptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (cachedEmptyArray == null) {
                            cachedEmptyArray = new PageInfoList[0];
                        }
                    }
                }
                return cachedEmptyArray;
            }

            public PageInfoList() {
                clear();
            }

            public PageInfoList clear() {
                pages = PageInfo.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (pages != null && pages.length > 0) {
                    for (int i = 0; i < pages.length; i++) {
                        PageInfo element = pages[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public PageInfoList mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!storeUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // Sizes the run of field-1 entries at once and appends after existing
                            // pages, reading the next tag between elements, the same steps as
                            // BlockList.mergeFrom.
                            int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = pages == null ? 0 : pages.length;
                            PageInfo[] newArray = new PageInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(pages, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new PageInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new PageInfo();
                            input.readMessage(newArray[i]);
                            pages = newArray;
                            break;
                        }
                    }
                }
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                if (pages != null && pages.length > 0) {
                    for (int i = 0; i < pages.length; i++) {
                        PageInfo element = pages[i];
                        if (element != null) {
                            output.writeMessage(1, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            public static PageInfoList parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano.mergeFrom(new PageInfoList(), data);
            }

            public static PageInfoList parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws IOException {
                return new PageInfoList().mergeFrom(input);
            }
        }
    }

    // Messages the stock screens and the sync use, below the original ones.

    public static final class Order extends ExtendableMessageNano<Order> {
        /**
         * The field shares its name with the method below; Java keeps fields and methods apart, so
         * emptyArray alone means the field and emptyArray() the method.
         */
        private static volatile Order[] emptyArray;

        public static Order[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Order[0];
                    }
                }
            }
            return emptyArray;
        }

        public Order() {
            clear();
        }

        /**
         * Order declares no fields of its own, so clearing only drops stored unknown data and
         * resets the cached size.
         */
        public Order clear() {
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
        public Order mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // No tag has a case, so every field of a parsed Order is kept through
            // storeUnknownField and written back unchanged by super.writeTo.
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // As the last label, default needs no break: after a field is stored, control
                    // leaves the switch and the loop reads the next tag.
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Order parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Order(), data);
        }

        /**
         * List of Stock messages under field 1, used as StockPayload's faceOrder.
         */
        public static final class Entries extends ExtendableMessageNano<Entries> {
            private static volatile Entries[] emptyArray;
            /**
             * Starts as the shared empty Stock array after clear, so the loops here can read its
             * length without a null test.
             */
            public Stock[] faces;

            public static Entries[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new Entries[0];
                        }
                    }
                }
                return emptyArray;
            }

            public Entries() {
                clear();
            }

            public Entries clear() {
                faces = Stock.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Writes each non-null Stock as a length-delimited field 1, skipping null entries
                // the same way the size loop does.
                for (Stock v : faces) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                for (Stock v : faces) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public Entries mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Parses one Stock and appends it by copying faces into an array one
                            // slot longer. Example: with faces of length 2, the new array has
                            // length 3 and the parsed Stock at index 2.
                            Stock item = new Stock(); input.readMessage(item); Stock[] grown = java.util.Arrays.copyOf(faces, faces.length + 1); grown[faces.length] = item; faces = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static Entries parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Entries(), data);
            }
        }
    }

    /**
     * Top-level message combining a symbol string with up to five nested messages under fields 1
     * to 6; each nested message is optional and null when absent.
     */
    public static final class StockPayload extends ExtendableMessageNano<StockPayload> {
        private static volatile StockPayload[] emptyArray;
        /**
         * Unlike the other classes, the fields are private and reached only through the getters
         * and setters below, which return this so calls can be chained.
         */
        private String symbol;
        private StockQuote stockQuote;
        private Stock.StockList stockList;
        private Order.Entries faceOrder;
        private Stock.StockList faceGroup;
        private Quote.QuoteList quotes;

        public static StockPayload[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new StockPayload[0];
                    }
                }
            }
            return emptyArray;
        }

        public StockPayload() {
            clear();
        }

        /**
         * Message fields reset to null rather than empty instances, so the has methods report
         * false and writeTo skips them.
         */
        public StockPayload clear() {
            symbol = "";
            stockQuote = null;
            stockList = null;
            faceOrder = null;
            faceGroup = null;
            quotes = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public String getSymbol() {
            return symbol;
        }

        public StockPayload setSymbol(String value) {
            symbol = value;
            return this;
        }

        public StockQuote getStockQuote() {
            return stockQuote;
        }

        public StockPayload setStockQuote(StockQuote value) {
            stockQuote = value;
            return this;
        }

        /**
         * The only presence test is a null check; stockList has one too, but faceOrder, faceGroup
         * and quotes must be tested for null by the caller.
         */
        public boolean hasStockQuote() {
            return stockQuote != null;
        }

        public Stock.StockList getStockList() {
            return stockList;
        }

        public StockPayload setStockList(Stock.StockList value) {
            stockList = value;
            return this;
        }

        public boolean hasStockList() {
            return stockList != null;
        }

        public Order.Entries getFaceOrder() {
            return faceOrder;
        }

        public StockPayload setFaceOrder(Order.Entries value) {
            faceOrder = value;
            return this;
        }

        /**
         * The stocks on the band, as it reports them.
         */
        public Stock.StockList getFaceGroup() {
            return faceGroup;
        }

        public StockPayload setFaceGroup(Stock.StockList value) {
            faceGroup = value;
            return this;
        }

        public Quote.QuoteList getQuotes() {
            return quotes;
        }

        public StockPayload setQuotes(Quote.QuoteList value) {
            quotes = value;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // symbol is written only when non-empty and each message only when non-null, the same
            // conditions as computeSerializedSize.
            if (!symbol.equals("")) { output.writeString(1, symbol); }
            if (stockQuote != null) { output.writeMessage(2, stockQuote); }
            if (stockList != null) { output.writeMessage(3, stockList); }
            if (faceOrder != null) { output.writeMessage(4, faceOrder); }
            if (faceGroup != null) { output.writeMessage(5, faceGroup); }
            if (quotes != null) { output.writeMessage(6, quotes); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!symbol.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, symbol); }
            if (stockQuote != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, stockQuote); }
            if (stockList != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, stockList); }
            if (faceOrder != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, faceOrder); }
            if (faceGroup != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, faceGroup); }
            if (quotes != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, quotes); }
            return size;
        }

        @Override
        public StockPayload mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        symbol = input.readString();
                        break;
                    }
                    case 18: {
                        // A message field met more than once merges into the same instance.
                        // Example: two field-3 entries with one Stock each leave stockList holding
                        // 2 stocks.
                        if (stockQuote == null) { stockQuote = new StockQuote(); } input.readMessage(stockQuote);
                        break;
                    }
                    case 26: {
                        if (stockList == null) { stockList = new Stock.StockList(); } input.readMessage(stockList);
                        break;
                    }
                    case 34: {
                        if (faceOrder == null) { faceOrder = new Order.Entries(); } input.readMessage(faceOrder);
                        break;
                    }
                    case 42: {
                        // Field 5 uses the same StockList type as field 3 but is a separate field,
                        // so its stocks are never mixed into stockList.
                        if (faceGroup == null) { faceGroup = new Stock.StockList(); } input.readMessage(faceGroup);
                        break;
                    }
                    case 50: {
                        if (quotes == null) { quotes = new Quote.QuoteList(); } input.readMessage(quotes);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static StockPayload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StockPayload(), data);
        }
    }

    /**
     * Message with a selection flag, a symbol and an order number, the element type of StockList
     * and Order.Entries.
     */
    public static final class Stock extends ExtendableMessageNano<Stock> {
        private static volatile Stock[] emptyArray;
        public boolean selected;
        public String symbol;
        public int order;

        public static Stock[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Stock[0];
                    }
                }
            }
            return emptyArray;
        }

        public Stock() {
            clear();
        }

        public Stock clear() {
            selected = false;
            symbol = "";
            order = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each field is written only when it differs from its default, so a cleared Stock
            // writes nothing but unknown fields.
            if (selected) { output.writeBool(1, selected); }
            if (!symbol.equals("")) { output.writeString(2, symbol); }
            // Written as int32, so a negative order sign-extends to a 10-byte varint while 1 to
            // 127 takes 1 byte.
            if (order != 0) { output.writeInt32(3, order); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (selected) { size += CodedOutputByteBufferNano.computeBoolSize(1, selected); }
            if (!symbol.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, symbol); }
            if (order != 0) { size += CodedOutputByteBufferNano.computeInt32Size(3, order); }
            return size;
        }

        @Override
        public Stock mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint for the flag, 18 is field 2 length-delimited for
                    // the symbol, and 24 is field 3 as a varint.
                    case 8: {
                        selected = input.readBool();
                        break;
                    }
                    case 18: {
                        symbol = input.readString();
                        break;
                    }
                    case 24: {
                        order = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Stock parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Stock(), data);
        }

        /**
         * List of Stock under field 1; StockPayload uses it for both stockList and faceGroup.
         */
        public static final class StockList extends ExtendableMessageNano<StockList> {
            private static volatile StockList[] emptyArray;
            public Stock[] stocks;

            public static StockList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new StockList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public StockList() {
                clear();
            }

            public StockList clear() {
                stocks = Stock.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                for (Stock v : stocks) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                for (Stock v : stocks) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public StockList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Grows stocks by one slot per parsed Stock and puts the new one last,
                            // so elements keep the order they had on the wire and are added after
                            // any already present.
                            Stock item = new Stock(); input.readMessage(item); Stock[] grown = java.util.Arrays.copyOf(stocks, stocks.length + 1); grown[stocks.length] = item; stocks = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static StockList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new StockList(), data);
            }
        }
    }

    /**
     * Quote message with three strings, two floats and three int32 values under fields 1 to 8,
     * held singly by StockPayload.
     */
    public static final class StockQuote extends ExtendableMessageNano<StockQuote> {
        private static volatile StockQuote[] emptyArray;
        public String symbol;
        public String market;
        public String name;
        public float latestPrice;
        public float preClose;
        public int halted;
        public int timestamp;
        public int delay;

        public static StockQuote[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new StockQuote[0];
                    }
                }
            }
            return emptyArray;
        }

        public StockQuote() {
            clear();
        }

        public StockQuote clear() {
            symbol = "";
            market = "";
            name = "";
            latestPrice = 0.0F;
            preClose = 0.0F;
            halted = 0;
            timestamp = 0;
            delay = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!symbol.equals("")) { output.writeString(1, symbol); }
            if (!market.equals("")) { output.writeString(2, market); }
            if (!name.equals("")) { output.writeString(3, name); }
            // In Java -0.0F equals 0.0F, so negative zero is skipped like zero and parses back as
            // positive zero; NaN is not equal to zero and is written.
            if (latestPrice != 0.0F) { output.writeFloat(4, latestPrice); }
            if (preClose != 0.0F) { output.writeFloat(5, preClose); }
            // halted, timestamp and delay are int32: positive values up to 127 take 1 data byte,
            // and a negative value takes 10.
            if (halted != 0) { output.writeInt32(6, halted); }
            if (timestamp != 0) { output.writeInt32(7, timestamp); }
            if (delay != 0) { output.writeInt32(8, delay); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!symbol.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, symbol); }
            if (!market.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, market); }
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, name); }
            if (latestPrice != 0.0F) { size += CodedOutputByteBufferNano.computeFloatSize(4, latestPrice); }
            if (preClose != 0.0F) { size += CodedOutputByteBufferNano.computeFloatSize(5, preClose); }
            if (halted != 0) { size += CodedOutputByteBufferNano.computeInt32Size(6, halted); }
            if (timestamp != 0) { size += CodedOutputByteBufferNano.computeInt32Size(7, timestamp); }
            if (delay != 0) { size += CodedOutputByteBufferNano.computeInt32Size(8, delay); }
            return size;
        }

        @Override
        public StockQuote mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        symbol = input.readString();
                        break;
                    }
                    case 18: {
                        market = input.readString();
                        break;
                    }
                    case 26: {
                        name = input.readString();
                        break;
                    }
                    // 37 and 45 are fields 4 and 5 as fixed32 floats; 48, 56 and 64 are fields 6
                    // to 8 as varints.
                    case 37: {
                        latestPrice = input.readFloat();
                        break;
                    }
                    case 45: {
                        preClose = input.readFloat();
                        break;
                    }
                    case 48: {
                        halted = input.readInt32();
                        break;
                    }
                    case 56: {
                        timestamp = input.readInt32();
                        break;
                    }
                    case 64: {
                        delay = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static StockQuote parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StockQuote(), data);
        }
    }

    /**
     * Like StockQuote without market and name; the fields after symbol move down two numbers, so
     * bytes written by one of the two classes do not fill the same fields in the other.
     */
    public static final class Quote extends ExtendableMessageNano<Quote> {
        private static volatile Quote[] emptyArray;
        public String symbol;
        public float latestPrice;
        public float preClose;
        public int halted;
        public int timestamp;
        public int delay;

        public static Quote[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Quote[0];
                    }
                }
            }
            return emptyArray;
        }

        public Quote() {
            clear();
        }

        public Quote clear() {
            symbol = "";
            latestPrice = 0.0F;
            preClose = 0.0F;
            halted = 0;
            timestamp = 0;
            delay = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!symbol.equals("")) { output.writeString(1, symbol); }
            // latestPrice is field 2 here but field 4 in StockQuote, and the other fields move
            // likewise.
            if (latestPrice != 0.0F) { output.writeFloat(2, latestPrice); }
            if (preClose != 0.0F) { output.writeFloat(3, preClose); }
            if (halted != 0) { output.writeInt32(4, halted); }
            if (timestamp != 0) { output.writeInt32(5, timestamp); }
            if (delay != 0) { output.writeInt32(6, delay); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!symbol.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, symbol); }
            if (latestPrice != 0.0F) { size += CodedOutputByteBufferNano.computeFloatSize(2, latestPrice); }
            if (preClose != 0.0F) { size += CodedOutputByteBufferNano.computeFloatSize(3, preClose); }
            if (halted != 0) { size += CodedOutputByteBufferNano.computeInt32Size(4, halted); }
            if (timestamp != 0) { size += CodedOutputByteBufferNano.computeInt32Size(5, timestamp); }
            if (delay != 0) { size += CodedOutputByteBufferNano.computeInt32Size(6, delay); }
            return size;
        }

        @Override
        public Quote mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        symbol = input.readString();
                        break;
                    }
                    // 21 is field 2 and 29 is field 3, both fixed32 floats; 32, 40 and 48 are
                    // fields 4 to 6 as varints.
                    case 21: {
                        latestPrice = input.readFloat();
                        break;
                    }
                    case 29: {
                        preClose = input.readFloat();
                        break;
                    }
                    case 32: {
                        halted = input.readInt32();
                        break;
                    }
                    case 40: {
                        timestamp = input.readInt32();
                        break;
                    }
                    case 48: {
                        delay = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Quote parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Quote(), data);
        }

        /**
         * List of Quote under field 1, carried by StockPayload as quotes.
         */
        public static final class QuoteList extends ExtendableMessageNano<QuoteList> {
            private static volatile QuoteList[] emptyArray;
            public Quote[] items;

            public static QuoteList[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new QuoteList[0];
                        }
                    }
                }
                return emptyArray;
            }

            public QuoteList() {
                clear();
            }

            public QuoteList clear() {
                items = Quote.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                for (Quote v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                for (Quote v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
                return size;
            }

            @Override
            public QuoteList mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Appends each parsed Quote by copying items into an array one slot
                            // longer, in wire order after any existing items.
                            Quote item = new Quote(); input.readMessage(item); Quote[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            public static QuoteList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new QuoteList(), data);
            }
        }
    }
}
