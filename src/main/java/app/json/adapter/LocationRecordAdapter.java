/*
 * Gson adapter that stores each LocationRecord as a three-element array, not an object with field
 * names, and rebuilds the record from that array.
 */
package app.json.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.xiaomi.wearable.common.db.table.LocationRecord;

import java.io.IOException;

/**
 * Writes a track point as a compact array [latitude, longitude, time] and reads it back.
 */
public class LocationRecordAdapter extends TypeAdapter<LocationRecord> {
    @Override
    public void write(JsonWriter out, LocationRecord value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // A record with latitude 1.5, longitude 2.5 and time 7 is written as [1.5,2.5,7].
        out.beginArray().value(value.latitude).value(value.longitude).value(value.time).endArray();
    }

    @Override
    public LocationRecord read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        LocationRecord record = new LocationRecord();
        // The read order must match the write order of latitude, longitude, time; an array with
        // fewer or more than three elements makes the reader throw rather than return a partial
        // record.
        in.beginArray();
        record.latitude = in.nextDouble();
        record.longitude = in.nextDouble();
        record.time = in.nextLong();
        in.endArray();
        return record;
    }
}
