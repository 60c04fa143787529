package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.xiaomi.wearable.common.db.table.UploadRecord;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class l1 extends UploadRecord implements RealmObjectProxy,
        com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface {
    /**
     * Built once when the class loads; getSchemaInfo() always returns this same instance.
     */
    private static final OsObjectSchemaInfo SCHEMA_INFO = createSchemaInfo();
    public static String getTableName() {
        return "SettingDeviceItemInfo";
    }
    private static OsObjectSchemaInfo createSchemaInfo() {
        // Declares 8 columns. Every addPersistedProperty call below must match a field in b, or the index
        // lookups in b fail to line up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SettingDeviceItemInfo", 8, 0);
        // The id column is the primary key: every import path here looks rows up by it, and its
        // setter refuses changes.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
        // Fields whose last flag is true (key, did, updateTime, isUpload, isBig) are the ones
        // every setter and JSON path here rejects null for.
        builder.addPersistedProperty("key", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("value", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("did", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("module", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("updateTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isUpload", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isBig", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }
    public static OsObjectSchemaInfo getSchemaInfo() {
        return SCHEMA_INFO;
    }
    public static final class a {
        public static final String a = "SettingDeviceItemInfo";
    }
    // Column indices of the "SettingDeviceItemInfo" table
    static final class b extends ColumnInfo  {
        long idIndex;
        long keyIndex;
        long valueIndex;
        long didIndex;
        long moduleIndex;
        long updateTimeIndex;
        long isUploadIndex;
        long isBigIndex;
        long maxColumnIndex;

        /**
         * The count passed to super must equal the number of columns resolved below.
         */
        b(OsSchemaInfo schemaInfo) {
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SettingDeviceItemInfo");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
            this.didIndex = addColumnDetails("did", "did", objectSchemaInfo);
            this.moduleIndex = addColumnDetails("module", "module", objectSchemaInfo);
            this.updateTimeIndex = addColumnDetails("updateTime", "updateTime", objectSchemaInfo);
            this.isUploadIndex = addColumnDetails("isUpload", "isUpload", objectSchemaInfo);
            this.isBigIndex = addColumnDetails("isBig", "isBig", objectSchemaInfo);
            // Passed to OsObjectBuilder as the column count, so it must cover every index above.
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor. It relies on copy(src, dst) to copy every index field, so any new field
         * must be added there as well.
         */
        b(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new b(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final b src = (b) rawSrc;
            final b dst = (b) rawDst;
            dst.idIndex = src.idIndex;
            dst.keyIndex = src.keyIndex;
            dst.valueIndex = src.valueIndex;
            dst.didIndex = src.didIndex;
            dst.moduleIndex = src.moduleIndex;
            dst.updateTimeIndex = src.updateTimeIndex;
            dst.isUploadIndex = src.isUploadIndex;
            dst.isBigIndex = src.isBigIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }
    private b columnInfo;
    private ProxyState<UploadRecord> proxyState;
    /**
     * The proxy takes its row and realm from the thread's object context in
     * realm$injectObjectContext(). Callers set that context before construction and clear it after.
     */
    l1() {
        proxyState.setConstructionFinished();
    }
    @Override
    public void realm$injectObjectContext() {
        // Runs once only; later calls keep the first state.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (b) context.getColumnInfo();
        proxyState = new ProxyState<UploadRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }
    @SuppressWarnings("cast")
    @Override
    public String b() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }
    /**
     * The id column is never written through this setter. In the permitted branch it returns
     * without change; otherwise it throws.
     */
    @Override
    public void c(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String c() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.keyIndex);
    }
    @Override
    public void b(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Null is rejected in both branches, because key is non-nullable in the schema.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'key' to null.");
            }
            row.getTable().setString(columnInfo.keyIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'key' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.keyIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String b0() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.valueIndex);
    }
    @Override
    public void J(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // value and module are nullable, so null is stored as an explicit null rather than
            // rejected.
            if (value == null) {
                row.getTable().setNull(columnInfo.valueIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.valueIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.valueIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.valueIndex, value);
            }
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String a() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.didIndex);
    }
    @Override
    public void a(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // did is non-nullable, like key.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'did' to null.");
            }
            row.getTable().setString(columnInfo.didIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'did' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.didIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String v() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.moduleIndex);
    }
    @Override
    public void g(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.moduleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.moduleIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.moduleIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.moduleIndex, value);
            }
        }
    }
    @Override
    public long i() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updateTimeIndex);
    }
    @Override
    public void b(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updateTimeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.updateTimeIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public boolean A() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isUploadIndex);
    }
    @Override
    public void b(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isUploadIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isUploadIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public boolean R() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isBigIndex);
    }
    @Override
    public void a(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isBigIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isBigIndex, value);
        }
    }
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
    /**
     * Fields missing from the JSON are left untouched on an existing row. A JSON null on a
     * non-nullable field throws after earlier fields were already written, so the row can be left
     * half-updated.
     */
    public static UploadRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
                                                                   boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        l1 obj = null;
        // With update set, an existing row whose id matches (a null id matches a null key) is
        // reused instead of created.
        if (update) {
            Table table = realm.getTable(UploadRecord.class);
            long pkColumnIndex = ((b) realm.getSchema().getColumnInfo(UploadRecord.class)).idIndex;
            long rowIndex = -1L;
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            // -1 means no row has that id, and the code falls through to create one.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The context must be cleared even if proxy construction throws, or it would leak
                // into the next proxy made on this thread.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UploadRecord.class), false, Collections.<String> emptyList());
                    obj = new l1();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Without an "id" entry no row can be created, so the call fails before any field is
            // set.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (l1) realm.createObjectInternal(UploadRecord.class, null, true, excludeFields);
                } else {
                    obj = (l1) realm.createObjectInternal(UploadRecord.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        if (json.has("key")) {
            if (json.isNull("key")) {
                obj.b((String) null);
            } else {
                obj.b((String) json.getString("key"));
            }
        }
        if (json.has("value")) {
            if (json.isNull("value")) {
                obj.J(null);
            } else {
                obj.J((String) json.getString("value"));
            }
        }
        if (json.has("did")) {
            if (json.isNull("did")) {
                obj.a((String) null);
            } else {
                obj.a((String) json.getString("did"));
            }
        }
        if (json.has("module")) {
            if (json.isNull("module")) {
                obj.g((String) null);
            } else {
                obj.g((String) json.getString("module"));
            }
        }
        if (json.has("updateTime")) {
            if (json.isNull("updateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
            } else {
                obj.b((long) json.getLong("updateTime"));
            }
        }
        if (json.has("isUpload")) {
            if (json.isNull("isUpload")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isUpload' to null.");
            } else {
                obj.b((boolean) json.getBoolean("isUpload"));
            }
        }
        if (json.has("isBig")) {
            if (json.isNull("isBig")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isBig' to null.");
            } else {
                obj.a((boolean) json.getBoolean("isBig"));
            }
        }
        return obj;
    }
    /**
     * Fills an unmanaged UploadRecord first and copies it into the realm only after the whole
     * object is read. A failure mid-stream therefore writes nothing.
     */
    @TargetApi(11)
    public static UploadRecord createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        final UploadRecord obj = new UploadRecord();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // id may appear anywhere in the object. Its presence is only checked after the closing
            // brace.
            if (name.equals("id")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.c((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.c((String) null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("key")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.b((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.b((String) null);
                }
            } else if (name.equals("value")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.J((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.J(null);
                }
            } else if (name.equals("did")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.a((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.a((String) null);
                }
            } else if (name.equals("module")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.g((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.g((String) null);
                }
            } else if (name.equals("updateTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.b((long) reader.nextLong());
                } else {
                    // The null token is consumed before throwing, so the reader is not left on it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updateTime' to null.");
                }
            } else if (name.equals("isUpload")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.b((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isUpload' to null.");
                }
            } else if (name.equals("isBig")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.a((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isBig' to null.");
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.copyToRealm(obj, new ImportFlag[]{});
    }
    /**
     * Returns the same instance if it is already managed by a realm with the same path. An object
     * from a realm on another thread throws instead of being copied.
     */
    public static UploadRecord copyOrUpdate(Realm realm, b columnInfo, UploadRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObject = (RealmObjectProxy) object;
            if (realmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm$ = realmObject.realmGet$proxyState().getRealm$realm();
                if (realm$.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its copy, so an object reached twice in one
        // operation yields one row.
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UploadRecord) cachedRealmObject;
        }
        UploadRecord realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(UploadRecord.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = -1L;
            String value = object.b();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // No row with this id exists, so this falls back to a plain copy even when update was
            // requested.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new l1();
                    // Cached before update() runs, so references back to this object resolve to
                    // the same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }
    /**
     * Values are taken from the source through its getters and written as one new row. The result
     * is cached against the source.
     */
    public static UploadRecord copy(Realm realm, b columnInfo, UploadRecord newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Object cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UploadRecord) cachedRealmObject;
        }
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(UploadRecord.class), columnInfo.maxColumnIndex, flags);

        builder.addString(columnInfo.idIndex, newObject.b());

        builder.addString(columnInfo.keyIndex, newObject.c());

        builder.addString(columnInfo.valueIndex, newObject.b0());

        builder.addString(columnInfo.didIndex, newObject.a());

        builder.addString(columnInfo.moduleIndex, newObject.v());

        builder.addInteger(columnInfo.updateTimeIndex, newObject.i());

        builder.addBoolean(columnInfo.isUploadIndex, newObject.A());

        builder.addBoolean(columnInfo.isBigIndex, newObject.R());

        l1 realmObject = newProxy(realm, builder.createNewObject());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        return realmObject;
    }
    /**
     * The context is set before constructing l1 and cleared after, because
     * realm$injectObjectContext() reads it from the thread.
     */
    private static l1 newProxy(BaseRealm realmContext,
                               Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realmContext, row,
                realmContext.getSchema().getColumnInfo(UploadRecord.class),
                false,
                Collections.<String>emptyList());
        l1 obj = new l1();
        objectContext.clear();
        return obj;
    }
    /**
     * Every column is rewritten from newObject, including id, which holds the same key the row was
     * found by.
     */
    static UploadRecord update(Realm realm, b columnInfo, UploadRecord realmObject, UploadRecord newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(UploadRecord.class), columnInfo.maxColumnIndex, flags);
        builder.addString(columnInfo.idIndex, newObject.b());
        builder.addString(columnInfo.keyIndex, newObject.c());
        builder.addString(columnInfo.valueIndex, newObject.b0());
        builder.addString(columnInfo.didIndex, newObject.a());
        builder.addString(columnInfo.moduleIndex, newObject.v());
        builder.addInteger(columnInfo.updateTimeIndex, newObject.i());
        builder.addBoolean(columnInfo.isUploadIndex, newObject.A());
        builder.addBoolean(columnInfo.isBigIndex, newObject.R());
        builder.updateExistingObject();
        return realmObject;
    }
    public static b createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new b(osSchemaInfo);
    }
    /**
     * Depth limits how far the copy goes; beyond maxDepth, or for null, this returns null. The
     * cache records the shallowest depth each object was copied at.
     */
    public static UploadRecord createDetachedCopy(UploadRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UploadRecord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UploadRecord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already copied at this depth or shallower
            if (currentDepth >= cachedObject.minDepth) {
                return (UploadRecord) cachedObject.object;
            }
            unmanagedObject = (UploadRecord) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.c(realmObject.b());
        unmanagedObject.b(realmObject.c());
        unmanagedObject.J(realmObject.b0());
        unmanagedObject.a(realmObject.a());
        unmanagedObject.g(realmObject.v());
        unmanagedObject.b(realmObject.i());
        unmanagedObject.b(realmObject.A());
        unmanagedObject.a(realmObject.R());
        return unmanagedObject;
    }
    public static long insert(Realm realm, UploadRecord object, Map<RealmModel,Long> cache) {
        // An object already managed by this realm is not written again. Its row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.getSchema().getColumnInfo(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.b();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // -1 means no row has this id, so a row is created with it.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // An existing row with this id is reported as a duplicate primary key rather than
            // overwritten here.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$title = object.c();
        // insert writes only non-null strings. A null leaves the column as the new row holds it,
        // unlike insertOrUpdate.
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$title, false);
        }
        String realmGet$payload = object.b0();
        if (realmGet$payload != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$payload, false);
        }
        String realmGet$deviceId = object.a();
        if (realmGet$deviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.didIndex, rowIndex, realmGet$deviceId, false);
        }
        String realmGet$note = object.v();
        if (realmGet$note != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleIndex, rowIndex, realmGet$note, false);
        }
        // Primitive columns are always written, since their getters cannot return null.
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeIndex, rowIndex, object.i(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isUploadIndex, rowIndex, object.A(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isBigIndex, rowIndex, object.R(), false);
        return rowIndex;
    }
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.getSchema().getColumnInfo(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        UploadRecord object = null;
        while (objects.hasNext()) {
            object = (UploadRecord) objects.next();
            // Objects already in the cache were written earlier in this batch and are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The cast to the proxy interface works for both plain and proxy objects, since both
                // expose these getters.
                String primaryKeyValue = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface) object).b();
                long rowIndex = -1L;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$title = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).c();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$title, false);
                }
                String realmGet$payload = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).b0();
                if (realmGet$payload != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$payload, false);
                }
                String realmGet$deviceId = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).a();
                if (realmGet$deviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.didIndex, rowIndex, realmGet$deviceId, false);
                }
                String realmGet$note = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).v();
                if (realmGet$note != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleIndex, rowIndex, realmGet$note, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeIndex, rowIndex, ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).i(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isUploadIndex, rowIndex, ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).A(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isBigIndex, rowIndex, ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).R(), false);
            }
        }
    }
    /**
     * Unlike insert, an existing row with the same id is reused and every column overwritten. Null
     * strings are written as explicit nulls.
     */
    public static long insertOrUpdate(Realm realm, UploadRecord object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.getSchema().getColumnInfo(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.b();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only when no row matches is a new one created; otherwise the found row is written over.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$title = object.c();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.keyIndex, rowIndex, false);
        }
        String realmGet$payload = object.b0();
        if (realmGet$payload != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$payload, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
        }
        String realmGet$deviceId = object.a();
        if (realmGet$deviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.didIndex, rowIndex, realmGet$deviceId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.didIndex, rowIndex, false);
        }
        String realmGet$note = object.v();
        if (realmGet$note != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.moduleIndex, rowIndex, realmGet$note, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.moduleIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeIndex, rowIndex, object.i(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isUploadIndex, rowIndex, object.A(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isBigIndex, rowIndex, object.R(), false);
        return rowIndex;
    }
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.getSchema().getColumnInfo(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        UploadRecord object = null;
        while (objects.hasNext()) {
            object = (UploadRecord) objects.next();
            // Objects already in the cache were handled earlier in this batch and are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface) object).b();
                long rowIndex = -1L;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$title = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).c();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.keyIndex, rowIndex, false);
                }
                String realmGet$payload = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).b0();
                if (realmGet$payload != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$payload, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
                }
                String realmGet$deviceId = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).a();
                if (realmGet$deviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.didIndex, rowIndex, realmGet$deviceId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.didIndex, rowIndex, false);
                }
                String realmGet$note = ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).v();
                if (realmGet$note != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleIndex, rowIndex, realmGet$note, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeIndex, rowIndex, ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).i(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isUploadIndex, rowIndex, ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).A(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isBigIndex, rowIndex, ((com_xiaomi_wearable_common_db_table_UploadRecordRealmProxyInterface)object).R(), false);
            }
        }
    }
    @Override
    public String toString() {
        // Objects that RealmObject.isValid rejects print a fixed text instead of reading columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SettingDeviceItemInfo = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(b() != null ? b() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{key:");
        // key and did are appended without a null check because they are non-nullable.
        stringBuilder.append(c());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{value:");
        stringBuilder.append(b0() != null ? b0() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{did:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{module:");
        stringBuilder.append(v() != null ? v() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updateTime:");
        stringBuilder.append(i());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isUpload:");
        stringBuilder.append(A());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isBig:");
        stringBuilder.append(R());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
    /**
     * Built from realm path, table name and row index, matching equals. Two proxies of one row
     * therefore hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: the high 32 bits are XORed into the low ones.
        // Example: 0x1_00000002 gives 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
    /**
     * Two proxies are equal when they share realm path, table name and row index, whatever their
     * field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly l1; a plain UploadRecord with the same values is never equal.
        if (o == null || l1.class != o.getClass()) return false;
        l1 aSettingDeviceItem = (l1)o;
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSettingDeviceItem.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSettingDeviceItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.getRow$realm().getIndex() != aSettingDeviceItem.proxyState.getRow$realm().getIndex()) return false;
        return true;
    }
}
