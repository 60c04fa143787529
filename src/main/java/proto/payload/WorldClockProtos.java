/*
 * Encodes and decodes a world clock request as protobuf nano messages. WorldClock optionally holds
 * one CityList as field 1, and CityList holds a repeated string field 1 of city ids. When parsing,
 * WorldClock.mergeFrom delegates the nested bytes to CityList.mergeFrom. CityList grows its array
 * one id at a time through the shared append helper. Unknown fields are kept in both classes and
 * written back by the superclass.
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
 * World clock messages.
 */
public interface WorldClockProtos {
    /**
     * City ids of the world clocks.
     */
    public static final class CityList extends ExtendableMessageNano<CityList> {
        private static volatile CityList[] emptyArray;
        /**
         * Set to an empty array by clear(). Callers must keep it non-null with non-null entries,
         * because writeTo and computeSerializedSize iterate over it without checks.
         */
        public String[] cityIds;

        public static CityList[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new CityList[0];
                    }
                }
            }
            return emptyArray;
        }

        public CityList() {
            clear();
        }

        public CityList clear() {
            cityIds = WireFormatNano.EMPTY_STRING_ARRAY;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each id is written as its own field-1 string record, in array order, so the order
            // survives a round trip.
            for (String v : cityIds) { output.writeString(1, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must add up exactly the records that writeTo emits, because a parent WorldClock uses
            // this size as the length prefix of the nested message.
            for (String v : cityIds) { size += CodedOutputByteBufferNano.computeStringSize(1, v); }
            return size;
        }

        @Override
        public CityList mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        // Each field-1 record copies the array with one more slot, so reading n
                        // ids makes n copies. Ids already present are kept when merging.
                        cityIds = append(cityIds, input.readString());
                        break;
                    }
                    default:
                        // Unrecognized tags are retained as unknown data; a false return stops
                        // parsing this message.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static CityList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CityList(), data);
        }
    }

    /**
     * World clock request to the watch.
     */
    public static final class WorldClock extends ExtendableMessageNano<WorldClock> {
        private static volatile WorldClock[] emptyArray;
        /**
         * Null means no city list has been set or read; hasCityList tests exactly this.
         */
        private CityList cityList;

        public static WorldClock[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new WorldClock[0];
                    }
                }
            }
            return emptyArray;
        }

        public WorldClock() {
            clear();
        }

        public WorldClock clear() {
            cityList = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public CityList getCityList() {
            return cityList;
        }

        /**
         * Accepts null, which removes the city list so that writeTo omits field 1.
         */
        public WorldClock setCityList(CityList value) {
            cityList = value;
            return this;
        }

        public boolean hasCityList() {
            return cityList != null;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Field 1 is written only when a city list is present, matching computeSerializedSize
            // below.
            if (cityList != null) { output.writeMessage(1, cityList); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (cityList != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, cityList); }
            return size;
        }

        @Override
        public WorldClock mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10: {
                        // A second field-1 record merges into the existing list rather than
                        // replacing it, so ids from both records accumulate.
                        if (cityList == null) { cityList = new CityList(); } input.readMessage(cityList);
                        break;
                    }
                    default:
                        // Unknown records are kept in unknownFieldData and written back by
                        // super.writeTo.
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                }
            }
        }

        public static WorldClock parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WorldClock(), data);
        }
    }

    /** Appends one element read from the wire to a repeated field. */
    static String[] append(String[] a, String v) {
        // The input array must be non-null. It is copied with one extra slot and v goes in that
        // slot: an array of length 2 gives a new array of length 3 with v at index 2.
        String[] g = java.util.Arrays.copyOf(a, a.length + 1);
        g[a.length] = v;
        return g;
    }
}
