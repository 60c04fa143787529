/*
 * Defines the nano protobuf messages for account verification. Account carries an optional User in
 * field 5, a one-member oneof with a boolean verdict in field 6, and an error code in field 7.
 * User holds two strings. setUser fills the user from a cached record, parseFrom decodes bytes
 * into a fresh message, and the verdict is read through hasVerifyResult and getVerifyResult. Each
 * message writes a field only when it differs from its default, and computeSerializedSize must
 * count exactly the fields that writeTo emits.
 */
package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import com.xiaomi.wearable.common.db.table.ArticleRecord;

import java.io.IOException;

/**
 * Account verification messages of payload kind 1 (payload member three).
 */
public interface AccountProto {
    /**
     * Account verification: the phone sends the user, the band answers with its verdict or an error code.
     */
    public static final class Account extends ExtendableMessageNano<Account> {
        /**
         * A shared zero-length array, created on the first call to emptyArray.
         */
        private static volatile Account[] emptyArray;
        public User user;
        /**
         * Zero is the default and is never written, so a zero code cannot be told apart from an
         * absent one.
         */
        public int errorCode;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds a Boolean when valueCase is 6, the only member of this oneof, and null otherwise.
         */
        private Object value;

        /**
         * Double-checked locking: the volatile read lets callers skip the lock once the array
         * exists, and the library-wide LAZY_INIT_LOCK guards its first creation.
         */
        public static Account[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Account[0];
                    }
                }
            }
            return emptyArray;
        }

        public Account() {
            // Construction goes through clear, so a new message and a reset one start in the same
            // state.
            clear();
        }

        public Account clear() {
            user = null;
            errorCode = 0;
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            // -1 marks the cached size as stale, so the next size request recomputes it through
            // computeSerializedSize.
            cachedSize = -1;
            return this;
        }

        public boolean getVerifyResult() {
            // Unboxes the stored Boolean only when case 6 is selected. Otherwise it returns false,
            // like a default, so only hasVerifyResult tells an explicit false from no verdict.
            return valueCase == 6 ? (Boolean) value : false;
        }

        /**
         * Selecting case 6 sets the oneof even for false, and writeTo then emits the field;
         * errorCode works differently, because a zero there is skipped.
         */
        public Account setVerifyResult(boolean value) {
            valueCase = 6;
            this.value = value;
            return this;
        }

        public boolean hasVerifyResult() {
            return valueCase == 6;
        }

        public int getValueCase() {
            return valueCase;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * The cached user info keeps the user id in code and the nick name in title.
         */
        public Account setUser(ArticleRecord userInfo) {
            User value = new User();
            // Null strings become empty, which User.writeTo treats as absent, so a record without
            // a code sends no user id. userInfo itself is dereferenced and must not be null.
            value.userId = userInfo.code == null ? "" : userInfo.code;
            value.nickName = userInfo.title == null ? "" : userInfo.title;
            // Replaces any earlier user instead of merging into it.
            this.user = value;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in number order 5, 6, 7. The verdict is written whenever case 6 is
            // selected, even when it is false.
            if (user != null) { output.writeMessage(5, user); }
            if (valueCase == 6) { output.writeBool(6, (Boolean) value); }
            if (errorCode != 0) { output.writeInt32(7, errorCode); }
            // Appends the unknown fields kept from parsing, after the known ones.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the size of the retained unknown fields. Every term below must match a
            // write in writeTo, or the length prefix of an enclosing message would be wrong.
            int size = super.computeSerializedSize();
            if (user != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, user); }
            if (valueCase == 6) { size += CodedOutputByteBufferNano.computeBoolSize(6, (Boolean) value); }
            if (errorCode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(7, errorCode); }
            return size;
        }

        @Override
        public Account mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag is the field number times 8 plus the wire type; 0 means the input has
                // ended.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // 42 = 5*8+2, field 5, length-delimited. An existing user is reused, so
                    // repeated occurrences merge into one User.
                    case 42:
                        if (user == null) { user = new User(); }
                        input.readMessage(user);
                        break;
                    // 48 = 6*8+0, field 6 as a varint. A later occurrence overwrites an earlier
                    // one.
                    case 48:
                        value = input.readBool();
                        valueCase = 6;
                        break;
                    // 56 = 7*8+0, field 7 as a varint.
                    case 56:
                        errorCode = input.readInt32();
                        break;
                    default:
                        // Unknown tags are skipped and kept in unknownFieldData to be written back
                        // later; a false return ends this message.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Account parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses a whole byte array into a fresh Account; malformed bytes raise
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new Account(), data);
        }
    }

    /**
     * The signed-in user the band verifies against its bound account.
     */
    public static final class User extends ExtendableMessageNano<User> {
        private static volatile User[] emptyArray;
        /**
         * An empty string is the default and is not written, so an empty id and a missing one look
         * the same on the wire.
         */
        public String userId;
        public String nickName;

        public static User[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new User[0];
                    }
                }
            }
            return emptyArray;
        }

        public User() {
            clear();
        }

        public User clear() {
            // Strings start empty rather than null, so writeTo and the size count skip them.
            userId = "";
            nickName = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The null check also keeps a null assigned to the public field from being written.
            if (userId != null && !userId.equals("")) { output.writeString(1, userId); }
            if (nickName != null && !nickName.equals("")) { output.writeString(2, nickName); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userId != null && !userId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, userId); }
            if (nickName != null && !nickName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, nickName); }
            return size;
        }

        @Override
        public User mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // 10 = 1*8+2: field 1, a length-delimited string.
                    case 10:
                        userId = input.readString();
                        break;
                    // 18 = 2*8+2: field 2, a length-delimited string.
                    case 18:
                        nickName = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static User parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new User(), data);
        }
    }
}
