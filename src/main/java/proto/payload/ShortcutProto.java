/*
 * Describes watch shortcuts as protobuf nano messages. Item pairs an integer type with an integer
 * value, ItemList carries any number of Items as repeated field 1, and SetRequest wraps a single
 * Item. In each, clear() resets the defaults, writeTo and computeSerializedSize emit matching
 * fields, and mergeFrom reads tagged fields until the input ends. ItemList's parser grows its
 * array once for each run of consecutive items, and it uses Item.emptyArray() as its empty state.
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
 * Watch shortcut messages.
 */
public interface ShortcutProto {
    /**
     * A shortcut and its optional value.
     */
    public static final class Item extends ExtendableMessageNano<Item> {
        /**
         * Shared zero-length array, used by ItemList.clear() so that an empty list never
         * allocates.
         */
        private static volatile Item[] emptyArray;
        /**
         * Both fields go on the wire as int32 with a default of 0, which is never written, so a
         * zero type or value looks the same as an absent one.
         */
        public int type;
        public int value;

        public static Item[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Item[0];
                    }
                }
            }
            return emptyArray;
        }

        public Item() {
            clear();
        }

        public Item clear() {
            type = 0;
            value = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Negative values are allowed, but as int32 varints they are sign-extended to 64 bits
            // and take ten bytes each.
            if (type != 0) { output.writeInt32(1, type); }
            if (value != 0) { output.writeInt32(2, value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, type); }
            if (value != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, value); }
            return size;
        }

        @Override
        public Item mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint, and tag 16 is field 2 as a varint, since (2 <<
                    // 3) | 0 = 16.
                    case 8: {
                        type = input.readInt32();
                        break;
                    }
                    case 16: {
                        value = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Item parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Item(), data);
        }
    }

    /**
     * The shortcuts the watch offers.
     */
    public static final class ItemList extends ExtendableMessageNano<ItemList> {
        /**
         * Non-null after clear(), and each parse replaces it with a longer array. Callers may
         * assign it directly, and writeTo also accepts null.
         */
        public Item[] items;

        public ItemList() {
            clear();
        }

        public ItemList clear() {
            items = Item.emptyArray();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (items != null) {
                for (Item element : items) {
                    // Null slots are skipped here, and computeSerializedSize skips the same slots,
                    // so the computed size stays equal to the bytes written.
                    if (element != null) { output.writeMessage(1, element); }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (items != null) {
                for (Item element : items) {
                    if (element != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, element); }
                }
            }
            return size;
        }

        @Override
        public ItemList mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        // getRepeatedFieldArrayLength counts how many field-1 entries follow back
                        // to back, starting with the one whose tag was just read, and leaves the
                        // input position unchanged. For example, with 2 items already held and 3
                        // consecutive entries, newArray gets 5 slots, the old 2 are copied, and
                        // slots 2 to 4 are then filled.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = items == null ? 0 : items.length;
                        Item[] newArray = new Item[i + arrayLength];
                        if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
                        // After every message except the last, the next tag is read and discarded,
                        // because the count guarantees it is another 10. The last message is read
                        // after the loop, so the tag that follows it is left for the outer
                        // readTag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Item();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Item();
                        input.readMessage(newArray[i]);
                        // Items from earlier runs stay in front, so entries split up by other
                        // fields are appended in input order.
                        items = newArray;
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static ItemList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ItemList(), data);
        }
    }

    /**
     * Sets the shortcut on the watch.
     */
    public static final class SetRequest extends ExtendableMessageNano<SetRequest> {
        private static volatile SetRequest[] emptyArray;
        /**
         * Null means no shortcut is set, and hasShortcut reports exactly that.
         */
        private Item shortcut;

        public static SetRequest[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new SetRequest[0];
                    }
                }
            }
            return emptyArray;
        }

        public SetRequest() {
            clear();
        }

        public SetRequest clear() {
            shortcut = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public Item getShortcut() {
            return shortcut;
        }

        /**
         * Unlike setConfig-style oneof setters, this accepts null, which empties the field so that
         * writeTo omits it.
         */
        public SetRequest setShortcut(Item value) {
            shortcut = value;
            return this;
        }

        public boolean hasShortcut() {
            return shortcut != null;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (shortcut != null) { output.writeMessage(1, shortcut); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (shortcut != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, shortcut); }
            return size;
        }

        @Override
        public SetRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        // A repeated field 1 merges into the Item already held instead of
                        // replacing it.
                        if (shortcut == null) { shortcut = new Item(); } input.readMessage(shortcut);
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static SetRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SetRequest(), data);
        }
    }
}
