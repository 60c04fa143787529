// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/** A row of a class known by name only, as a migration sees it. */
public class DynamicRealmObject extends RealmObject {
    final String className;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(String className, RealmStore store) {
        this.className = className;
        this.realmStore = store;
    }

    public String getType() {
        return className;
    }

    public String[] getFieldNames() {
        return values.keySet().toArray(new String[0]);
    }

    public boolean hasField(String fieldName) {
        return values.containsKey(fieldName);
    }

    private void checkField(String fieldName) {
        if (!values.containsKey(fieldName)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        checkField(fieldName);
        return (E) values.get(fieldName);
    }

    public boolean isNull(String fieldName) {
        return get(fieldName) == null;
    }

    public String getString(String fieldName) {
        return get(fieldName);
    }

    /**
     * Narrows any stored number, so a float field reads back truncated; Realm throws
     * IllegalArgumentException for a non-integer field.
     */
    public int getInt(String fieldName) {
        return ((Number) get(fieldName)).intValue();
    }

    public long getLong(String fieldName) {
        return ((Number) get(fieldName)).longValue();
    }

    public float getFloat(String fieldName) {
        return ((Number) get(fieldName)).floatValue();
    }

    public double getDouble(String fieldName) {
        return ((Number) get(fieldName)).doubleValue();
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) get(fieldName);
    }

    /**
     * Stores the value without checking the field's type or nullability; Realm throws
     * IllegalArgumentException on a mismatch and parses a String given for a number or boolean
     * field.
     */
    public void set(String fieldName, Object value) {
        checkField(fieldName);
        if (realmStore != null) {
            realmStore.checkInTransaction();
        }
        values.put(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setFloat(String fieldName, float value) {
        set(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void setNull(String fieldName) {
        set(fieldName, null);
    }

    @Override
    public String toString() {
        return className + values;
    }
}
