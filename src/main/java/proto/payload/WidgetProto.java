/*
 * Encodes and decodes the kind-7 widget payload as protobuf nano messages. WidgetMessage holds
 * exactly one of two members: a Layout.Batch as field 1 or an Order.Batch as field 2, with
 * valueCase recording which one is set. Each Batch holds a repeated list of Layout or Order items,
 * written as field 1. Layout and Order declare no fields of their own, so whatever they read is
 * kept as unknown field data and written out again. Parsing runs parseFrom, then
 * MessageNano.mergeFrom, then each class's mergeFrom loop; writing relies on computeSerializedSize
 * agreeing with writeTo.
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
 * Widget messages of payload kind 7 (payload member nine).
 */
public interface WidgetProto {
    /**
     * Kind 7 payload: the widget layouts or their order.
     */
    public static final class WidgetMessage extends ExtendableMessageNano<WidgetMessage> {
        /**
         * Shared zero-length array, created on the first emptyArray() call and then reused. It is
         * volatile so that the double-checked locking publishes a fully built array to other
         * threads.
         */
        private static volatile WidgetMessage[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds either a Layout.Batch or an Order.Batch, and its runtime type always matches
         * valueCase. The getters, writeTo and computeSerializedSize all depend on this when they
         * cast.
         */
        private Object value;

        /**
         * The unlocked null check skips InternalNano.LAZY_INIT_LOCK once the array exists. The
         * second check, under the lock, stops two racing threads from each creating an array.
         */
        public static WidgetMessage[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new WidgetMessage[0];
                    }
                }
            }
            return emptyArray;
        }

        public WidgetMessage() {
            clear();
        }

        /**
         * Resets to the state of a new message: no member set and no retained unknown fields.
         * cachedSize -1 makes the next size request recompute rather than reuse a stale size.
         */
        public WidgetMessage clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Returns null, rather than throwing, when member 2 or no member is set, so callers should
         * check hasLayout or getValueCase first.
         */
        public Layout.Batch getLayout() {
            return valueCase == 1 ? (Layout.Batch) value : null;
        }

        /**
         * Setting this member replaces the other one: value is overwritten and valueCase switched,
         * so an Order.Batch set earlier is dropped. Null is rejected so that valueCase 1 never
         * pairs with a null value, which writeTo would then pass to writeMessage.
         */
        public WidgetMessage setLayout(Layout.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 1;
            this.value = value;
            return this;
        }

        public boolean hasLayout() {
            return valueCase == 1;
        }

        public Order.Batch getOrder() {
            return valueCase == 2 ? (Order.Batch) value : null;
        }

        /**
         * Mirrors setLayout for member 2 and drops any layout batch that was set.
         */
        public WidgetMessage setOrder(Order.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 2;
            this.value = value;
            return this;
        }

        public boolean hasOrder() {
            return valueCase == 2;
        }

        /**
         * 0 means no member, 1 a layout batch and 2 an order batch; test this before casting or
         * calling a getter.
         */
        public int getValueCase() {
            return valueCase;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // At most one of these writes runs, because valueCase holds a single number. The
            // superclass call then appends the retained unknown fields after the known member.
            if (valueCase == 1) { output.writeMessage(1, (MessageNano) value); }
            if (valueCase == 2) { output.writeMessage(2, (MessageNano) value); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must mirror writeTo field for field, because writeMessage prefixes a nested message
            // with the length computed here.
            int size = super.computeSerializedSize();
            if (valueCase == 1) { size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) value); }
            if (valueCase == 2) { size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) value); }
            return size;
        }

        @Override
        public WidgetMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 at the end of the input, which ends the loop in the case
                // below.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is (1 << 3) | 2, field 1 as a length-delimited record. If a layout
                    // batch is already held, the record merges into it. If an order batch or
                    // nothing is held, a fresh Layout.Batch replaces it.
                    case 10:
                        if (valueCase != 1) { value = new Layout.Batch(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 1;
                        break;
                    // Tag 18 is (2 << 3) | 2, field 2 as a length-delimited record. It follows the
                    // same rule, so an order batch read after a layout batch discards the layout
                    // batch.
                    case 18:
                        if (valueCase != 2) { value = new Order.Batch(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 2;
                        break;
                    default:
                        // Unrecognized tags are stored in unknownFieldData and written back by
                        // super.writeTo. A false return, for example on an end-group tag, stops
                        // parsing this message at that point.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a whole byte array into a new message. Malformed input is reported as
         * InvalidProtocolBufferNanoException.
         */
        public static WidgetMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WidgetMessage(), data);
        }
    }

    /**
     * Declares no fields, so mergeFrom keeps every record it reads through storeUnknownField, and
     * writeTo emits them again through the superclass.
     */
    public static final class Layout extends ExtendableMessageNano<Layout> {
        private static volatile Layout[] emptyArray;

        public static Layout[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Layout[0];
                    }
                }
            }
            return emptyArray;
        }

        public Layout() {
            clear();
        }

        public Layout clear() {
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
        public Layout mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Layout parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Layout(), data);
        }

        /**
         * Repeated list of Layout messages, each one encoded as its own field-1 record.
         */
        public static final class Batch extends ExtendableMessageNano<Batch> {
            private static volatile Batch[] emptyArray;
            /**
             * Starts as the shared empty array. Callers may set it to null or put null entries in
             * it; writeTo and computeSerializedSize skip both.
             */
            public Layout[] items;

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
                items = Layout.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Null entries are skipped, so the count of records written can be smaller than
                // items.length.
                if (items != null) { for (Layout e : items) { if (e != null) { output.writeMessage(1, e); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (items != null) { for (Layout e : items) { if (e != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, e); } } }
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
                            // Counts how many field-1 records follow one another, starting with
                            // the current one, then restores the read position. This lets one
                            // array allocation cover the whole run, so the count is at least 1.
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int old = items == null ? 0 : items.length;
                            Layout[] grown = new Layout[old + count];
                            if (old != 0) { System.arraycopy(items, 0, grown, 0, old); }
                            // Every element except the last is followed by readTag, which consumes
                            // the tag of the next record in the run. The last element is not, so
                            // the main loop reads whatever tag follows the run. For example, 2
                            // existing items and a run of 3 give length 5: indices 2 and 3 are
                            // read with a tag consumed after each, and index 4 without.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new Layout(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new Layout();
                            input.readMessage(grown[grown.length - 1]);
                            // New items are appended, not substituted, so merging into a Batch
                            // that already has items concatenates the two lists.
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
     * Has the same shape as Layout: it declares no fields and carries all of its content as
     * unknown field data.
     */
    public static final class Order extends ExtendableMessageNano<Order> {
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
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Order parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Order(), data);
        }

        /**
         * Repeated list of Order messages on field 1, built and parsed the same way as
         * Layout.Batch.
         */
        public static final class Batch extends ExtendableMessageNano<Batch> {
            private static volatile Batch[] emptyArray;
            /**
             * Starts as the shared empty array. writeTo and computeSerializedSize skip a null
             * array and null entries.
             */
            public Order[] items;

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
                items = Order.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (items != null) { for (Order e : items) { if (e != null) { output.writeMessage(1, e); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (items != null) { for (Order e : items) { if (e != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, e); } } }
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
                            // Run length of consecutive field-1 records; the read position is
                            // restored before the elements are read below.
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int old = items == null ? 0 : items.length;
                            Order[] grown = new Order[old + count];
                            if (old != 0) { System.arraycopy(items, 0, grown, 0, old); }
                            // All elements but the last consume the following tag. For example, 0
                            // existing items and a run of 1 skip this loop and read only index 0
                            // below.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new Order(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new Order();
                            input.readMessage(grown[grown.length - 1]);
                            // Appends to any items already present instead of replacing them.
                            items = grown;
                            break;
                        }
                        default:
                            // Unknown records are retained for writeTo; a false return ends
                            // parsing here.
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
}
