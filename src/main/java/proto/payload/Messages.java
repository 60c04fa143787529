/*
 * Defines four nano protocol buffer messages that nest into one tree: Envelope holds an optional
 * Summary as field 3 and an optional Record as field 4, and Record holds an optional Measure as
 * field 3. Each type clears itself in its constructor. computeSerializedSize and writeTo test the
 * same fields in the same way. mergeFrom reads tags in a loop until the input ends and keeps any
 * tag it does not decode as an unknown field, which super.writeTo writes back. Callers decode with
 * parseFrom, which merges the bytes into a fresh instance, and encode through the MessageNano
 * helpers that call these two methods.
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
 * Binding messages exchanged with a Wear OS watch.
 */
public interface Messages {
    /**
     * Bind request or answer wrapper.
     */
    public static final class Envelope extends ExtendableMessageNano<Envelope> {
        /**
         * Zero-length array shared by every caller of emptyArray(); volatile so the double-checked
         * lock there hands a fully built array to other threads.
         */
        private static volatile Envelope[] emptyArray;
        private String text;
        private int number;
        /**
         * Presence bit for number, set by setNumber and by reading tag 16, and cleared only by
         * clear(); it lets a number of 0 still be written as field 2.
         */
        private boolean hasNumber;
        private Summary objectB;
        private Record objectC;
        private boolean flag;
        /**
         * Presence bit for flag, set the same way through setFlag and tag 48, so writeTo can tell
         * a false flag from one never given.
         */
        private boolean hasFlag;

