// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One class of a RealmSchema: its fields, their attributes and its primary key. */
public class RealmObjectSchema {
    private final RealmStore store;
    private final String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private final Set<String> required = new LinkedHashSet<>();
    private final Set<String> indexed = new LinkedHashSet<>();
    private String primaryKey;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public String getClassName() {
        return className;
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fieldTypes.keySet());
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    private void checkField(String fieldName) {
        if (!fieldTypes.containsKey(fieldName)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        List<FieldAttribute> list = Arrays.asList(attributes);
        if (list.contains(FieldAttribute.PRIMARY_KEY) && primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        fieldTypes.put(fieldName, fieldType);
        if (fieldType.isPrimitive() || list.contains(FieldAttribute.REQUIRED)
                || list.contains(FieldAttribute.PRIMARY_KEY) && fieldType == String.class) {
            required.add(fieldName);
        }
        if (list.contains(FieldAttribute.INDEXED)) {
            indexed.add(fieldName);
        }
        if (list.contains(FieldAttribute.PRIMARY_KEY)) {
            primaryKey = fieldName;
        }
        for (DynamicRealmObject row : rows()) {
            row.values.put(fieldName, defaultValue(fieldName));
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkField(fieldName);
        fieldTypes.remove(fieldName);
        required.remove(fieldName);
        indexed.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        for (DynamicRealmObject row : rows()) {
            row.values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        checkField(currentFieldName);
        if (fieldTypes.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        Map<String, Class<?>> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> e : fieldTypes.entrySet()) {
            renamed.put(e.getKey().equals(currentFieldName) ? newFieldName : e.getKey(), e.getValue());
        }
        fieldTypes.clear();
        fieldTypes.putAll(renamed);
        if (required.remove(currentFieldName)) {
            required.add(newFieldName);
        }
        if (indexed.remove(currentFieldName)) {
            indexed.add(newFieldName);
        }
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (DynamicRealmObject row : rows()) {
            row.values.put(newFieldName, row.values.remove(currentFieldName));
        }
        return this;
    }

    /**
     * Existing rows are not checked for repeated values here, whereas the library rejects a field
     * whose values are not unique.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }

    public boolean isPrimaryKey(String fieldName) {
        checkField(fieldName);
        return fieldName.equals(primaryKey);
    }

    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        checkField(fieldName);
        if (isRequired) {
            required.add(fieldName);
            for (DynamicRealmObject row : rows()) {
                if (row.values.get(fieldName) == null) {
                    row.values.put(fieldName, defaultValue(fieldName));
                }
            }
        } else {
            required.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    public boolean isRequired(String fieldName) {
        checkField(fieldName);
        return required.contains(fieldName);
    }

    public boolean isNullable(String fieldName) {
        return !isRequired(fieldName);
    }

    /**
     * Adding an index twice is accepted silently here, whereas the library throws
     * IllegalStateException when the field is already indexed.
     */
    public RealmObjectSchema addIndex(String fieldName) {
        checkField(fieldName);
        indexed.add(fieldName);
        return this;
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        checkField(fieldName);
        indexed.remove(fieldName);
        return this;
    }

    public boolean hasIndex(String fieldName) {
        checkField(fieldName);
        return indexed.contains(fieldName);
    }

    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (DynamicRealmObject row : rows()) {
                function.apply(row);
            }
        }
        return this;
    }

    void fillDefaults(DynamicRealmObject row) {
        for (String fieldName : fieldTypes.keySet()) {
            row.values.put(fieldName, defaultValue(fieldName));
        }
    }

    private List<DynamicRealmObject> rows() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.rows(className));
        }
    }

    private Object defaultValue(String fieldName) {
        Class<?> type = fieldTypes.get(fieldName);
        if (!required.contains(fieldName)) {
            return null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return false;
        }
        if (type == String.class) {
            return "";
        }
        if (type == int.class || type == Integer.class) {
            return 0;
        }
        if (type == long.class || type == Long.class) {
            return 0L;
        }
        if (type == short.class || type == Short.class) {
            return (short) 0;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) 0;
        }
        if (type == float.class || type == Float.class) {
            return 0f;
        }
        if (type == double.class || type == Double.class) {
            return 0d;
        }
        if (type == byte[].class) {
            return new byte[0];
        }
        return null;
    }
}
