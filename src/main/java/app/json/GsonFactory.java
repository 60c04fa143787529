package app.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.wearable.common.db.table.LocationRecord;

import app.json.adapter.LocationRecordAdapter;

import io.realm.RealmObject;

/**
 * This class helps to create the default GSON object used for JSON serialization.
 */
public class GsonFactory {

    /**
     * Builds a new Gson on each call. Fields are filtered by the exclusion strategy below, and
     * LocationRecord values go through a custom adapter.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setExclusionStrategies(new ExclusionStrategy[]{
                new ExclusionStrategy() {
                    // Skips any field declared by RealmObject itself; other fields keep the
                    // default Gson handling.
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // Ignore fields from Realm
                        return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
                    }

                    // No type is dropped as a whole; only fields are filtered.
                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                }
        });
        // LocationRecord is written and read by LocationRecordAdapter instead of field reflection.
        builder.registerTypeAdapter(LocationRecord.class, new LocationRecordAdapter());
        return builder.create();
    }
}
