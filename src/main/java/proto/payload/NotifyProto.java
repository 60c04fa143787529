/*
 * Defines the nano protobuf messages for notification traffic. PostedNotification and
 * RemovedNotification each describe one notification, and each has a nested Batch list.
 * NotificationMessage holds exactly one of four batches: posted (field 3), removed (field 4), or
 * the NotifyChat call info and call state batches (fields 5 and 6). Encoding computes sizes and
 * then writes only the selected member or the non-default fields, followed by unknown fields kept
 * from parsing. Decoding loops over tags until the input ends. Here the string fields and the
 * Batch item arrays are used without null checks, so they must stay non-null.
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
 * Phone notifications mirrored to the watch.
 */
public interface NotifyProto {
    /**
     * A notification posted on the phone, mirrored to the watch.
     */
    public static final class PostedNotification extends ExtendableMessageNano<PostedNotification> {
        /**
         * Shared zero-length array, created lazily by emptyArray() and used as the default items
         * of PostedNotification.Batch.
         */
        private static volatile PostedNotification[] emptyArray;
        /**
         * Field 1. A value of 0 is omitted when writing and reads back as 0 when absent.
         */
        public int id;
        /**
         * Fields 2 to 8 are strings that writeTo compares to "" directly. Each must be non-null,
         * or writeTo and computeSerializedSize throw NullPointerException.
         */
        public String packageName;
        public String group;
        public String appName;
        public String title;
        public String subTitle;
        public String text;
        public String date;
        /**
         * Field 9. A value of 0 is omitted from the encoding.
         */
        public int status;