        /**
         * Checks the field once without the lock for the common case, then again inside it, so two
         * racing threads still create only one array.
         */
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
         * Returns every field to its absent state and sets cachedSize to -1, so the next size
         * query recomputes instead of reusing a count from earlier contents; because the
         * constructor calls it, a new Envelope encodes to zero bytes.
         */
        public Envelope clear() {
            text = "";
            number = 0;
            hasNumber = false;
            objectB = null;
            objectC = null;
            flag = false;
            hasFlag = false;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public String getText() {
            return text;
        }

        /**
         * The value must not be null, because writeTo and computeSerializedSize call equals on
         * text; a zero-length value counts as unset and is not written.
         */
        public Envelope setText(String value) {
            text = value;
            return this;
        }

        public int getNumber() {
            return number;
        }

        public Envelope setNumber(int value) {
            number = value;
            hasNumber = true;
            return this;
        }

        public boolean hasNumber() {
            return hasNumber;
        }

        public Summary getObjectB() {
            return objectB;
        }

        /**
         * Passing null removes field 3, since hasObjectB and both encoders test objectB against
         * null.
         */
        public Envelope setObjectB(Summary value) {
            objectB = value;
            return this;
        }

        public boolean hasObjectB() {
            return objectB != null;
        }

        public Record getObjectC() {
            return objectC;
        }

        public Envelope setObjectC(Record value) {
            objectC = value;
            return this;
        }

        public boolean hasObjectC() {
            return objectC != null;
        }

        /**
         * The band's yes or no to a kind 1 request (bound, verified); field 6, as the account
         * verdict reads it. A no that arrived is written back too.
         */
        public boolean getFlag() {
            return flag;
        }

        public Envelope setFlag(boolean value) {
            flag = value;
            hasFlag = true;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in ascending number order, each only when present: text when
            // non-empty, number and flag by their presence bits, and the two sub-messages when not
            // null. For example, number 0 set through setNumber still produces tag byte 16
            // followed by value byte 0.
            if (!text.equals("")) { output.writeString(1, text); }
            if (hasNumber) { output.writeInt32(2, number); }
            if (objectB != null) { output.writeMessage(3, objectB); }
            if (objectC != null) { output.writeMessage(4, objectC); }
            if (hasFlag) { output.writeBool(6, flag); }
            // Appends the fields that storeUnknownField kept during parsing, so tags this class
            // does not decode survive a read and a re-write.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must apply exactly the guards of writeTo, because a parent that writes this message
            // as a sub-message uses the size as its length prefix. For example, text "abc" adds 5
            // bytes: one tag byte, one length byte and three characters.
            int size = super.computeSerializedSize();
            if (!text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, text); }
            if (hasNumber) { size += CodedOutputByteBufferNano.computeInt32Size(2, number); }
            if (objectB != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, objectB); }
            if (objectC != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, objectC); }
            if (hasFlag) { size += CodedOutputByteBufferNano.computeBoolSize(6, flag); }
            return size;
        }

        @Override
        public Envelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag is the field number shifted left by three plus the wire type: 10 is field
                // 1 length-delimited, 16 is field 2 varint, 26 and 34 are fields 3 and 4
                // length-delimited, and 48 is field 6 varint.
                int wireTag = input.readTag();
                switch (wireTag) {
                    // readTag returns 0 once the input is used up, which ends the merge normally.
                    case 0:
                        return this;
                    case 10: {
                        text = input.readString();
                        break;
                    }
                    case 16: {
                        number = input.readInt32(); hasNumber = true;
                        break;
                    }
                    // The order of cases in the switch has no effect, because each tag is matched
                    // directly.
                    case 48: {
                        flag = input.readBool(); hasFlag = true;
                        break;
                    }
                    case 26: {
                        // An existing Summary is kept and merged into, so when field 3 appears
                        // twice the second copy adds to the first instead of replacing it;
                        // readMessage reads the length prefix and bounds the nested mergeFrom to
                        // it.
                        if (objectB == null) { objectB = new Summary(); } input.readMessage(objectB);
                        break;
                    }
                    case 34: {
                        if (objectC == null) { objectC = new Record(); } input.readMessage(objectC);
                        break;
                    }
                    default:
                        // storeUnknownField saves the raw field in unknownFieldData for
                        // super.writeTo to re-emit; a false result, as for an end-group tag, ends
                        // this message.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Starts from a fresh Envelope, so nothing carries over between calls; malformed or
         * truncated bytes raise InvalidProtocolBufferNanoException.
         */
        public static Envelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Envelope(), data);
        }
    }

    /**
     * The phone platform and its API level.
     */
    public static final class Measure extends ExtendableMessageNano<Measure> {
        private static volatile Measure[] emptyArray;
        /**
         * Both fields are plain int32 with no presence bits, so a value of 0 is never written and
         * reads back the same as an absent field.
         */
        public int kind;
        public int amount;

        public static Measure[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Measure[0];
                    }
                }
            }
            return emptyArray;
        }

        public Measure() {
            clear();
        }

        public Measure clear() {
            kind = 0;
            amount = 0;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // For example, kind 1 and amount 0 encode to two bytes, tag 8 then value 1, and amount
            // is left out.
            if (kind != 0) { output.writeInt32(1, kind); }
            if (amount != 0) { output.writeInt32(2, amount); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kind != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, kind); }
            if (amount != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, amount); }
            return size;
        }

        @Override
        public Measure mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8: {
                        // Tags 8 and 16 are fields 1 and 2 as varints; a later duplicate
                        // overwrites the earlier value.
                        kind = input.readInt32();
                        break;
                    }
                    case 16: {
                        amount = input.readInt32();
                        break;
                    }
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static Measure parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Measure(), data);
        }
    }

    /**
     * The user id, bind key and phone description sent when binding.
     */
    public static final class Record extends ExtendableMessageNano<Record> {
        private static volatile Record[] emptyArray;
        /**
         * Public and assigned directly by callers; name and label must stay non-null, because the
         * encoders call equals on them.
         */
        public String name;
        public String label;
        public Measure detail;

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
            name = "";
            label = "";
            detail = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!name.equals("")) { output.writeString(1, name); }
            if (!label.equals("")) { output.writeString(2, label); }
            // detail is written as a nested message whose length prefix comes from its own size.
            if (detail != null) { output.writeMessage(3, detail); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, label); }
            if (detail != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, detail); }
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
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        label = input.readString();
                        break;
                    }
                    case 26: {
                        // Reuses an existing detail, so repeated field 3 data merges into one
                        // Measure.
                        if (detail == null) { detail = new Measure(); } input.readMessage(detail);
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

    /**
     * What the watch reports when binding: device info, did, model, token status, bind key and name.
     */
    public static final class Summary extends ExtendableMessageNano<Summary> {
        private static volatile Summary[] emptyArray;
        /**
         * All six fields are strings under numbers 1 to 6 and must stay non-null for writeTo and
         * computeSerializedSize; zero-length values are not written.
         */
        public String name;
        public String label;
        public String type;
        public String status;
        public String code;
        public String tag;

        public static Summary[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Summary[0];
                    }
                }
            }
            return emptyArray;
        }

        public Summary() {
            clear();
        }

        public Summary clear() {
            name = "";
            label = "";
            type = "";
            status = "";
            code = "";
            tag = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!name.equals("")) { output.writeString(1, name); }
            if (!label.equals("")) { output.writeString(2, label); }
            if (!type.equals("")) { output.writeString(3, type); }
            if (!status.equals("")) { output.writeString(4, status); }
            if (!code.equals("")) { output.writeString(5, code); }
            if (!tag.equals("")) { output.writeString(6, tag); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each present string adds one tag byte, its length as a varint and its UTF-8 bytes; a
            // label of 200 ASCII characters adds 1 + 2 + 200 = 203 bytes.
            if (!name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, name); }
            if (!label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, label); }
            if (!type.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, type); }
            if (!status.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, status); }
            if (!code.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, code); }
            if (!tag.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, tag); }
            return size;
        }

        @Override
        public Summary mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    case 18: {
                        label = input.readString();
                        break;
                    }
                    // Tag 26 here is field 3 read as a string, while in Envelope the same tag
                    // reads a Summary; what a tag means depends on the message being parsed.
                    case 26: {
                        type = input.readString();
                        break;
                    }
                    case 34: {
                        status = input.readString();
                        break;
                    }
                    case 42: {
                        code = input.readString();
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

        public static Summary parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Summary(), data);
        }
    }
}
