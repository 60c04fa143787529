/*
 * Defines protocol-buffer nano message classes: Option, Record and Profile, a list message nested
 * in each, and an Envelope that holds at most one of these six as its payload. Each message writes
 * its fields with writeTo and reports the byte count with computeSerializedSize; both must cover
 * the same fields under the same conditions. mergeFrom reads input tag by tag until it gets tag 0
 * or a tag that storeUnknownField rejects. The static parseFrom methods run mergeFrom on a fresh
 * instance. Each class keeps its own lazily built empty array, and every class builds it under the
 * library's shared LAZY_INIT_LOCK.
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
 * Members declared in this interface are implicitly public, and the nested classes are implicitly
 * static. The gender codes at the end are the only values Profile.mergeFrom keeps for field 8.
 */
public interface ConfigProto {

    /**
     * Option is a message with two varint fields: value is field 1 (tag 8) and enabled is field 2
     * (tag 16). Both fields are written even when they hold their defaults.
     */
    static final class Option extends ExtendableMessageNano<Option> {
    
        /**
         * volatile makes sure a thread that sees a non-null reference also sees the finished
         * array, which the unsynchronized first check in emptyArray depends on.
         */
        private static volatile Option[] EMPTY_CACHE;
        
        /**
         * Uses double-checked locking. The first null test skips the lock once the cache exists,
         * and the second test inside the lock stops two threads that both saw null from each
         * building an array.
         */
        public static Option[] emptyArray() {
            // Lazily initializes the empty array
            if (EMPTY_CACHE == null) {
                // This lock is shared by every nano message class, so building the empty arrays is
                // serialized across all of them.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_CACHE == null) {
                        EMPTY_CACHE = new Option[0];
                    }
                }
            }
        
