/*
 * Nano protocol-buffer message classes, nested in one interface, that each encode their fields to
 * the protobuf wire format and decode them back. Every message follows the same cycle. clear()
 * resets the fields to defaults and marks the cached size unknown. computeSerializedSize() must
 * count exactly the bytes that writeTo() emits. mergeFrom() reads tags until the input ends, and
 * sub-messages that are already set are merged into rather than replaced. Payload holds at most
 * one of a Shape, an Envelope or a float, and no other message here contains it; Shape and
 * Envelope in turn hold Tag2, Card.CardList, Envelope.Detail.DetailList and LayoutProtos types.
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
 * Serves only as a namespace: members of an interface are implicitly public and static, so every
 * nested message is reachable as Messages3.X, including Envelope, which lacks a public modifier.
 */
public interface Messages3 {
    /**
     * Message of two strings, written as fields 1 and 2 even when they are empty;
     * Envelope.Detail.extra holds one.
     */
    public final class Label extends ExtendableMessageNano<Label> {
        /**
         * A zero-length array created on the first emptyArray() call and then shared. It is
         * volatile so that a thread reading it outside the lock sees the fully published array.
         */
        private static volatile Label[] emptyCache;

        public Label() {
            // Delegating to clear() means a new instance starts with empty strings rather than
            // nulls, which the size and write methods need.
            clear();
        }

