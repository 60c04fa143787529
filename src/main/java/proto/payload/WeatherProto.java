/*
 * Defines nano-protobuf message classes for a weather payload: WeatherMessage holds exactly one of
 * a Current report, a Forecast, or a bare pressure float, and Current and Forecast nest Place,
 * KeyValue, Range, SunRiseSet, Entry and Alert messages. Every class follows one cycle: clear()
 * resets fields to defaults, computeSerializedSize() sums the encoded length of each non-default
 * field, writeTo() emits the same fields in field-number order, and mergeFrom() reads tags until
 * end of input and routes each to its field. Fields left at their defaults (null, 0, +0.0f, empty
 * string) are never written. Tags no class knows are stored by the base class and written back
 * after the known fields.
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
 * Watch protocol messages named by the device screens; fields follow their callers.
 */
public interface WeatherProto {
    /**
     * Kind 10 payload: the weather now, a forecast, or the air pressure alone.
     */
    public static final class WeatherMessage extends ExtendableMessageNano<WeatherMessage> {
        /**
         * Shared zero-length array, created lazily by emptyArray() and reused so callers need not
         * allocate their own empty arrays.
         */
        private static volatile WeatherMessage[] emptyArray;
        /** Field number of the member held in value; 0 when none is set. */
        private int valueCase = 0;
        /**
         * Holds a Current, a Forecast or a boxed Float, matching valueCase; the getters and
         * writeTo cast it by that number, so the two must always be changed together.
         */
        private Object value;