            // A zero-length array has no elements to change, so one instance is handed to every
            // caller.
            return EMPTY_CACHE;
        }
    
        
        /**
         * Mode codes 0 to 5. The value field is read and written here as a raw uint32 and is not
         * checked against them.
         */
        public static final int MODE_ZERO = 0;
            public static final int MODE_ONE = 1;
            public static final int MODE_TWO = 2;
            public static final int MODE_THREE = 3;
            public static final int MODE_FOUR = 4;
            public static final int MODE_FIVE = 5;
        /**
         * Encoded as uint32 in a Java int. A value above 2^31-1 shows up as a negative int and
         * takes a five-byte varint.
         */
        public int value;
        
        public boolean enabled;
        
        public Option() {
            // The constructor goes through clear so that a new instance and a cleared one start
            // from identical defaults.
            this.clear();
        }
    
        /**
         * Resets the fields to proto defaults and drops any unknown fields that were kept. It
         * returns this so calls can be chained.
         */
        public Option clear() {
            this.value = 0;
            this.enabled = false;
            this.unknownFieldData = null;
            // -1 marks the cached size as stale, so the next size query recomputes it instead of
            // reusing a figure from before the reset.
            this.cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Both fields are written without a default check. A default Option becomes four
            // bytes: tag 8, varint 0, tag 16 and varint 0.
            out.writeUInt32(1, this.value);
            out.writeBool(2, this.enabled);
            // The superclass writes any unknown fields kept by mergeFrom after the known ones.
            super.writeTo(out);
        }
    
        @Override
        protected int computeSerializedSize() {
            // Must match writeTo field for field, because a parent uses this size as the length
            // prefix when it embeds the message. For a default Option: 2 bytes for field 1 plus 2
            // for field 2 gives 4.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.value);
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
            return size;
        }
    
        @Override
        public Option mergeFrom(CodedInputByteBufferNano in)
                throws IOException {
            // Each pass reads one tag and dispatches on it. A repeated field overwrites the
            // earlier value, so the last occurrence wins.
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input or of the enclosing length-limited
                    // message.
                    case 0:
                        // Done.
                        return this;
                    // A tag is the field number shifted left by 3, ORed with the wire type. 8 is
                    // field 1 as a varint (1<<3|0), and 16 is field 2 as a varint.
                    case 8:
                        this.value = in.readUInt32();
                        break;
                    case 16:
                        this.enabled = in.readBool();
                        break;
                    default:
                        // Unrecognized tags are kept as unknown fields so that writeTo can emit
                        // them again. storeUnknownField returns false for a tag that closes a
                        // group, and parsing stops there.
                        if (!storeUnknownField(in, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    
        public static Option parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Parses the whole byte array into a fresh Option. Malformed input surfaces as
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new Option(), data);
        }
    
        public static Option parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads from the stream's current position until tag 0, so the caller decides where
            // the message ends.
            return new Option().mergeFrom(input);
        }

        /**
         * OptionList holds a repeated Option under field 1. Each element is written as its own
         * length-delimited entry.
         */
        public static final class OptionList extends ExtendableMessageNano<OptionList> {           
            private static volatile OptionList[] EMPTY_CACHE;
            
            public static OptionList[] emptyArray() {
                // Lazily initializes the empty array
                if (EMPTY_CACHE == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (EMPTY_CACHE == null) {
                            EMPTY_CACHE = new OptionList[0];
                        }
                    }
                }
            
                return EMPTY_CACHE;
            }
        
            
            
            /**
             * Starts as the shared empty array. Null elements are allowed in memory and skipped
             * when writing and sizing.
             */
            public Option[] options;
            
            public OptionList() {
                this.clear();
            }
        
            public OptionList clear() {
                // The shared empty array is never written into. mergeFrom allocates a new array
                // whenever entries are added.
                this.options = Option.emptyArray();
                this.unknownFieldData = null;
                this.cachedSize = -1;
                return this;
            }
        
            @Override
            public void writeTo(CodedOutputByteBufferNano out) throws IOException {
                // Elements are written in array order, each prefixed by tag 10 and its own length,
                // so the parsed order matches.
                if (this.options != null && this.options.length > 0) {
                    for (int i = 0; i < this.options.length; i++) {
                        Option nestedMessage = this.options[i];
                        if (nestedMessage != null) {
                            out.writeMessage(1, nestedMessage);
                        }
                    }
                }
                super.writeTo(out);
            }
        
            @Override
            protected int computeSerializedSize() {
                // Adds computeMessageSize for each non-null element, skipping nulls exactly as
                // writeTo does.
                int size = super.computeSerializedSize();
                if (this.options != null && this.options.length > 0) {
                    for (int i = 0; i < this.options.length; i++) {
                        Option nestedMessage = this.options[i];
                        if (nestedMessage != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, nestedMessage);
                        }
                    }
                }
                return size;
            }
        
            @Override
            public OptionList mergeFrom(CodedInputByteBufferNano in)
                    throws IOException {
                while (true) {
                    int tag = in.readTag();
                    switch (tag) {
                        case 0:
                            // Done.
                            return this;
                        // Tag 10 is field 1 with wire type 2, length-delimited (1<<3|2).
                        case 10: {
                            // Counts how many entries with tag 10 follow back to back, including
                            // the one whose tag was just read, and then rewinds the input so they
                            // can be read for real.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(in, 10);
                            // New entries are appended after any options already present, so
                            // merging two streams concatenates their lists.
                            int i = this.options == null ? 0 : this.options.length;
                            // Example: with 2 existing options and a run of 3 incoming entries,
                            // newArray has 5 slots. Slots 0 and 1 are copied, slots 2 and 3 are
                            // read inside the loop, and slot 4 is read after it.
                            Option[] newArray = new Option[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.options, 0, newArray, 0, i);
                            }
                            // After each element except the last, readTag consumes the next tag 10
                            // that the counting step already saw. With a run of 1 and no existing
                            // entries, the loop does not run.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new Option();
                                in.readMessage(newArray[i]);
                                in.readTag();
                            }
                            // For the last repeated element, we don't need to consume the next tag
                            newArray[i] = new Option();
                            // The last element's following tag is left for the outer loop's
                            // readTag, so whatever comes after the run is dispatched normally.
                            in.readMessage(newArray[i]);
                            // The field is replaced only after every element in the run has been
                            // read, so an IOException mid-run leaves options as it was.
                            this.options = newArray;
                            break;
                        }
                        default:
                            if (!storeUnknownField(in, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        
            public static OptionList parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new OptionList(), data);
            }
        
            public static OptionList parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Builds a fresh list, so only entries in this input are present.
                return new OptionList().mergeFrom(input);
            }
        }
    }
    
    /**
     * Record carries priority as uint32 field 1 (tag 8), and name and description as string fields
     * 2 and 3 (tags 18 and 26).
     */
    static final class Record extends ExtendableMessageNano<Record> {
    
        private static volatile Record[] EMPTY_CACHE;
        
        public static Record[] emptyArray() {
            // Lazily initializes the empty array
            if (EMPTY_CACHE == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_CACHE == null) {
                        EMPTY_CACHE = new Record[0];
                    }
                }
            }
        
            return EMPTY_CACHE;
        }
    
        
        public int priority;
        
        /**
         * Must not be null before writing or sizing, because writeTo and computeSerializedSize
         * call equals on it. clear sets it to the empty string.
         */
        public String name;
        
        public String description;
        
        public Record() {
            this.clear();
        }
    
        public Record clear() {
            this.priority = 0;
            this.name = "";
            this.description = "";
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // priority is written even when 0, while each string is written only when non-empty. A
            // default Record is therefore two bytes: tag 8 and varint 0.
            out.writeUInt32(1, this.priority);
            // An empty string is left out. A reader that gets no field 2 keeps its default of "",
            // so the value round-trips.
            if (!this.name.equals("")) {
                out.writeString(2, this.name);
            }
            if (!this.description.equals("")) {
                out.writeString(3, this.description);
            }
            super.writeTo(out);
        }
    
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: priority 0 and name "ab" give 2 bytes for field 1 plus 4 for field 2 (tag,
            // length 2, two bytes), for 6 in total.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.priority);
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.description);
            }
            return size;
        }
    
        @Override
        public Record mergeFrom(CodedInputByteBufferNano in)
                throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        // Done.
                        return this;
                    case 8: {
                        this.priority = in.readUInt32();
                        break;
                    }
                    // 18 is field 2 with wire type 2 (2<<3|2), and 26 is field 3 the same way.
                    case 18: {
                        this.name = in.readString();
                        break;
                    }
                    case 26: {
                        this.description = in.readString();
                        break;
                    }
                    default: {
                        if (!storeUnknownField(in, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    
        public static Record parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Record(), data);
        }
    
        public static Record parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Record().mergeFrom(input);
        }

        /**
         * RecordList holds a repeated Record under field 1 and parses it exactly as OptionList
         * does.
         */
        public static final class RecordList extends ExtendableMessageNano<RecordList> {           
            private static volatile RecordList[] EMPTY_CACHE;
            
            public static RecordList[] emptyArray() {
                // Lazily initializes the empty array
                if (EMPTY_CACHE == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (EMPTY_CACHE == null) {
                            EMPTY_CACHE = new RecordList[0];
                        }
                    }
                }
            
                return EMPTY_CACHE;
            }
        
            
            
            public Record[] records;
            
            public RecordList() {
                this.clear();
            }
        
            public RecordList clear() {
                this.records = Record.emptyArray();
                this.unknownFieldData = null;
                this.cachedSize = -1;
                return this;
            }
        
            @Override
            public void writeTo(CodedOutputByteBufferNano out) throws IOException {
                if (this.records != null && this.records.length > 0) {
                    for (int i = 0; i < this.records.length; i++) {
                        Record nestedMessage = this.records[i];
                        if (nestedMessage != null) {
                            out.writeMessage(1, nestedMessage);
                        }
                    }
                }
                super.writeTo(out);
            }
        
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.records != null && this.records.length > 0) {
                    for (int i = 0; i < this.records.length; i++) {
                        Record nestedMessage = this.records[i];
                        if (nestedMessage != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, nestedMessage);
                        }
                    }
                }
                return size;
            }
        
            @Override
            public RecordList mergeFrom(CodedInputByteBufferNano in)
                    throws IOException {
                while (true) {
                    int tag = in.readTag();
                    switch (tag) {
                        case 0:
                            // Done.
                            return this;
                        case 10: {
                            // Counts the back-to-back run of tag 10 entries and rewinds, so the
                            // array can be sized once for the whole run.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(in, 10);
                            int i = this.records == null ? 0 : this.records.length;
                            Record[] newArray = new Record[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.records, 0, newArray, 0, i);
                            }
                            // Every element but the last also consumes the following tag 10. The
                            // last one leaves the next tag for the outer loop.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new Record();
                                in.readMessage(newArray[i]);
                                in.readTag();
                            }
                            // For the last repeated element, we don't need to consume the next tag
                            newArray[i] = new Record();
                            in.readMessage(newArray[i]);
                            // Existing records are kept ahead of the newly read ones, so a second
                            // merge appends rather than replaces.
                            this.records = newArray;
                            break;
                        }
                        default:
                            if (!storeUnknownField(in, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        
            public static RecordList parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RecordList(), data);
            }
        
            public static RecordList parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new RecordList().mergeFrom(input);
            }
        }
    }
    
    /**
     * Profile has nine fields: six strings (tags 10 to 50), birthYear as uint32 (tag 56),
     * genderType as int32 (tag 64) and biography as a string (tag 74).
     */
    static final class Profile extends ExtendableMessageNano<Profile> {
    
        private static volatile Profile[] EMPTY_CACHE;
        
        public static Profile[] emptyArray() {
            // Lazily initializes the empty array
            if (EMPTY_CACHE == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_CACHE == null) {
                        EMPTY_CACHE = new Profile[0];
                    }
                }
            }
        
            return EMPTY_CACHE;
        }
    
        
        
        public String firstName;
        
        public String lastName;
        
        public String emailAddress;
        
        public String phoneNumber;
        
        public String city;
        
        public String country;
        
        /**
         * Read and written as uint32 in a Java int, so it is written even when 0.
         */
        public int birthYear;
        
        /**
         * Holds one of the gender codes at the end of the interface. mergeFrom stores only those
         * codes and skips any other value.
         */
        public int genderType;
        
        public String biography;
        
        public Profile() {
            this.clear();
        }
    
        public Profile clear() {
            this.firstName = "";
            this.lastName = "";
            this.emailAddress = "";
            this.phoneNumber = "";
            this.city = "";
            this.country = "";
            this.birthYear = 0;
            this.genderType = 0;
            this.biography = "";
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
    
        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // The six strings are written even when empty, and none of them may be null. A default
            // Profile is 14 bytes: 2 bytes for each of the six empty strings and 2 for birthYear
            // 0.
            out.writeString(1, this.firstName);
            out.writeString(2, this.lastName);
            out.writeString(3, this.emailAddress);
            out.writeString(4, this.phoneNumber);
            out.writeString(5, this.city);
            out.writeString(6, this.country);
            out.writeUInt32(7, this.birthYear);
            // 0 is the default and is left out, so a Profile with code 0 writes no field 8 and a
            // reader falls back to 0.
            if (this.genderType != 0) {
                out.writeInt32(8, this.genderType);
            }
            if (!this.biography.equals("")) {
                out.writeString(9, this.biography);
            }
            super.writeTo(out);
        }
    
        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo: the six strings and birthYear are counted every time, and
            // genderType and biography only when not default.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeStringSize(1, this.firstName);
            size += CodedOutputByteBufferNano.computeStringSize(2, this.lastName);
            size += CodedOutputByteBufferNano.computeStringSize(3, this.emailAddress);
            size += CodedOutputByteBufferNano.computeStringSize(4, this.phoneNumber);
            size += CodedOutputByteBufferNano.computeStringSize(5, this.city);
            size += CodedOutputByteBufferNano.computeStringSize(6, this.country);
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.birthYear);
            if (this.genderType != 0) {
                // A negative int32 is sign-extended to a ten-byte varint, so a negative genderType
                // costs 11 bytes with its tag.
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.genderType);
            }
            if (!this.biography.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.biography);
            }
            return size;
        }
    
        @Override
        public Profile mergeFrom(CodedInputByteBufferNano in)
                throws IOException {
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        // Done.
                        return this;
                    case 10: {
                        this.firstName = in.readString();
                        break;
                    }
                    case 18: {
                        this.lastName = in.readString();
                        break;
                    }
                    case 26: {
                        this.emailAddress = in.readString();
                        break;
                    }
                    case 34: {
                        this.phoneNumber = in.readString();
                        break;
                    }
                    case 42: {
                        this.city = in.readString();
                        break;
                    }
                    case 50: {
                        this.country = in.readString();
                        break;
                    }
                    case 56: {
                        this.birthYear = in.readUInt32();
                        break;
                    }
                    // 64 is field 8 as a varint (8<<3|0). The value is read before checking it, so
                    // the input moves past it either way.
                    case 64: {
                        int value = in.readInt32();
                        // Codes 0, 1 and 2 are stored. Any other value, such as 7, hits continue
                        // and skips the break. genderType keeps its earlier value and the number
                        // is not kept as an unknown field.
                        switch (value) {
                            case ConfigProto.MALE_GENDER:
                            case ConfigProto.FEMALE_GENDER:
                            case ConfigProto.BENDER_GENDER:
                                this.genderType = value;
                                break;
                            default:
                                continue;
                        }
                        break;
                    }
                    // 74 is field 9, length-delimited (9<<3|2).
                    case 74: {
                        this.biography = in.readString();
                        break;
                    }
                    default: {
                        if (!storeUnknownField(in, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    
        public static Profile parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Profile(), data);
        }
    
        public static Profile parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Profile().mergeFrom(input);
        }

        /**
         * ProfileList holds a repeated Profile under field 1, with the same append-on-merge
         * parsing as the other lists.
         */
        public static final class ProfileList extends ExtendableMessageNano<ProfileList> {           
            private static volatile ProfileList[] EMPTY_CACHE;
            
            public static ProfileList[] emptyArray() {
                // Lazily initializes the empty array
                if (EMPTY_CACHE == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (EMPTY_CACHE == null) {
                            EMPTY_CACHE = new ProfileList[0];
                        }
                    }
                }
            
                return EMPTY_CACHE;
            }
        
            
            
            public Profile[] profiles;
            
            public ProfileList() {
                this.clear();
            }
        
            public ProfileList clear() {
                this.profiles = Profile.emptyArray();
                this.unknownFieldData = null;
                this.cachedSize = -1;
                return this;
            }
        
            @Override
            public void writeTo(CodedOutputByteBufferNano out) throws IOException {
                if (this.profiles != null && this.profiles.length > 0) {
                    for (int i = 0; i < this.profiles.length; i++) {
                        Profile nestedMessage = this.profiles[i];
                        if (nestedMessage != null) {
                            out.writeMessage(1, nestedMessage);
                        }
                    }
                }
                super.writeTo(out);
            }
        
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.profiles != null && this.profiles.length > 0) {
                    for (int i = 0; i < this.profiles.length; i++) {
                        Profile nestedMessage = this.profiles[i];
                        if (nestedMessage != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, nestedMessage);
                        }
                    }
                }
                return size;
            }
        
            @Override
            public ProfileList mergeFrom(CodedInputByteBufferNano in)
                    throws IOException {
                while (true) {
                    int tag = in.readTag();
                    switch (tag) {
                        case 0:
                            // Done.
                            return this;
                        case 10: {
                            // Counts the run of consecutive tag 10 entries and rewinds, so one
                            // array sized for the run can be filled in a single pass.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(in, 10);
                            int i = this.profiles == null ? 0 : this.profiles.length;
                            Profile[] newArray = new Profile[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.profiles, 0, newArray, 0, i);
                            }
                            // Each element but the last is followed by a readTag that consumes the
                            // next tag 10 of the same run.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new Profile();
                                in.readMessage(newArray[i]);
                                in.readTag();
                            }
                            // For the last repeated element, we don't need to consume the next tag
                            newArray[i] = new Profile();
                            in.readMessage(newArray[i]);
                            // Assigned after the whole run has been read, so existing profiles
                            // stay at the front and the new ones follow in input order.
                            this.profiles = newArray;
                            break;
                        }
                        default:
                            if (!storeUnknownField(in, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        
            public static ProfileList parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ProfileList(), data);
            }
        
            public static ProfileList parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new ProfileList().mergeFrom(input);
            }
        }
        
    }
    
    /**
     * Envelope is a oneof wrapper: payload holds one message and payloadCase records which type it
     * is, using the payload's field number. Setting one payload drops the previous one.
     */
    static final class Envelope extends ExtendableMessageNano<Envelope> {
    
        private static volatile Envelope[] EMPTY_CACHE;
        
        public static Envelope[] emptyArray() {
            // Lazily initializes the empty array
            if (EMPTY_CACHE == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_CACHE == null) {
                        EMPTY_CACHE = new Envelope[0];
                    }
                }
            }
        
            return EMPTY_CACHE;
        }
    
        // Field numbers of the payload messages; the payload case equals the field number
        public static final int PROFILE_TAG = 1;
    
        public static final int RECORD_TAG = 2;
    
        public static final int PROFILE_LIST_TAG = 3;
    
        public static final int RECORD_LIST_TAG = 4;
        /**
         * Option list uses field 6. No CASE_ constant exists for it, so code that tests for that
         * payload compares payloadCase with OPTION_LIST_TAG.
         */
        public static final int OPTION_LIST_TAG = 6;
        public static final int OPTION_TAG = 5;
        /**
         * Possible payloadCase values are 0 (none), 1 to 5 from the constants below, and 6 for an
         * option list.
         */
        public static final int CASE_NOT_SET = 0;
        public static final int CASE_PROFILE = 1;
        public static final int CASE_RECORD = 2;
        public static final int CASE_OPTION = 5;
        public static final int CASE_PROFILE_LIST = 3;
        public static final int CASE_RECORD_LIST = 4;
    
        /**
         * Non-null exactly when payloadCase is not 0, because the setters reject null and
         * clearPayload resets both together. Its runtime type is the one that payloadCase names.
         */
        private Object payload;
    
        /**
         * Decides which getter returns non-null, which field writeTo emits, and whether mergeFrom
         * merges into the existing payload or replaces it.
         */
        private int payloadCase = 0;
    
    
        /**
         * Returns null unless the current payload is an Option, so the cast below cannot fail.
         */
        public Option getOption() {
            if (this.payloadCase != Envelope.CASE_OPTION) {
                return null;
            }
            return (Option) this.payload;
        }
    
        /**
         * Tests against OPTION_LIST_TAG (6), the case value that setOptionList and mergeFrom store
         * for this payload.
         */
        public Option.OptionList getOptionList() {
            if (this.payloadCase != Envelope.OPTION_LIST_TAG) {
                return null;
            }
            return (Option.OptionList) this.payload;
        }
        
        /**
         * Stores the given instance itself, so later changes the caller makes to it show up in the
         * envelope. Any previous payload of another type is discarded.
         */
        public Envelope setOption(Option value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.payloadCase = Envelope.CASE_OPTION;
            this.payload = value;
            return this;
        }
        
        /**
         * Rejects null so that the rule tying payload to payloadCase holds. It sets the case to 6.
         */
        public Envelope setOptionList(Option.OptionList value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.payloadCase = Envelope.OPTION_LIST_TAG;
            this.payload = value;
            return this;
        }
        
        /**
         * Returns null when no payload is set or when it is of another type.
         */
        public Profile getProfile() {
            if (this.payloadCase != Envelope.CASE_PROFILE) {
                return null;
            }
            return (Profile) this.payload;
        }
    
        public Profile.ProfileList getProfileList() {
            if (this.payloadCase != Envelope.CASE_PROFILE_LIST) {
                return null;
            }
            return (Profile.ProfileList) this.payload;
        }
    
        /**
         * Replaces any current payload with the given list instance.
         */
        public Envelope setProfileList(Profile.ProfileList value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.payloadCase = Envelope.CASE_PROFILE_LIST;
            this.payload = value;
            return this;
        }
    
        public Envelope setProfile(Profile value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.payloadCase = Envelope.CASE_PROFILE;
            this.payload = value;
            return this;
        }
    
        /**
         * Returns null unless payloadCase is 4.
         */
        public Record.RecordList getRecordList() {
            if (this.payloadCase != Envelope.CASE_RECORD_LIST) {
                return null;
            }
            return (Record.RecordList) this.payload;
        }
    
        public Envelope setRecordList(Record.RecordList value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.payloadCase = Envelope.CASE_RECORD_LIST;
            this.payload = value;
            return this;
        }
    
        public Record getRecord() {
            if (this.payloadCase != Envelope.CASE_RECORD) {
                return null;
            }
            return (Record) this.payload;
        }
    
        /**
         * Rejects null before changing state, so a failed call leaves the previous payload in
         * place.
         */
        public Envelope setRecord(Record value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.payloadCase = Envelope.CASE_RECORD;
            this.payload = value;
            return this;
        }

    
        /**
         * Also drops unknown fields and marks the cached size stale, which clearPayload alone does
         * not do.
         */
        public Envelope clear() {
            clearPayload();
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }
    
        /**
         * Resets only the oneof. Unknown fields and the cached size are left as they are.
         */
        public Envelope clearPayload() {
            this.payloadCase = 0;
            this.payload = null;
            return this;
        }
    
        /**
         * Returns 0 when empty, otherwise the field number of the payload held: 1 to 6.
         */
        public int getPayloadCase() {
            return this.payloadCase;
        }
    
        public Envelope() {
            this.clear();
        }
    
        /**
         * At most one branch matches, because payloadCase holds a single value. An empty envelope
         * writes only its unknown fields.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (this.payloadCase == CASE_PROFILE) {
                // Written length-delimited, with the payload's serialized size as its prefix.
                out.writeMessage(1, (MessageNano) this.payload);
            }
            if (this.payloadCase == CASE_RECORD) {
                out.writeMessage(2, (MessageNano) this.payload);
            }
            if (this.payloadCase == CASE_PROFILE_LIST) {
                out.writeMessage(3, (MessageNano) this.payload);
            }
            if (this.payloadCase == CASE_RECORD_LIST) {
                out.writeMessage(4, (MessageNano) this.payload);
            }
            if (this.payloadCase == Envelope.CASE_OPTION) {
                out.writeMessage(5, (MessageNano) this.payload);
            }
            if (this.payloadCase == Envelope.OPTION_LIST_TAG) {
                out.writeMessage(6, (MessageNano) this.payload);
            }
            super.writeTo(out);
        }
    
        @Override
        protected int computeSerializedSize() {
            // Example: an envelope holding a default Option adds 1 tag byte (42), 1 length byte
            // and 4 body bytes, for 6 in total.
            int size = super.computeSerializedSize();
            if (this.payloadCase == CASE_PROFILE) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) this.payload);
            }
            if (this.payloadCase == CASE_RECORD) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.payload);
            }
            if (this.payloadCase == CASE_PROFILE_LIST) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.payload);
            }
            if (this.payloadCase == CASE_RECORD_LIST) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.payload);
            }
            if (this.payloadCase == Envelope.CASE_OPTION) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) this.payload);
            }
            if (this.payloadCase == Envelope.OPTION_LIST_TAG) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.payload);
            }
            return size;
        }
        
        /**
         * Each of these checks compares payloadCase alone. isOptionList compares with
         * OPTION_LIST_TAG because no CASE_ constant exists for option lists.
         */
        public boolean isOption() { return this.payloadCase == Envelope.CASE_OPTION ; }
        public boolean isOptionList() { return this.payloadCase == Envelope.OPTION_LIST_TAG ; }
        public boolean isProfile() { return this.payloadCase == CASE_PROFILE; }

        public boolean isProfileList() { return this.payloadCase == CASE_PROFILE_LIST; }
        public boolean isRecord() { return this.payloadCase == CASE_RECORD; }
        public boolean isRecordList() { return this.payloadCase == CASE_RECORD_LIST; }
        /**
         * Payload tags are the field number shifted left by 3 with wire type 2: 10, 18, 26, 34, 42
         * and 50 for fields 1 to 6.
         */
        @Override
        public Envelope mergeFrom(CodedInputByteBufferNano in)
                throws IOException {
            while (true) {
                int tag = in.readTag();
                int oneofTag;
                switch (tag) {
                    case 0:
                        // Done.
                        return this;
                    case 10: {
                        oneofTag = 1;
                        // When a Profile is already the payload, the new bytes merge into it. Two
                        // field-1 entries in a row therefore yield one Profile with fields from
                        // both, the later values winning.
                        if (this.payloadCase != 1) {
                            this.payload = new Profile();
                        }
                        // The payload is read before payloadCase is updated. If the read throws,
                        // the fresh object is already in payload while payloadCase still names the
                        // old type.
                        in.readMessage((MessageNano) this.payload);
                        this.payloadCase = oneofTag;
                        break;
                    }
                    case 18: {
                        oneofTag = 2;
                        if (this.payloadCase != 2) {
                            // A Record entry after a Profile entry replaces the Profile outright,
                            // so only the last payload type in the input survives.
                            this.payload = new Record();
                        }
                        in.readMessage(
                                (MessageNano) this.payload);
                        this.payloadCase = oneofTag;
                        break;
                    }
                    case 26: {
                        oneofTag = CASE_PROFILE_LIST;
                        // A ProfileList is created only when switching types. Repeated field-3
                        // entries merge, and because the list merge appends, their profiles are
                        // concatenated.
                        if (this.payloadCase != CASE_PROFILE_LIST) {
                            this.payload =
                                    new Profile.ProfileList();
                        }
                        in.readMessage(
                                (MessageNano) this.payload);
                        this.payloadCase = oneofTag;
                        break;
                    }
                    case 34: {
                        oneofTag = CASE_RECORD_LIST;
                        if (this.payloadCase != CASE_RECORD_LIST) {
                            this.payload = new Record.RecordList();
                        }
                        in.readMessage(
                                (MessageNano) this.payload);
                        this.payloadCase = oneofTag;
                        break;
                    }
                    case 42: {
                        // The case is set to 5, the same number as the field, so writeTo sends the
                        // payload back out under tag 42.
                        oneofTag = Envelope.CASE_OPTION;
                        if (this.payloadCase != Envelope.CASE_OPTION) {
                            this.payload = new Option();
                        }
                        in.readMessage((MessageNano) this.payload);
                        this.payloadCase = oneofTag;
                        break;
                    }
                    case 50: {
                        // Stores 6 as the case, which getOptionList and isOptionList compare
                        // against.
                        oneofTag = Envelope.OPTION_LIST_TAG;
                        if (this.payloadCase != Envelope.OPTION_LIST_TAG) {
                            this.payload = new Option.OptionList();
                        }
                        in.readMessage((MessageNano) this.payload);
                        this.payloadCase = oneofTag;
                        break;
                    }
                    default:
                        // Unrecognized fields, including any beyond 6, are kept as unknown fields
                        // and written back by super.writeTo.
                        if (!storeUnknownField(in, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Envelope parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Parses the full array into a fresh envelope. When fields of several payload types
            // appear, the last one decides the payload.
            return MessageNano.mergeFrom(new Envelope(), data);
        }

        public static Envelope parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, so on a shared stream the caller has to bound the input to this
            // message.
            return new Envelope().mergeFrom(input);
        }
    }

    /**
     * Gender codes accepted by Profile.mergeFrom for field 8. Code 0 is also genderType's default,
     * so it is never written out.
     */
    static final int MALE_GENDER = 0;
    static final int FEMALE_GENDER = 1;
    static final int BENDER_GENDER = 2;
    
}