        /**
         * Double-checked lazy creation under the library's common lock. The volatile field
         * publishes the array to threads that skip the lock.
         */
        public static PostedNotification[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new PostedNotification[0];
                    }
                }
            }
            return emptyArray;
        }

        public PostedNotification() {
            clear();
        }

        /**
         * Resets the strings to "", which is both the non-null value the writers need and their
         * marker for "unset". cachedSize -1 marks the size as stale.
         */
        public PostedNotification clear() {
            id = 0;
            packageName = "";
            group = "";
            appName = "";
            title = "";
            subTitle = "";
            text = "";
            date = "";
            status = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields 1 to 9 in number order, skipping 0 and "", then re-emits unknown fields
         * kept from parsing.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (id != 0) { output.writeInt32(1, id); }
            if (!packageName.equals("")) { output.writeString(2, packageName); }
            if (!group.equals("")) { output.writeString(3, group); }
            if (!appName.equals("")) { output.writeString(4, appName); }
            if (!title.equals("")) { output.writeString(5, title); }
            if (!subTitle.equals("")) { output.writeString(6, subTitle); }
            if (!text.equals("")) { output.writeString(7, text); }
            if (!date.equals("")) { output.writeString(8, date); }
            if (status != 0) { output.writeInt32(9, status); }
            super.writeTo(output);
        }

        /**
         * Must skip exactly what writeTo skips, because an enclosing Batch writes this size as the
         * entry's length prefix. For example, id 1, packageName "a.b" and title "Hi" cost 1+1 plus
         * 1+1+3 plus 1+1+2, 11 bytes in all.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, id); }
            if (!packageName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, packageName); }
            if (!group.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, group); }
            if (!appName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, appName); }
            if (!title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, title); }
            if (!subTitle.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, subTitle); }
            if (!text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(7, text); }
            if (!date.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(8, date); }
            if (status != 0) { size += CodedOutputByteBufferNano.computeInt32Size(9, status); }
            return size;
        }

        @Override
        public PostedNotification mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag is field << 3 | wire type. Tags 8 and 72 are the varint fields 1 and 9,
                // and tags 18 to 66 in steps of 8 are the string fields 2 to 8.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8: {
                        // A repeated field overwrites the earlier value, so the last one read
                        // wins; the same holds for each case below.
                        id = input.readInt32();
                        break;
                    }
                    case 18: {
                        packageName = input.readString();
                        break;
                    }
                    case 26: {
                        group = input.readString();
                        break;
                    }
                    case 34: {
                        appName = input.readString();
                        break;
                    }
                    case 42: {
                        title = input.readString();
                        break;
                    }
                    case 50: {
                        subTitle = input.readString();
                        break;
                    }
                    case 58: {
                        text = input.readString();
                        break;
                    }
                    case 66: {
                        date = input.readString();
                        break;
                    }
                    case 72: {
                        status = input.readInt32();
                        break;
                    }
                    default:
                        // Unrecognised fields are kept for re-emission, and an end-group tag
                        // returns false and ends parsing. Otherwise control leaves the switch and
                        // the loop reads the next tag.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new PostedNotification, throwing
         * InvalidProtocolBufferNanoException on malformed input.
         */
        public static PostedNotification parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PostedNotification(), data);
        }

        /**
         * A repeated list of PostedNotification.
         */
        public static final class Batch extends ExtendableMessageNano<Batch> {
            private static volatile Batch[] emptyArray;
            /**
             * Must stay non-null, because writeTo, computeSerializedSize and mergeFrom all iterate
             * it or read its length without a check. Null slots are skipped when writing.
             */
            public PostedNotification[] items;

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

            /**
             * Points items back at the shared empty array, which the copy in mergeFrom never
             * writes into.
             */
            public Batch clear() {
                items = PostedNotification.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // One field-1 message per non-null entry. An empty list writes only unknown
                // fields.
                for (PostedNotification v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // For example, entries of sizes 11 and 4 add 1+1+11 and 1+1+4, 19 bytes in all.
                for (PostedNotification v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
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
                            // Appends one entry per field-1 tag by reading it fully and then
                            // copying the array into one a slot longer. Unlike the NotifyChat
                            // batches, this does not count a run first, so n entries cost n
                            // copies. For example, items of length 2 becomes length 3 with the new
                            // entry at index 2, and a read failure leaves items unchanged.
                            PostedNotification item = new PostedNotification(); input.readMessage(item); PostedNotification[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            /**
             * Parses a whole byte array into a new Batch. Malformed data throws
             * InvalidProtocolBufferNanoException.
             */
            public static Batch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Batch(), data);
            }
        }
    }

    /**
     * A notification removed on the phone.
     */
    public static final class RemovedNotification extends ExtendableMessageNano<RemovedNotification> {
        private static volatile RemovedNotification[] emptyArray;
        /**
         * Uses field numbers 1 to 3, the same as id, packageName and group in PostedNotification.
         */
        public int id;
        /**
         * Must be non-null, and so must group, because writeTo and computeSerializedSize call
         * equals on them directly.
         */
        public String packageName;
        public String group;

        /**
         * Lazily creates the shared zero-length RemovedNotification array, rechecking under the
         * library's lock so concurrent first calls return one instance.
         */
        public static RemovedNotification[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new RemovedNotification[0];
                    }
                }
            }
            return emptyArray;
        }

        public RemovedNotification() {
            clear();
        }

        /**
         * Restores the defaults: id 0 and non-null empty strings. The cached size is marked stale.
         */
        public RemovedNotification clear() {
            id = 0;
            packageName = "";
            group = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes id, packageName and group only when non-default, then any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (id != 0) { output.writeInt32(1, id); }
            if (!packageName.equals("")) { output.writeString(2, packageName); }
            if (!group.equals("")) { output.writeString(3, group); }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. For example, id 7 and group "g" cost 1+1 plus 1+1+1, 5 bytes in all.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, id); }
            if (!packageName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, packageName); }
            if (!group.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, group); }
            return size;
        }

        @Override
        public RemovedNotification mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                // Tag 8 is varint field 1, and tags 18 and 26 are the string fields 2 and 3.
                // Repeats overwrite, so the last value wins.
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt32();
                        break;
                    }
                    case 18: {
                        packageName = input.readString();
                        break;
                    }
                    case 26: {
                        group = input.readString();
                        break;
                    }
                    default:
                        // Stores unknown fields for re-emission. An end-group tag ends parsing,
                        // and otherwise the loop continues after the switch.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Decodes a full byte array into a new RemovedNotification. Malformed input throws
         * InvalidProtocolBufferNanoException.
         */
        public static RemovedNotification parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RemovedNotification(), data);
        }

        /**
         * A repeated list of RemovedNotification.
         */
        public static final class Batch extends ExtendableMessageNano<Batch> {
            private static volatile Batch[] emptyArray;
            /**
             * Must remain non-null, because every method below uses it unchecked. Null slots are
             * skipped on write.
             */
            public RemovedNotification[] items;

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

            /**
             * Resets items to the shared empty array and discards unknown fields.
             */
            public Batch clear() {
                items = RemovedNotification.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Writes each non-null entry as its own field-1 message.
                for (RemovedNotification v : items) { if (v != null) { output.writeMessage(1, v); } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // For example, three entries of size 5 each add 3 × (1+1+5), 21 bytes in all.
                for (RemovedNotification v : items) { if (v != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, v); } }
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
                            // Reads one entry, then replaces items with a copy one slot longer
                            // holding the entry at the end. Entries are appended one per tag, in
                            // input order, and a failed read leaves items as it was.
                            RemovedNotification item = new RemovedNotification(); input.readMessage(item); RemovedNotification[] grown = java.util.Arrays.copyOf(items, items.length + 1); grown[items.length] = item; items = grown;
                            break;
                        }
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                    }
                }
            }

            /**
             * Parses a whole byte array into a new Batch, throwing
             * InvalidProtocolBufferNanoException on malformed data.
             */
            public static Batch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Batch(), data);
            }
        }
    }

    /**
     * Kind 7 payload from the phone: posted or removed notifications, incoming call notices and call states.
     */
    public static final class NotificationMessage extends ExtendableMessageNano<NotificationMessage> {
        /**
         * Shared zero-length array for emptyArray(), published through volatile after
         * double-checked creation.
         */
        private static volatile NotificationMessage[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds the batch whose field number is in valueCase (3 to 6), or null when valueCase is
         * 0. Every getter and both serializers cast it according to valueCase.
         */
        private Object value;

        /**
         * Creates the shared empty array once, rechecking under the library's common lock.
         */
        public static NotificationMessage[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new NotificationMessage[0];
                    }
                }
            }
            return emptyArray;
        }

        public NotificationMessage() {
            clear();
        }

        /**
         * Clears the selected member and unknown fields, so no batch is set. cachedSize -1 forces
         * a new size computation.
         */
        public NotificationMessage clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Null unless the posted batch (case 3) is the member set.
         */
        public PostedNotification.Batch getPosted() {
            return valueCase == 3 ? (PostedNotification.Batch) value : null;
        }

        /**
         * Rejects null because the serializers cast value to MessageNano. Setting this discards
         * whichever other batch was held.
         */
        public NotificationMessage setPosted(PostedNotification.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 3;
            this.value = value;
            return this;
        }

        public boolean hasPosted() {
            return valueCase == 3;
        }

        /**
         * Null unless the removed batch (case 4) is set.
         */
        public RemovedNotification.Batch getRemoved() {
            return valueCase == 4 ? (RemovedNotification.Batch) value : null;
        }

        /**
         * Null is refused for the same reason as in setPosted. This replaces any other member.
         */
        public NotificationMessage setRemoved(RemovedNotification.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 4;
            this.value = value;
            return this;
        }

        public boolean hasRemoved() {
            return valueCase == 4;
        }

        /**
         * Null unless the call info batch (case 5) is set.
         */
        public NotifyChat.CallInfo.Batch getCallInfos() {
            return valueCase == 5 ? (NotifyChat.CallInfo.Batch) value : null;
        }

        /**
         * Refuses null and replaces whatever member was set before.
         */
        public NotificationMessage setCallInfos(NotifyChat.CallInfo.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 5;
            this.value = value;
            return this;
        }

        public boolean hasCallInfos() {
            return valueCase == 5;
        }

        /**
         * Null unless the call state batch (case 6) is set.
         */
        public NotifyChat.CallState.Batch getCallStates() {
            return valueCase == 6 ? (NotifyChat.CallState.Batch) value : null;
        }

        /**
         * Refuses null and replaces whatever member was set before.
         */
        public NotificationMessage setCallStates(NotifyChat.CallState.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase = 6;
            this.value = value;
            return this;
        }

        public boolean hasCallStates() {
            return valueCase == 6;
        }

        /**
         * Returns 0 when nothing is set, otherwise the field number of the held member, from 3 to
         * 6. No member here uses field 1 or 2.
         */
        public int getValueCase() {
            return valueCase;
        }

        /**
         * At most one branch runs. An empty batch still writes its tag and a zero length, so the
         * choice of member survives a round trip; an empty posted batch becomes bytes 26 and 0.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (valueCase == 3) { output.writeMessage(3, (MessageNano) value); }
            if (valueCase == 4) { output.writeMessage(4, (MessageNano) value); }
            if (valueCase == 5) { output.writeMessage(5, (MessageNano) value); }
            if (valueCase == 6) { output.writeMessage(6, (MessageNano) value); }
            super.writeTo(output);
        }

        /**
         * Must match writeTo branch for branch, because the nested batch's own size becomes its
         * length prefix. For example, an empty batch costs 2 bytes and a posted batch with 19
         * bytes of entries costs 1+1+19, 21 in all.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (valueCase == 3) { size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) value); }
            if (valueCase == 4) { size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) value); }
            if (valueCase == 5) { size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) value); }
            if (valueCase == 6) { size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) value); }
            return size;
        }

        @Override
        public NotificationMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags 26, 34, 42 and 50 are the length-delimited fields 3 to 6 (field << 3 | 2).
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 26:
                        // When the same member is already held, its batch is reused and the new
                        // bytes merge into it, so a repeated field appends entries. A different
                        // member is discarded and a new batch is created.
                        if (valueCase != 3) { value = new PostedNotification.Batch(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 3;
                        break;
                    case 34:
                        if (valueCase != 4) { value = new RemovedNotification.Batch(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 4;
                        break;
                    case 42:
                        if (valueCase != 5) { value = new NotifyChat.CallInfo.Batch(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 5;
                        break;
                    case 50:
                        if (valueCase != 6) { value = new NotifyChat.CallState.Batch(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 6;
                        break;
                    default:
                        // Unknown fields are stored for re-emission by super.writeTo. An end-group
                        // tag returns false and ends parsing.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Decodes a complete byte array into a new NotificationMessage. Malformed input throws
         * InvalidProtocolBufferNanoException.
         */
        public static NotificationMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NotificationMessage(), data);
        }
    }
}