        /**
         * Double-checked lazy creation: the volatile read skips the lock once the array exists,
         * and the second check under the library-wide lock stops two threads from each creating
         * one.
         */
        public static WeatherMessage[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new WeatherMessage[0];
                    }
                }
            }
            return emptyArray;
        }

        public WeatherMessage() {
            // Starts from the cleared state, so a new message with nothing set encodes to zero
            // bytes.
            clear();
        }

        public WeatherMessage clear() {
            valueCase = 0;
            value = null;
            unknownFieldData = null;
            // -1 marks the cached size as stale, so the next size request recomputes it instead of
            // reusing a length from before the reset.
            cachedSize = -1;
            return this;
        }

        public Current getCurrent() {
            // Returns null when another member, or none, is set, instead of failing on the cast.
            return valueCase == 1 ? (Current) value : null;
        }

        public WeatherMessage setCurrent(Current value) {
            // Null is refused so that valueCase 1 always comes with an object that the getter,
            // writeTo and computeSerializedSize can use.
            if (value == null) {
                throw new NullPointerException();
            }
            // Setting this member replaces whatever Forecast or pressure was held; only one member
            // survives.
            valueCase = 1;
            this.value = value;
            return this;
        }

        public boolean hasCurrent() {
            return valueCase == 1;
        }

        public Forecast getForecast() {
            return valueCase == 2 ? (Forecast) value : null;
        }

        public WeatherMessage setForecast(Forecast value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same rule as setCurrent: any Current or pressure held before is dropped.
            valueCase = 2;
            this.value = value;
            return this;
        }

        public boolean hasForecast() {
            return valueCase == 2;
        }

        public float getPressure() {
            // The stored Float is unboxed here; when pressure is not the set member the answer is
            // 0f, so hasPressure() is the only way to tell an unset value from a real 0.
            return valueCase == 3 ? (Float) value : 0f;
        }

        public WeatherMessage setPressure(float value) {
            valueCase = 3;
            // The float is autoboxed into a Float so it can share the Object slot with the two
            // message members.
            this.value = value;
            return this;
        }

        public boolean hasPressure() {
            return valueCase == 3;
        }

        /**
         * Returns 1, 2 or 3 for the set member or 0 for none, so callers can switch on it instead
         * of calling each has method.
         */
        public int getValueCase() {
            return valueCase;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // At most one of these three branches runs because valueCase has a single value; they
            // must stay in step with computeSerializedSize so the bytes written match the length
            // computed.
            if (valueCase == 1) { output.writeMessage(1, (MessageNano) value); }
            if (valueCase == 2) { output.writeMessage(2, (MessageNano) value); }
            if (valueCase == 3) { output.writeFloat(3, (Float) value); }
            // Unknown fields kept by mergeFrom are written last, after the known member.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the size of any stored unknown fields, matching what super.writeTo adds.
            int size = super.computeSerializedSize();
            if (valueCase == 1) { size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) value); }
            if (valueCase == 2) { size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) value); }
            // A float field costs one tag byte plus four fixed bytes, so field 3 always adds 5
            // bytes.
            if (valueCase == 3) { size += CodedOutputByteBufferNano.computeFloatSize(3, (Float) value); }
            return size;
        }

        @Override
        public WeatherMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 at the end of the buffer, which ends the loop through case 0.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10): a length-delimited
                    // Current.
                    case 10:
                        // A repeated field-1 record merges into the Current already held; if
                        // another member was held, a fresh Current replaces it.
                        if (valueCase != 1) { value = new Current(); }
                        input.readMessage((MessageNano) value);
                        // Marks Current as the held member once its bytes are read.
                        valueCase = 1;
                        break;
                    // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18): a length-delimited
                    // Forecast, merged the same way as Current.
                    case 18:
                        if (valueCase != 2) { value = new Forecast(); }
                        input.readMessage((MessageNano) value);
                        valueCase = 2;
                        break;
                    // Tag 29 is field 3 with wire type 5 (3 << 3 | 5 = 29): four fixed bytes read
                    // as a float, replacing any message member.
                    case 29:
                        value = input.readFloat();
                        valueCase = 3;
                        break;
                    default:
                        // Any other tag is stored as an unknown field so it survives re-encoding;
                        // a false result, given for an end-group tag, ends parsing.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static WeatherMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses a whole byte array into a fresh message; malformed input surfaces as
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new WeatherMessage(), data);
        }
    }

    /**
     * The weather now.
     */
    public static final class Current extends ExtendableMessageNano<Current> {
        private static volatile Current[] emptyArray;
        public Place place;
        /**
         * Plain int sent as field 2; 0 is the default and is not written, so a value of 0 cannot
         * be told apart from an absent one after a round trip.
         */
        public int weather;
        public CommonProto.KeyValue temperature;
        public CommonProto.KeyValue humidity;
        public CommonProto.KeyValue wind;
        public CommonProto.KeyValue uvIndex;
        public CommonProto.KeyValue aqi;
        /**
         * Nested group sent as one field-8 message that holds the repeated Alert records.
         */
        public Alert.Group alerts;
        /**
         * Sent as field 9 in four fixed bytes; on write only +0.0f is skipped.
         */
        public float pressure;

        public static Current[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Current[0];
                    }
                }
            }
            return emptyArray;
        }

        public Current() {
            clear();
        }

        public Current clear() {
            // Every message field goes back to null, so a cleared Current writes only what
            // unknownFieldData holds, which is also cleared below.
            place = null;
            weather = 0;
            temperature = null;
            humidity = null;
            wind = null;
            uvIndex = null;
            aqi = null;
            alerts = null;
            pressure = 0f;
            // Drops unknown fields kept from an earlier parse, so reusing the object does not
            // write them again.
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in ascending field number, each only when not at its default; the
            // checks must match computeSerializedSize line for line.
            if (place != null) { output.writeMessage(1, place); }
            if (weather != 0) { output.writeInt32(2, weather); }
            if (temperature != null) { output.writeMessage(3, temperature); }
            if (humidity != null) { output.writeMessage(4, humidity); }
            if (wind != null) { output.writeMessage(5, wind); }
            if (uvIndex != null) { output.writeMessage(6, uvIndex); }
            if (aqi != null) { output.writeMessage(7, aqi); }
            if (alerts != null) { output.writeMessage(8, alerts); }
            // Compares raw bits instead of pressure != 0, so -0.0f (bits 0x80000000) and NaN are
            // still written and only +0.0f is skipped.
            if (Float.floatToIntBits(pressure) != 0) { output.writeFloat(9, pressure); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (place != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, place); }
            // computeInt32Size depends on the value: weather 5 gives 1 tag byte plus 1 varint
            // byte, 2 bytes in all, while a negative value takes 10 varint bytes.
            if (weather != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, weather); }
            if (temperature != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, temperature); }
            if (humidity != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, humidity); }
            if (wind != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, wind); }
            if (uvIndex != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, uvIndex); }
            if (aqi != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, aqi); }
            if (alerts != null) { size += CodedOutputByteBufferNano.computeMessageSize(8, alerts); }
            // Uses the same bit test as writeTo, so -0.0f is counted here exactly when it is
            // written there.
            if (Float.floatToIntBits(pressure) != 0) { size += CodedOutputByteBufferNano.computeFloatSize(9, pressure); }
            return size;
        }

        @Override
        public Current mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // A second field-1 record merges into the existing Place instead of
                        // replacing it, as protobuf merging does for message fields.
                        if (place == null) { place = new Place(); }
                        input.readMessage(place);
                        break;
                    // Tag 16 is field 2 with wire type 0 (2 << 3 | 0 = 16): a varint; a later
                    // record overwrites the earlier one.
                    case 16:
                        weather = input.readInt32();
                        break;
                    case 26:
                        // Fields 3 to 7 are all KeyValue messages and merge into any instance
                        // already present.
                        if (temperature == null) { temperature = new CommonProto.KeyValue(); }
                        input.readMessage(temperature);
                        break;
                    case 34:
                        if (humidity == null) { humidity = new CommonProto.KeyValue(); }
                        input.readMessage(humidity);
                        break;
                    case 42:
                        if (wind == null) { wind = new CommonProto.KeyValue(); }
                        input.readMessage(wind);
                        break;
                    case 50:
                        if (uvIndex == null) { uvIndex = new CommonProto.KeyValue(); }
                        input.readMessage(uvIndex);
                        break;
                    case 58:
                        if (aqi == null) { aqi = new CommonProto.KeyValue(); }
                        input.readMessage(aqi);
                        break;
                    case 66:
                        if (alerts == null) { alerts = new Alert.Group(); }
                        input.readMessage(alerts);
                        break;
                    // Tag 77 is field 9 with wire type 5 (9 << 3 | 5 = 77): four fixed bytes read
                    // as a float.
                    case 77:
                        pressure = input.readFloat();
                        break;
                    default:
                        // Unrecognized tags are kept for re-encoding; a false result ends parsing.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Current parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Current(), data);
        }
    }

    /**
     * A daily or hourly forecast for a place.
     */
    public static final class Forecast extends ExtendableMessageNano<Forecast> {
        private static volatile Forecast[] emptyArray;
        public Place place;
        /**
         * The forecast entries travel as one nested Entry.Group message in field 2, not as
         * repeated Entry records at this level.
         */
        public Entry.Group entries;

        public static Forecast[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Forecast[0];
                    }
                }
            }
            return emptyArray;
        }

        public Forecast() {
            clear();
        }

        public Forecast clear() {
            place = null;
            // Null here means no field-2 message is written; an empty Group would still be written
            // as a zero-length message.
            entries = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (place != null) { output.writeMessage(1, place); }
            // Written after place to keep field-number order; the Group writes its own repeated
            // records inside.
            if (entries != null) { output.writeMessage(2, entries); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (place != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, place); }
            if (entries != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, entries); }
            return size;
        }

        @Override
        public Forecast mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // Repeated field-1 records merge into one Place.
                        if (place == null) { place = new Place(); }
                        input.readMessage(place);
                        break;
                    case 18:
                        // Repeated field-2 records merge into the same Group, so their entries are
                        // appended in order.
                        if (entries == null) { entries = new Entry.Group(); }
                        input.readMessage(entries);
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Forecast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Forecast(), data);
        }

        /**
         * One day or hour of a forecast.
         */
        public static final class Entry extends ExtendableMessageNano<Entry> {
            private static volatile Entry[] emptyArray;
            public CommonProto.KeyValue aqi;
            /**
             * A Range here, where Current uses a plain int for the same name.
             */
            public CommonProto.Range weather;
            public CommonProto.Range temperature;
            /**
             * Empty string is the default and is not written; null is skipped the same way on
             * write.
             */
            public String unit;
            public SunRiseSet sunRiseSet;

            public static Entry[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new Entry[0];
                        }
                    }
                }
                return emptyArray;
            }

            public Entry() {
                clear();
            }

            public Entry clear() {
                aqi = null;
                weather = null;
                temperature = null;
                // Defaults to empty instead of null so callers can read it without a null check.
                unit = "";
                sunRiseSet = null;
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (aqi != null) { output.writeMessage(1, aqi); }
                if (weather != null) { output.writeMessage(2, weather); }
                if (temperature != null) { output.writeMessage(3, temperature); }
                // Both null and empty skip the field, so setting unit to an empty string after a
                // parse removes it from the next encoding.
                if (unit != null && !unit.equals("")) { output.writeString(4, unit); }
                if (sunRiseSet != null) { output.writeMessage(5, sunRiseSet); }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (aqi != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, aqi); }
                if (weather != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, weather); }
                if (temperature != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, temperature); }
                // Uses the same null-and-empty test as writeTo so the computed size and the
                // written bytes agree.
                if (unit != null && !unit.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, unit); }
                if (sunRiseSet != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, sunRiseSet); }
                return size;
            }

            @Override
            public Entry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10:
                            if (aqi == null) { aqi = new CommonProto.KeyValue(); }
                            input.readMessage(aqi);
                            break;
                        case 18:
                            if (weather == null) { weather = new CommonProto.Range(); }
                            input.readMessage(weather);
                            break;
                        case 26:
                            if (temperature == null) { temperature = new CommonProto.Range(); }
                            input.readMessage(temperature);
                            break;
                        case 34:
                            // Tag 34 is field 4, length-delimited; a later record overwrites the
                            // earlier string.
                            unit = input.readString();
                            break;
                        case 42:
                            if (sunRiseSet == null) { sunRiseSet = new SunRiseSet(); }
                            input.readMessage(sunRiseSet);
                            break;
                        default:
                            if (!storeUnknownField(input, wireTag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            public static Entry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Entry(), data);
            }

            /**
             * The entries of a forecast, in time order.
             */
            public static final class Group extends ExtendableMessageNano<Group> {
                private static volatile Group[] emptyArray;
                /**
                 * Never null after clear(), which shares Entry's empty array; null elements are
                 * skipped on write.
                 */
                public Entry[] items;

                public static Group[] emptyArray() {
                    if (emptyArray == null) {
                        synchronized (InternalNano.LAZY_INIT_LOCK) {
                            if (emptyArray == null) {
                                emptyArray = new Group[0];
                            }
                        }
                    }
                    return emptyArray;
                }

                public Group() {
                    clear();
                }

                public Group clear() {
                    // Assigning the shared empty array allocates nothing; mergeFrom always builds
                    // a new array before adding, so the shared one is never filled.
                    items = Entry.emptyArray();
                    unknownFieldData = null;
                    cachedSize = -1;
                    return this;
                }

                @Override
                public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                    // Each non-null Entry is written as its own field-1 record, in array order.
                    if (items != null) { for (Entry m : items) { if (m != null) { output.writeMessage(1, m); } } }
                    super.writeTo(output);
                }

                @Override
                protected int computeSerializedSize() {
                    int size = super.computeSerializedSize();
                    // Skips the same null elements as writeTo, so size and output agree.
                    if (items != null) { for (Entry m : items) { if (m != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, m); } } }
                    return size;
                }

                @Override
                public Group mergeFrom(CodedInputByteBufferNano input) throws IOException {
                    while (true) {
                        int wireTag = input.readTag();
                        switch (wireTag) {
                            case 0:
                                return this;
                            case 10: {
                                // Counts how many consecutive field-1 records start at the current
                                // position, including the one whose tag was just read, then
                                // rewinds, so the array is grown once per run instead of once per
                                // element.
                                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                                // Entries from earlier field-1 runs stay in front and the new ones
                                // are appended after them.
                                int old = items == null ? 0 : items.length;
                                Entry[] grown = new Entry[old + count];
                                if (old != 0) { System.arraycopy(items, 0, grown, 0, old); }
                                // For every entry but the last, reads the message and then
                                // consumes the next tag, which the count guarantees is another 10;
                                // with old 2 and count 3 the length is 5 and indexes 2 and 3 are
                                // read here.
                                for (int j = old; j < grown.length - 1; j++) { grown[j] = new Entry(); input.readMessage(grown[j]); input.readTag(); }
                                // The last entry, index 4 in that example, is read without
                                // consuming a following tag, so the outer loop's readTag sees
                                // whatever comes next.
                                grown[grown.length - 1] = new Entry();
                                input.readMessage(grown[grown.length - 1]);
                                // The field is swapped for the grown array only after all reads
                                // finish.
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

                public static Group parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                    return MessageNano.mergeFrom(new Group(), data);
                }
            }

        }

    }

    /**
     * Where and when a weather report was published.
     */
    public static final class Place extends ExtendableMessageNano<Place> {
        private static volatile Place[] emptyArray;
        /**
         * cityName, locationName and pubTime are fields 1 to 3, held as text with no parsing
         * applied here.
         */
        public String cityName;
        public String locationName;
        public String pubTime;

        public static Place[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Place[0];
                    }
                }
            }
            return emptyArray;
        }

        public Place() {
            clear();
        }

        public Place clear() {
            // Empty strings are the defaults, so a cleared Place encodes to nothing.
            cityName = "";
            locationName = "";
            pubTime = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each string is written only when neither null nor empty, in field-number order.
            if (cityName != null && !cityName.equals("")) { output.writeString(1, cityName); }
            if (locationName != null && !locationName.equals("")) { output.writeString(2, locationName); }
            if (pubTime != null && !pubTime.equals("")) { output.writeString(3, pubTime); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (cityName != null && !cityName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, cityName); }
            if (locationName != null && !locationName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, locationName); }
            if (pubTime != null && !pubTime.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, pubTime); }
            return size;
        }

        @Override
        public Place mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // A later field-1 record overwrites the earlier string; strings do not
                        // merge.
                        cityName = input.readString();
                        break;
                    case 18:
                        locationName = input.readString();
                        break;
                    case 26:
                        pubTime = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Place parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Place(), data);
        }
    }

    /**
     * Sunrise and sunset times of one day.
     */
    public static final class SunRiseSet extends ExtendableMessageNano<SunRiseSet> {
        private static volatile SunRiseSet[] emptyArray;
        /**
         * rise and set are fields 1 and 2, kept as text; no time format is checked here.
         */
        public String rise;
        public String set;

        public static SunRiseSet[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new SunRiseSet[0];
                    }
                }
            }
            return emptyArray;
        }

        public SunRiseSet() {
            clear();
        }

        public SunRiseSet clear() {
            // Empty defaults, so a cleared SunRiseSet writes nothing and an Entry holding it
            // writes a zero-length field 5.
            rise = "";
            set = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Null and empty are both skipped, so either value leaves the field out of the
            // encoding.
            if (rise != null && !rise.equals("")) { output.writeString(1, rise); }
            if (set != null && !set.equals("")) { output.writeString(2, set); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (rise != null && !rise.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, rise); }
            if (set != null && !set.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, set); }
            return size;
        }

        @Override
        public SunRiseSet mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // A later record overwrites the earlier string.
                        rise = input.readString();
                        break;
                    case 18:
                        set = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static SunRiseSet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SunRiseSet(), data);
        }
    }

    /**
     * One weather alert.
     */
    public static final class Alert extends ExtendableMessageNano<Alert> {
        private static volatile Alert[] emptyArray;
        /**
         * type, level, title and detail are fields 1 to 4, all free text with no values enforced
         * here.
         */
        public String type;
        public String level;
        public String title;
        public String detail;

        public static Alert[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new Alert[0];
                    }
                }
            }
            return emptyArray;
        }

        public Alert() {
            clear();
        }

        public Alert clear() {
            // Empty defaults, so a cleared Alert encodes to nothing.
            type = "";
            level = "";
            title = "";
            detail = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each string is written only when neither null nor empty; computeSerializedSize
            // applies the same tests.
            if (type != null && !type.equals("")) { output.writeString(1, type); }
            if (level != null && !level.equals("")) { output.writeString(2, level); }
            if (title != null && !title.equals("")) { output.writeString(3, title); }
            if (detail != null && !detail.equals("")) { output.writeString(4, detail); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != null && !type.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, type); }
            if (level != null && !level.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, level); }
            if (title != null && !title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, title); }
            if (detail != null && !detail.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, detail); }
            return size;
        }

        @Override
        public Alert mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        // Each string field takes the last value seen if its tag repeats.
                        type = input.readString();
                        break;
                    case 18:
                        level = input.readString();
                        break;
                    case 26:
                        title = input.readString();
                        break;
                    case 34:
                        detail = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Alert parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Alert(), data);
        }

        /**
         * The alerts of one report.
         */
        public static final class Group extends ExtendableMessageNano<Group> {
            private static volatile Group[] emptyArray;
            /**
             * Never null after clear(), which shares Alert's empty array; null elements are
             * skipped on write.
             */
            public Alert[] alerts;

            public static Group[] emptyArray() {
                if (emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyArray == null) {
                            emptyArray = new Group[0];
                        }
                    }
                }
                return emptyArray;
            }

            public Group() {
                clear();
            }

            public Group clear() {
                // Shares the empty array; mergeFrom copies into a new array before adding, so the
                // shared one is never filled.
                alerts = Alert.emptyArray();
                unknownFieldData = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Each non-null Alert is written as its own field-1 record, in array order.
                if (alerts != null) { for (Alert m : alerts) { if (m != null) { output.writeMessage(1, m); } } }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (alerts != null) { for (Alert m : alerts) { if (m != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, m); } } }
                return size;
            }

            @Override
            public Group mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int wireTag = input.readTag();
                    switch (wireTag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts the consecutive field-1 records at the current position,
                            // starting with the one just tagged, then rewinds so the array grows
                            // once per run.
                            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            // Alerts from earlier field-1 runs are kept at the front and the new
                            // ones appended.
                            int old = alerts == null ? 0 : alerts.length;
                            Alert[] grown = new Alert[old + count];
                            if (old != 0) { System.arraycopy(alerts, 0, grown, 0, old); }
                            // Reads each alert but the last and consumes the next tag, which the
                            // count guarantees is 10; with old 0 and count 2 only index 0 is read
                            // here.
                            for (int j = old; j < grown.length - 1; j++) { grown[j] = new Alert(); input.readMessage(grown[j]); input.readTag(); }
                            grown[grown.length - 1] = new Alert();
                            // The last alert is read without consuming the following tag, which
                            // the outer loop's readTag then reads.
                            input.readMessage(grown[grown.length - 1]);
                            // The field is replaced only after every new alert is read.
                            alerts = grown;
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

            public static Group parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Group(), data);
            }
        }

    }
}