        public static Label[] emptyArray() {
            // Double-checked locking: the unlocked test skips the lock once the array exists, and
            // the second test inside the lock stops two racing threads from each creating one.
            // Every message type in this interface locks on the same library object.
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Label[0];
                    }
                }
            }
            return emptyCache;
        }

        public static Label parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            // Parses into a fresh instance, so any field absent from the input keeps the default
            // that clear() set.
            return new Label().mergeFrom(input);
        }

        public static Label parseFrom(byte[] input)
                throws InvalidProtocolBufferNanoException {
            // Treats the whole array as one message; for malformed bytes the library throws
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new Label(), input);
        }

        public String name;

        public String value;

        public Label clear() {
            // These strings must stay non-null, because computeSerializedSize and writeTo pass
            // them to the library without a null check.
            name = "";
            value = "";
            // Drops any unknown fields that an earlier parse stored on this instance.
            unknownFieldData = null;
            // -1 marks the size as not computed, so the next size request recomputes it after the
            // reset instead of reusing a stale value.
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            // Starting from the parent's count includes the unknown fields and extensions that
            // super.writeTo emits after the declared fields.
            int size = super.computeSerializedSize();
            // Both strings are counted even when empty, matching writeTo, which writes them
            // unconditionally. An empty name still costs 2 bytes: one tag byte and a zero length
            // byte.
            size += CodedOutputByteBufferNano.computeStringSize(1, name);
            size += CodedOutputByteBufferNano.computeStringSize(2, value);
            return size;
        }

        @Override
        public Label mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops one tag at a time. A later occurrence of a string field overwrites the earlier
            // value, so the last one in the input wins.
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the message.
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2 = 10.
                    // Likewise 18 = 2 << 3 | 2 is field 2.
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        value = input.readString();
                        break;
                    }
                    default: {
                        // Any other tag is stored as unknown data so that writeTo can emit it
                        // again. A false result, as for an end-group tag, stops parsing and
                        // returns the fields read so far.
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Every field written here must also be counted in computeSerializedSize, because
            // MessageNano.toByteArray sizes its buffer from that count.
            output.writeString(1, name);
            output.writeString(2, value);
            // Unknown fields and extensions come after the declared fields.
            super.writeTo(output);
        }
    }

    /**
     * Message of four strings: fields 1 and 2 are always emitted, and fields 3 and 4 only when
     * they are non-empty.
     */
    public final class Card extends ExtendableMessageNano<Card> {
        private static volatile Card[] emptyCache;

        public Card() {
            clear();
        }

        public static Card[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Card[0];
                    }
                }
            }
            return emptyCache;
        }

        public static Card parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Card().mergeFrom(input);
        }

        public static Card parseFrom(byte[] input)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Card(), input);
        }

        public String firstText;

        public String secondText;

        public String thirdText;

        public String fourthText;

        public Card clear() {
            firstText = "";
            secondText = "";
            thirdText = "";
            fourthText = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeStringSize(1, firstText);
            size += CodedOutputByteBufferNano.computeStringSize(2, secondText);
            // An empty third or fourth string is skipped by both the size and the write method.
            // After a round trip, an absent field and an empty one both read back as the "" that
            // clear() set.
            if (!thirdText.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, thirdText);
            }
            if (!fourthText.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, fourthText);
            }
            return size;
        }

        @Override
        public Card mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        firstText = input.readString();
                        break;
                    }
                    case 18: {
                        secondText = input.readString();
                        break;
                    }
                    // 26 = 3 << 3 | 2 and 34 = 4 << 3 | 2, both length-delimited strings.
                    case 26: {
                        thirdText = input.readString();
                        break;
                    }
                    case 34: {
                        fourthText = input.readString();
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
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            output.writeString(1, firstText);
            output.writeString(2, secondText);
            if (!thirdText.equals("")) {
                output.writeString(3, thirdText);
            }
            if (!fourthText.equals("")) {
                output.writeString(4, fourthText);
            }
            super.writeTo(output);
        }

        /**
         * Wraps a repeated Card at field 1. Because it is static, nesting inside Card only scopes
         * its name; it holds no reference to a Card instance.
         */
        public static final class CardList
                extends ExtendableMessageNano<CardList> {
            private static volatile CardList[] emptyCache;

            public CardList() {
                clear();
            }

            public static CardList[] emptyArray() {
                if (emptyCache == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyCache == null) {
                            emptyCache = new CardList[0];
                        }
                    }
                }
                return emptyCache;
            }

            public static CardList parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new CardList().mergeFrom(input);
            }

            public static CardList parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new CardList(), input);
            }

            /**
             * clear() leaves this as the shared empty array, not null. If a caller assigns null,
             * the size and write methods treat it as empty.
             */
            public Card[] cards;

            public CardList clear() {
                // Reuses the one shared zero-length array instead of allocating one per instance;
                // sharing works because a zero-length array has no elements to change.
                cards = Card.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Null entries are skipped in both the size count and the write, so they disappear
                // on a round trip.
                if (cards != null && cards.length > 0) {
                    for (int i = 0; i < cards.length; i++) {
                        Card element = cards[i];
                        if (element != null) {
                            // Each card costs its tag, its length prefix and its own serialized
                            // size, which the library obtains from the card's
                            // computeSerializedSize.
                            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                        }
                    }
                }
                return size;
            }

            @Override
            public CardList mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts how many consecutive field-1 tags start here, including the
                            // one already read, and leaves the input position unchanged, so the
                            // array grows once for the whole run.
                            final int arrayLength = WireFormatNano
                                    .getRepeatedFieldArrayLength(input, 10);
                            // Existing cards are kept, so merging more input appends to the list
                            // rather than replacing it.
                            int i = cards == null ? 0
                                    : cards.length;
                            final Card[] newArray
                                    = new Card[i + arrayLength];
                            // Example: 2 existing cards and a run of 3 tags give a new array of
                            // length 5, with slots 0 and 1 copied from the old one.
                            if (i != 0) {
                                System.arraycopy(cards, 0, newArray, 0, i);
                            }
                            // Each card except the last is followed by reading the next tag, which
                            // the count has shown to be another tag 10. In the example, slots 2
                            // and 3 go through this loop.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new Card();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // The last card is read without consuming a following tag, so the
                            // outer loop's readTag sees whatever comes next; in the example this
                            // fills slot 4.
                            newArray[i] = new Card();
                            input.readMessage(newArray[i]);
                            // The field is replaced only after every element is read, so if
                            // readMessage throws partway, cards still holds the old array.
                            cards = newArray;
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
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                if (cards != null && cards.length > 0) {
                    for (int i = 0; i < cards.length; i++) {
                        Card element = cards[i];
                        if (element != null) {
                            // Each non-null card is written as a separate field-1 entry. This
                            // unpacked form is what the tag-10 run in mergeFrom expects.
                            output.writeMessage(1, element);
                        }
                    }
                }
                super.writeTo(output);
            }
        }
    }

    /**
     * Message of three strings at fields 1 to 3, all written even when empty; Envelope.primary and
     * Shape.header hold one.
     */
    public final class Tag2 extends ExtendableMessageNano<Tag2> {
        private static volatile Tag2[] emptyCache;

        public Tag2() {
            clear();
        }

        public static Tag2[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Tag2[0];
                    }
                }
            }
            return emptyCache;
        }

        public static Tag2 parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Tag2().mergeFrom(input);
        }

        public static Tag2 parseFrom(byte[] input)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Tag2(), input);
        }

        public String firstText;

        public String secondText;

        public String thirdText;

        public Tag2 clear() {
            firstText = "";
            secondText = "";
            thirdText = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeStringSize(1, firstText);
            size += CodedOutputByteBufferNano.computeStringSize(2, secondText);
            size += CodedOutputByteBufferNano.computeStringSize(3, thirdText);
            return size;
        }

        @Override
        public Tag2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        firstText = input.readString();
                        break;
                    }
                    case 18: {
                        secondText = input.readString();
                        break;
                    }
                    case 26: {
                        thirdText = input.readString();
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
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Unlike Card, the third string is written even when empty, so each empty field still
            // costs 2 bytes in both the size and the output.
            output.writeString(1, firstText);
            output.writeString(2, secondText);
            output.writeString(3, thirdText);
            super.writeTo(output);
        }
    }

    /**
     * Pairs an optional Tag2 with an optional DetailList. Both start as null, and either is left
     * out of the output while it is null.
     */
    final class Envelope extends ExtendableMessageNano<Envelope> {
        private static volatile Envelope[] emptyCache;

        public Envelope() {
            clear();
        }

        public static Envelope[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Envelope[0];
                    }
                }
            }
            return emptyCache;
        }

        public static Envelope parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Envelope().mergeFrom(input);
        }

        public static Envelope parseFrom(byte[] input)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Envelope(), input);
        }

        /**
         * null marks absence; the size and write methods skip this field until it is assigned or
         * parsed.
         */
        public Tag2 primary;

        public Detail.DetailList detailList;

        public Envelope clear() {
            primary = null;
            detailList = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // computeMessageSize adds the tag and the length prefix to the child's own serialized
            // size.
            if (primary != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, primary);
            }
            if (detailList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, detailList);
            }
            return size;
        }

        @Override
        public Envelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // A repeated field-1 entry merges into the existing Tag2 instead of
                        // replacing it: strings present in the later entry overwrite, and the
                        // others keep their earlier values.
                        if (primary == null) {
                            primary = new Tag2();
                        }
                        // readMessage reads the length prefix and limits parsing of the child to
                        // that many bytes.
                        input.readMessage(primary);
                        break;
                    }
                    case 18: {
                        if (detailList == null) {
                            detailList = new Detail.DetailList();
                        }
                        input.readMessage(detailList);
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
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (primary != null) {
                output.writeMessage(1, primary);
            }
            if (detailList != null) {
                output.writeMessage(2, detailList);
            }
            super.writeTo(output);
        }

        /**
         * Entry of DetailList. It holds three LayoutProtos sub-messages, a string and a local
         * Label; each sub-message may be null, and the string is written only when non-empty.
         */
        public static final class Detail extends ExtendableMessageNano<Detail> {
            private static volatile Detail[] emptyCache;

            public Detail() {
                clear();
            }

            public static Detail[] emptyArray() {
                if (emptyCache == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyCache == null) {
                            emptyCache = new Detail[0];
                        }
                    }
                }
                return emptyCache;
            }

            public static Detail parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Detail().mergeFrom(input);
            }

            public static Detail parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Detail(), input);
            }

            public LayoutProtos.Label head;

            public LayoutProtos.Point2 left;

            public LayoutProtos.Point2 right;

            public String label;

            /**
             * The unqualified name resolves to the enclosing interface's member, so this is
             * Messages3.Label, not LayoutProtos.Label.
             */
            public Label extra;

            public Detail clear() {
                head = null;
                left = null;
                right = null;
                label = "";
                extra = null;
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (head != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, head);
                }
                if (left != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, left);
                }
                if (right != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, right);
                }
                // The string is the only Detail field tested by value; the sub-message fields are
                // skipped only when null.
                if (!label.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, label);
                }
                if (extra != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, extra);
                }
                return size;
            }

            @Override
            public Detail mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (head == null) {
                                // Created only on the first occurrence; later field-1 entries
                                // merge into the same instance.
                                head = new LayoutProtos.Label();
                            }
                            input.readMessage(head);
                            break;
                        }
                        case 18: {
                            if (left == null) {
                                left = new LayoutProtos.Point2();
                            }
                            input.readMessage(left);
                            break;
                        }
                        case 26: {
                            if (right == null) {
                                right = new LayoutProtos.Point2();
                            }
                            input.readMessage(right);
                            break;
                        }
                        case 34: {
                            label = input.readString();
                            break;
                        }
                        // 42 = 5 << 3 | 2. The instance created here is the two-string
                        // Messages3.Label.
                        case 42: {
                            if (extra == null) {
                                extra = new Label();
                            }
                            input.readMessage(extra);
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
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                if (head != null) {
                    output.writeMessage(1, head);
                }
                if (left != null) {
                    output.writeMessage(2, left);
                }
                if (right != null) {
                    output.writeMessage(3, right);
                }
                if (!label.equals("")) {
                    output.writeString(4, label);
                }
                if (extra != null) {
                    output.writeMessage(5, extra);
                }
                super.writeTo(output);
            }

            /**
             * Repeated Detail at field 1, decoded with the same grow-once-per-run scheme as
             * Card.CardList.
             */
            public static final class DetailList
                    extends ExtendableMessageNano<DetailList> {
                private static volatile DetailList[] emptyCache;

                public DetailList() {
                    clear();
                }

                public static DetailList[] emptyArray() {
                    if (emptyCache == null) {
                        synchronized (InternalNano.LAZY_INIT_LOCK) {
                            if (emptyCache == null) {
                                emptyCache = new DetailList[0];
                            }
                        }
                    }
                    return emptyCache;
                }

                public static DetailList parseFrom(CodedInputByteBufferNano input)
                        throws IOException {
                    return new DetailList().mergeFrom(input);
                }

                public static DetailList parseFrom(byte[] input)
                        throws InvalidProtocolBufferNanoException {
                    return MessageNano.mergeFrom(new DetailList(), input);
                }

                public Detail[] items;

                public DetailList clear() {
                    // Every cleared DetailList shares this same empty array.
                    items = Detail.emptyArray();
                    unknownFieldData = null;
                    cachedSize = -1;
                    return this;
                }

                @Override
                protected int computeSerializedSize() {
                    int size = super.computeSerializedSize();
                    if (items != null && items.length > 0) {
                        for (int i = 0; i < items.length; i++) {
                            Detail element = items[i];
                            if (element != null) {
                                size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                            }
                        }
                    }
                    return size;
                }

                @Override
                public DetailList mergeFrom(CodedInputByteBufferNano input)
                        throws IOException {
                    while (true) {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return this;
                            case 10: {
                                // Example: with items empty and a single tag 10 ahead, arrayLength
                                // is 1 and i starts at 0. The loop body never runs, and only the
                                // final read fills slot 0.
                                final int arrayLength = WireFormatNano
                                        .getRepeatedFieldArrayLength(input, 10);
                                int i = items == null ? 0
                                        : items.length;
                                final Detail[] newArray
                                        = new Detail[i + arrayLength];
                                if (i != 0) {
                                    // Earlier items are copied first, so they keep their order
                                    // ahead of the newly read run.
                                    System.arraycopy(items, 0, newArray, 0, i);
                                }
                                for (; i < newArray.length - 1; i++) {
                                    newArray[i] = new Detail();
                                    input.readMessage(newArray[i]);
                                    input.readTag();
                                }
                                newArray[i] = new Detail();
                                input.readMessage(newArray[i]);
                                // Assigned only once the whole run has parsed, so a failure
                                // partway leaves the previous items in place.
                                items = newArray;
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
                public void writeTo(
                        CodedOutputByteBufferNano output)
                        throws IOException {
                    if (items != null && items.length > 0) {
                        for (int i = 0; i < items.length; i++) {
                            Detail element = items[i];
                            if (element != null) {
                                output.writeMessage(1, element);
                            }
                        }
                    }
                    super.writeTo(output);
                }
            }
        }
    }

    /**
     * Message with a Tag2 header, an unsigned count, five LayoutProtos.Label entries, a CardList
     * and a float weight, at fields 1 to 9 in that order.
     */
    public final class Shape extends ExtendableMessageNano<Shape> {
        private static volatile Shape[] emptyCache;

        public Shape() {
            clear();
        }

        public static Shape[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Shape[0];
                    }
                }
            }
            return emptyCache;
        }

        public static Shape parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Shape().mergeFrom(input);
        }

        public static Shape parseFrom(byte[] input)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Shape(), input);
        }

        public Tag2 header;

        /**
         * Encoded as an unsigned 32-bit varint. A negative int is still written, using its
         * two's-complement bits, which take the 5-byte maximum, and readUInt32 returns the same
         * int.
         */
        public int count;

        public LayoutProtos.Label startPoint;

        public LayoutProtos.Label endPoint;

        public LayoutProtos.Label controlPoint;

        public LayoutProtos.Label anchor;

        public LayoutProtos.Label handle;

        public Card.CardList styles;

        public float weight;

        public Shape clear() {
            header = null;
            count = 0;
            startPoint = null;
            endPoint = null;
            controlPoint = null;
            anchor = null;
            handle = null;
            styles = null;
            weight = 0F;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (header != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, header);
            }
            // count is written even at 0, costing 2 bytes: the tag byte 16 (2 << 3 | 0, varint)
            // and one value byte.
            size += CodedOutputByteBufferNano.computeUInt32Size(2, count);
            if (startPoint != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, startPoint);
            }
            if (endPoint != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, endPoint);
            }
            if (controlPoint != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, controlPoint);
            }
            if (anchor != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, anchor);
            }
            if (handle != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, handle);
            }
            if (styles != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, styles);
            }
            // Compares bit patterns rather than values. -0.0F and NaN both have bits that differ
            // from 0F's, so both are written; only positive zero is omitted.
            if (Float.floatToIntBits(weight)
                    != Float.floatToIntBits(0F)) {
                // A float field costs 5 bytes: one tag byte and four fixed bytes.
                size += CodedOutputByteBufferNano.computeFloatSize(9, weight);
            }
            return size;
        }

        @Override
        public Shape mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // A repeated field-1 entry merges into the header already held instead of
                        // starting a new one.
                        if (header == null) {
                            header = new Tag2();
                        }
                        input.readMessage(header);
                        break;
                    }
                    // 16 = 2 << 3 | 0, the varint wire type.
                    case 16: {
                        count = input.readUInt32();
                        break;
                    }
                    case 26: {
                        if (startPoint == null) {
                            // Fields 3 to 7 (tags 26, 34, 42, 50, 58) all decode into
                            // LayoutProtos.Label. Each is created on first sight and merged into
                            // on later entries.
                            startPoint = new LayoutProtos.Label();
                        }
                        input.readMessage(startPoint);
                        break;
                    }
                    case 34: {
                        if (endPoint == null) {
                            endPoint = new LayoutProtos.Label();
                        }
                        input.readMessage(endPoint);
                        break;
                    }
                    case 42: {
                        if (controlPoint == null) {
                            controlPoint = new LayoutProtos.Label();
                        }
                        input.readMessage(controlPoint);
                        break;
                    }
                    case 50: {
                        if (anchor == null) {
                            anchor = new LayoutProtos.Label();
                        }
                        input.readMessage(anchor);
                        break;
                    }
                    case 58: {
                        if (handle == null) {
                            handle = new LayoutProtos.Label();
                        }
                        input.readMessage(handle);
                        break;
                    }
                    case 66: {
                        if (styles == null) {
                            // Because styles is merged into, repeated field-8 entries append their
                            // cards to the same list through CardList's growth logic.
                            styles = new Card.CardList();
                        }
                        input.readMessage(styles);
                        break;
                    }
                    // 77 = 9 << 3 | 5, the fixed 32-bit wire type used for floats.
                    case 77: {
                        weight = input.readFloat();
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
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (header != null) {
                output.writeMessage(1, header);
            }
            // Written unconditionally, matching the unconditional count in computeSerializedSize.
            output.writeUInt32(2, count);
            if (startPoint != null) {
                output.writeMessage(3, startPoint);
            }
            if (endPoint != null) {
                output.writeMessage(4, endPoint);
            }
            if (controlPoint != null) {
                output.writeMessage(5, controlPoint);
            }
            if (anchor != null) {
                output.writeMessage(6, anchor);
            }
            if (handle != null) {
                output.writeMessage(7, handle);
            }
            if (styles != null) {
                output.writeMessage(8, styles);
            }
            if (Float.floatToIntBits(weight)
                    != Float.floatToIntBits(0F)) {
                output.writeFloat(9, weight);
            }
            super.writeTo(output);
        }
    }

    /**
     * Holds at most one of three alternatives: a Shape at field 1, an Envelope at field 2 or a
     * float at field 3, with valueCase recording which one is set.
     */
    public final class Payload extends ExtendableMessageNano<Payload> {
        public static final int NOT_SET = 0;

        public static final int TYPE_ONE = 1;

        public static final int TYPE_TWO = 2;

        public static final int TYPE_THREE = 3;

        public static final int TYPE_FOUR = 4;

        /**
         * The FIELD_ constants serve both as the case values stored in valueCase and as the wire
         * field numbers passed to the size and write calls. NOT_SET equals the 0 that clearValue
         * stores.
         */
        public static final int FIELD_SHAPE = 1;

        public static final int FIELD_ENVELOPE = 2;

        public static final int FIELD_WEIGHT = 3;

        // Holds a Shape, an Envelope or a boxed Float, as selected by valueCase.
        private int valueCase = 0;
        /**
         * Its runtime class must agree with valueCase, because the getters and serializers cast it
         * without checking its type.
         */
        private Object value;

        /**
         * Returns 0 when nothing is set, otherwise one of the FIELD_ constants.
         */
        public int getValueCase() {
            return this.valueCase;
        }

        private static volatile Payload[] emptyCache;

        public Payload() {
            clear();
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

        public static Payload parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Payload().mergeFrom(input);
        }

        public static Payload parseFrom(byte[] input)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Payload(), input);
        }

        public Shape getShape() {
            if (this.valueCase == FIELD_SHAPE) {
                // The cast holds because only setShape and the tag-10 branch of mergeFrom set this
                // case, and both store a Shape.
                return (Shape) this.value;
            }
            // Returns null rather than throwing when another alternative is set, or none is.
            return null;
        }

        public Payload setShape(Shape v) {
            // null is rejected here; clearValue is the way to empty the field.
            if (v == null) {
                throw new NullPointerException();
            }
            // Setting one alternative discards whichever one was held before.
            this.valueCase = FIELD_SHAPE;
            this.value = v;
            return this;
        }

        public boolean hasShape() {
            return this.valueCase == FIELD_SHAPE;
        }

        public Envelope getEnvelope() {
            if (this.valueCase == FIELD_ENVELOPE) {
                return (Envelope) this.value;
            }
            return null;
        }

        public Payload setEnvelope(Envelope v) {
            if (v == null) {
                throw new NullPointerException();
            }
            this.valueCase = FIELD_ENVELOPE;
            this.value = v;
            return this;
        }

        public boolean hasEnvelope() {
            return this.valueCase == FIELD_ENVELOPE;
        }

        public float getWeight() {
            if (this.valueCase == FIELD_WEIGHT) {
                // Unboxes the Float that setWeight or mergeFrom stored.
                return (Float) this.value;
            }
            // 0F is also what you get when weight is not the current case, so only hasWeight tells
            // a stored zero apart from no value.
            return 0F;
        }

        public Payload setWeight(float v) {
            this.valueCase = FIELD_WEIGHT;
            // The float is autoboxed to Float, the type that getWeight and the serializers cast
            // back to.
            this.value = v;
            return this;
        }

        public boolean hasWeight() {
            return this.valueCase == FIELD_WEIGHT;
        }

        public Payload clearValue() {
            this.valueCase = 0;
            this.value = null;
            return this;
        }

        public Payload clear() {
            // Resetting the alternative resets every declared field, because valueCase and value
            // are this message's only state besides unknown fields.
            clearValue();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // At most one of these three tests is true, since valueCase holds a single case.
            if (this.valueCase == FIELD_SHAPE) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(FIELD_SHAPE, (MessageNano) this.value);
            }
            if (this.valueCase == FIELD_ENVELOPE) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(FIELD_ENVELOPE, (MessageNano) this.value);
            }
            // Unlike Shape.weight, a stored 0F is counted and written, because presence here comes
            // from valueCase rather than from the value.
            if (this.valueCase == FIELD_WEIGHT) {
                size += CodedOutputByteBufferNano
                        .computeFloatSize(FIELD_WEIGHT, (Float) this.value);
            }
            return size;
        }

        @Override
        public Payload mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // If a Shape is already the current case, another field-1 entry merges
                        // into it; otherwise a new Shape replaces any Envelope or float held
                        // before.
                        if (this.valueCase != FIELD_SHAPE) {
                            this.value = new Shape();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = FIELD_SHAPE;
                        break;
                    }
                    case 18: {
                        // Same rule for field 2: an existing Envelope is merged into, and anything
                        // else is replaced by a new one.
                        if (this.valueCase != FIELD_ENVELOPE) {
                            this.value = new Envelope();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = FIELD_ENVELOPE;
                        break;
                    }
                    // 29 = 3 << 3 | 5, a fixed 32-bit float. Each occurrence replaces the value
                    // outright, whether the previous case was a float, a Shape or an Envelope.
                    case 29: {
                        this.value = Float.valueOf(input.readFloat());
                        this.valueCase = FIELD_WEIGHT;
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
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Only the branch that matches valueCase writes, so the output holds at most one
            // alternative field.
            if (this.valueCase == FIELD_SHAPE) {
                output.writeMessage(FIELD_SHAPE, (MessageNano) this.value);
            }
            if (this.valueCase == FIELD_ENVELOPE) {
                output.writeMessage(FIELD_ENVELOPE, (MessageNano) this.value);
            }
            if (this.valueCase == FIELD_WEIGHT) {
                output.writeFloat(FIELD_WEIGHT, (Float) this.value);
            }
            super.writeTo(output);
        }
    }
}
