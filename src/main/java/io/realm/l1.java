/*
 * Maps UploadRecord objects onto the eight-column SettingDeviceItemInfo table and backs each
 * managed instance with one table row. The static schema and the nested column-index class b
 * describe the columns. Each instance takes its row, column indices and owner from the context
 * returned by io.realm.a.o.get() inside c1, then routes every getter and setter through
 * proxyState. The static helpers move data the other way: they build or refresh rows from a
 * JSONObject, a JsonReader or a plain UploadRecord, keyed by the string id column, either through
 * OsObjectBuilder (copy, update) or through native table calls (insert, insertOrUpdate).
 * createDetachedCopy copies the values back into a new UploadRecord.
 */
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
import io.realm.internal.m;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance wraps one row through proxyState, so the overridden getters and setters read and
 * write that row instead of UploadRecord's own state.
 */
public class l1 extends UploadRecord implements m,
        m1 {
    /**
     * Built once when the class is initialised; getSchemaInfo hands out this single instance.
     */
    private static final OsObjectSchemaInfo SCHEMA_INFO = createSchemaInfo();
    public static String getTableName() {
        return "SettingDeviceItemInfo";
    }
    private static OsObjectSchemaInfo createSchemaInfo() {
        // Eight is the number of columns added below. The table name here must match getTableName,
        // class a and the lookup in b's constructor, so all of them change together.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("SettingDeviceItemInfo", 8, 0);
        // id is the only column passed true in the second and third flags, and it is the column
        // every lookup below searches by.
        builder.a("id", RealmFieldType.STRING, true, true, false);
        // The last flag is true for key, did, updateTime, isUpload and isBig, the same fields the
        // JSON readers refuse to set to null; value and module pass false and accept null.
        builder.a("key", RealmFieldType.STRING, false, false, true);
        builder.a("value", RealmFieldType.STRING, false, false, false);
        builder.a("did", RealmFieldType.STRING, false, false, true);
        builder.a("module", RealmFieldType.STRING, false, false, false);
        builder.a("updateTime", RealmFieldType.INTEGER, false, false, true);
        builder.a("isUpload", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isBig", RealmFieldType.BOOLEAN, false, false, true);
        return builder.a();
    }
    public static OsObjectSchemaInfo getSchemaInfo() {
        return SCHEMA_INFO;
    }
    /**
     * Holds the table name as a constant that must stay equal to the one in createSchemaInfo and
     * getTableName.
     */
    public static final class a {
        public static final String a = "SettingDeviceItemInfo";
    }
    // Column indices of the "SettingDeviceItemInfo" table
    static final class b extends io.realm.internal.c  {
        long idIndex;
        long keyIndex;
        long valueIndex;
        long didIndex;
        long moduleIndex;
        long updateTimeIndex;
        long isUploadIndex;
        long isBigIndex;
        long maxColumnIndex;

        b(OsSchemaInfo schemaInfo) {
            // Eight matches the column count declared in createSchemaInfo.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SettingDeviceItemInfo");
            // Each index comes from the inherited a, given the column name and the schema found
            // for SettingDeviceItemInfo, so positions follow that schema rather than the order of
            // these fields.
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.keyIndex = a("key", "key", objectSchemaInfo);
            this.valueIndex = a("value", "value", objectSchemaInfo);
            this.didIndex = a("did", "did", objectSchemaInfo);
            this.moduleIndex = a("module", "module", objectSchemaInfo);
            this.updateTimeIndex = a("updateTime", "updateTime", objectSchemaInfo);
            this.isUploadIndex = a("isUpload", "isUpload", objectSchemaInfo);
            this.isBigIndex = a("isBig", "isBig", objectSchemaInfo);
            // Taken from the schema rather than from the eight indices above; copy and update size
            // their builders with it.
            this.maxColumnIndex = objectSchemaInfo.b();
        }

        /**
         * Copy constructor used by a(boolean). The superclass takes src and the mutable flag
         * first, then a(src, this) copies every index.
         */
        b(io.realm.internal.c src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        @Override
        protected final io.realm.internal.c a(boolean mutable) {
            return new b(this, mutable);
        }

        @Override
        protected final void a(io.realm.internal.c rawSrc, io.realm.internal.c rawDst) {
            // Both casts assume instances of b; any other column-info class fails with
            // ClassCastException.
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
    /**
     * Column positions taken from the context in c1; every getter and setter indexes the row with
     * them.
     */
    private b columnInfo;
    /**
     * Stays null until c1 assigns it, and every accessor dereferences it.
     */
    private v<UploadRecord> proxyState;
    l1() {
        proxyState.i();
    }
    /**
     * Runs at most once per object, because a second call returns at the null check, so the row
     * and columns stay fixed for the object's life. copyOrUpdate, newProxy and
     * createOrUpdateUsingJsonObject fill this context through a(...) just before new l1() and call
     * its no-argument a() right after.
     */
    @Override
    public void c1() {
        if (proxyState != null) {
            return;
        }
        final io.realm.a.h context = io.realm.a.o.get();
        // The cast requires the context to hold a b, otherwise ClassCastException.
        columnInfo = (b) context.c();
        proxyState = new v<UploadRecord>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }
    @SuppressWarnings("cast")
    @Override
    public String b() {
        // Each getter calls proxyState.c().f() first and only then reads its column, by index,
        // from the row returned by proxyState.d().
        proxyState.c().f();
        return (java.lang.String) proxyState.d().getString(columnInfo.idIndex);
    }
    /**
     * id cannot be rewritten through a proxy. When proxyState.f() is true the call is ignored;
     * otherwise it throws RealmException after proxyState.c().f().
     */
    @Override
    public void c(String value) {
        if (proxyState.f()) {
            return;
        } else {
            proxyState.c().f();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String c() {
        proxyState.c().f();
        return (java.lang.String) proxyState.d().getString(columnInfo.keyIndex);
    }
    /**
     * Setter for the non-null key column, with two paths. When proxyState.f() is true the value is
     * written through the row's table with a final true flag, and dropped silently unless
     * proxyState.a() is true. Otherwise proxyState.c().f() runs and the row is set directly. Both
     * paths reject null with IllegalArgumentException before writing, so the row is left
     * unchanged.
     */
    @Override
    public void b(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            io.realm.internal.o row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'key' to null.");
            }
            row.getTable().a(columnInfo.keyIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'key' to null.");
            }
            proxyState.d().setString(columnInfo.keyIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String b0() {
        proxyState.c().f();
        return (java.lang.String) proxyState.d().getString(columnInfo.valueIndex);
    }
    /**
     * Setter for the nullable value column. Unlike key, null is stored through setNull or the
     * table's three-argument a instead of being rejected.
     */
    @Override
    public void J(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            io.realm.internal.o row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.valueIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.valueIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().f();
            if (value == null) {
                proxyState.d().setNull(columnInfo.valueIndex);
            } else {
                proxyState.d().setString(columnInfo.valueIndex, value);
            }
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String a() {
        proxyState.c().f();
        return (java.lang.String) proxyState.d().getString(columnInfo.didIndex);
    }
    /**
     * Same contract as the key setter, for the non-null did column.
     */
    @Override
    public void a(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            io.realm.internal.o row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'did' to null.");
            }
            row.getTable().a(columnInfo.didIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'did' to null.");
            }
            proxyState.d().setString(columnInfo.didIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public String v() {
        proxyState.c().f();
        return (java.lang.String) proxyState.d().getString(columnInfo.moduleIndex);
    }
    /**
     * Same contract as J, for the nullable module column.
     */
    @Override
    public void g(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            io.realm.internal.o row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.moduleIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.moduleIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().f();
            if (value == null) {
                proxyState.d().setNull(columnInfo.moduleIndex);
            } else {
                proxyState.d().setString(columnInfo.moduleIndex, value);
            }
        }
    }
    /**
     * Non-nullable column, so there is no null path.
     */
    @Override
    public long i() {
        proxyState.c().f();
        return (long) proxyState.d().getLong(columnInfo.updateTimeIndex);
    }
    /**
     * Primitive setter, so there is no null check; the first path writes through the table's b
     * rather than a.
     */
    @Override
    public void b(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            io.realm.internal.o row = proxyState.d();
            row.getTable().b(columnInfo.updateTimeIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().f();
            proxyState.d().setLong(columnInfo.updateTimeIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public boolean A() {
        proxyState.c().f();
        return (boolean) proxyState.d().getBoolean(columnInfo.isUploadIndex);
    }
    /**
     * isUpload setter with the same two-path shape as the other primitive setters.
     */
    @Override
    public void b(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            io.realm.internal.o row = proxyState.d();
            row.getTable().a(columnInfo.isUploadIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().f();
            proxyState.d().setBoolean(columnInfo.isUploadIndex, value);
        }
    }
    @SuppressWarnings("cast")
    @Override
    public boolean R() {
        proxyState.c().f();
        return (boolean) proxyState.d().getBoolean(columnInfo.isBigIndex);
    }
    /**
     * isBig setter with the same two-path shape as isUpload's.
     */
    @Override
    public void a(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            io.realm.internal.o row = proxyState.d();
            row.getTable().a(columnInfo.isBigIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().f();
            proxyState.d().setBoolean(columnInfo.isBigIndex, value);
        }
    }
    /**
     * Lets the static helpers read the owning instance and the row index of any proxy they
     * receive.
     */
    @Override
    public v<?> t0() {
        return proxyState;
    }
    /**
     * Returns a proxy for the row matching json's id. With update true it first searches the id
     * column: a hit wraps the existing row, and a miss falls through to creating a row with that
     * id. Only keys present in json are written, so absent fields keep their stored values.
     * Example: {"id":"a1","isBig":true} with update true and an existing row a1 changes only
     * isBig.
     */
    public static UploadRecord createOrUpdateUsingJsonObject(y realm, JSONObject json,
                                                                   boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        l1 obj = null;
        if (update) {
            Table table = realm.c(UploadRecord.class);
            long pkColumnIndex = ((b) realm.r().a(UploadRecord.class)).idIndex;
            long rowIndex = -1L;
            // JSONObject.isNull is also true when id is absent, so with update set a missing id
            // searches for the row whose id is null; -1 means no match.
            if (json.isNull("id")) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                final io.realm.a.h objectContext = io.realm.a.o.get();
                // The context is filled only for the duration of new l1(), and the finally resets
                // it even if construction throws.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.r().a(UploadRecord.class), false, Collections.<String> emptyList());
                    obj = new l1();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // Reached when update is false or no row matched. Here an absent id is an error, while
            // an explicit null id creates a row with a null id.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (l1) realm.a(UploadRecord.class, null, true, excludeFields);
                } else {
                    obj = (l1) realm.a(UploadRecord.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        if (json.has("key")) {
            if (json.isNull("key")) {
                // A null key or did is not checked here but passed to the setter, which raises
                // IllegalArgumentException for null whenever it gets as far as writing.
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
        // The primitive columns cannot hold null, so a JSON null is refused before any setter
        // runs; fields handled earlier may already have been written by then.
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
     * Reads one JSON object into a new UploadRecord and hands it to realm.a with no import flags.
     * Unlike the JSONObject path it never looks for an existing row, and the id check runs only
     * after the whole object has been consumed.
     */
    @TargetApi(11)
    public static UploadRecord createUsingJsonStream(y realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        final UploadRecord obj = new UploadRecord();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // Each field peeks first, because a JSON null has to be consumed with skipValue
                // before the setter receives null, or the reader would still sit on that token.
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
                    // skipValue consumes the null token before the throw, but the reader is left
                    // partway through the object.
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
                // Unknown names are skipped, so extra keys in the input are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // jsonHasPrimaryKey is set even for an explicit null id, so only a missing id key fails
        // here.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.a(obj, new ImportFlag[]{});
    }
    /**
     * Returns a managed UploadRecord for object. It returns the object itself when it already
     * belongs to an instance with the same q(), and the cached result when the object was seen
     * earlier in this run. When update is true and a row with the same id exists, it returns that
     * row refreshed by update(); otherwise it returns a new row from copy().
     */
    public static UploadRecord copyOrUpdate(y realm, b columnInfo, UploadRecord object, boolean update, Map<f0, m> cache, Set<ImportFlag> flags) {
        if (object instanceof m) {
            m realmObject = (m) object;
            if (realmObject.t0().c() != null) {
                io.realm.a realm$ = realmObject.t0().c();
                // Two instances with different a_4 values are refused outright; the exception text
                // refers to other threads.
                if (realm$.a_4 != realm.a_4) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same q() on both sides means the object is already stored in the target, so
                // it is returned without copying.
                if (realm$.q().equals(realm.q())) {
                    return object;
                }
            }
        }
        final io.realm.a.h objectContext = io.realm.a.o.get();
        // The cache maps source objects to their proxies, so copying the same source twice in one
        // run yields one proxy.
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UploadRecord) cachedRealmObject;
        }
        UploadRecord realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(UploadRecord.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = -1L;
            String value = object.b();
            // A null id is looked up through table.d, as in the JSON path.
            if (value == null) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                // No row has this id, so copy below creates one.
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new l1();
                    // Cached before update() runs, so repeats of this object reuse this proxy.
                    cache.put(object, (m) realmObject);
                } finally {
                    objectContext.a();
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
     * Creates a new row holding all eight values of newObject in one OsObjectBuilder, wraps it in
     * a proxy and caches it under newObject. The builder is sized by maxColumnIndex, so that value
     * must cover every index set below.
     */
    public static UploadRecord copy(y realm, b columnInfo, UploadRecord newObject, boolean update, Map<f0, m> cache, Set<ImportFlag> flags) {
        Object cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UploadRecord) cachedRealmObject;
        }
        OsObjectBuilder builder = new OsObjectBuilder(realm.c(UploadRecord.class), columnInfo.maxColumnIndex, flags);

        builder.a(columnInfo.idIndex, newObject.b());

        builder.a(columnInfo.keyIndex, newObject.c());

        builder.a(columnInfo.valueIndex, newObject.b0());

        builder.a(columnInfo.didIndex, newObject.a());

        builder.a(columnInfo.moduleIndex, newObject.v());

        builder.a(columnInfo.updateTimeIndex, newObject.i());

        builder.a(columnInfo.isUploadIndex, newObject.A());

        builder.a(columnInfo.isBigIndex, newObject.R());

        // builder.a() yields the row that newProxy wraps.
        l1 realmObject = newProxy(realm, builder.a());
        cache.put(newObject, (m) realmObject);
        return realmObject;
    }
    /**
     * Fills the context, constructs the proxy so that its c1 reads that context, then resets the
     * context.
     */
    private static l1 newProxy(io.realm.a realmContext,
                               io.realm.internal.o row) {
        final io.realm.a.h objectContext = io.realm.a.o.get();
        objectContext.a(realmContext, row,
                realmContext.r().a(UploadRecord.class),
                false,
                Collections.<String>emptyList());
        l1 obj = new l1();
        objectContext.a();
        return obj;
    }
    /**
     * Writes every field of newObject, id included, into a builder on the same table and finishes
     * with c(). The proxy already wrapping the matched row is returned rather than a new one.
     */
    static UploadRecord update(y realm, b columnInfo, UploadRecord realmObject, UploadRecord newObject, Map<f0, m> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.c(UploadRecord.class), columnInfo.maxColumnIndex, flags);
        builder.a(columnInfo.idIndex, newObject.b());
        builder.a(columnInfo.keyIndex, newObject.c());
        builder.a(columnInfo.valueIndex, newObject.b0());
        builder.a(columnInfo.didIndex, newObject.a());
        builder.a(columnInfo.moduleIndex, newObject.v());
        builder.a(columnInfo.updateTimeIndex, newObject.i());
        builder.a(columnInfo.isUploadIndex, newObject.A());
        builder.a(columnInfo.isBigIndex, newObject.R());
        builder.c();
        return realmObject;
    }
    public static b createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new b(osSchemaInfo);
    }
    /**
     * Returns null past maxDepth or for null input, and uses a depth-tagged cache against repeated
     * copies. Example: an object first met at depth 2 is cached with depth 2. Met again at depth
     * 1, 1 < 2, so its fields are copied again into the same instance and the depth drops to 1.
     * Met at depth 3, the cached instance is returned untouched.
     */
    public static UploadRecord createDetachedCopy(UploadRecord realmObject, int currentDepth, int maxDepth, Map<f0, m.a<f0>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        m.a<f0> cachedObject = cache.get(realmObject);
        UploadRecord unmanagedObject;
        // First visit: the cache entry is stored before the fields are copied.
        if (cachedObject == null) {
            unmanagedObject = new UploadRecord();
            cache.put(realmObject, new m.a<f0>(currentDepth, unmanagedObject));
        } else {
            // Already copied at this depth or shallower
            if (currentDepth >= cachedObject.a) {
                return (UploadRecord) cachedObject.b;
            }
            unmanagedObject = (UploadRecord) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // Every field is copied, id included, through the UploadRecord setters.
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
    /**
     * Writes object through native table calls and returns its row index. An object already
     * managed by an instance with the same q() is not written, and its own row index is returned.
     * Otherwise the row is found or created by id, and null strings are skipped rather than
     * written, so those columns stay as the row was when found or created.
     */
    public static long insert(y realm, UploadRecord object, Map<f0,Long> cache) {
        if (object instanceof m && ((m)object).t0().c() != null && ((m)object).t0().c().q().equals(realm.q())) {
            return ((m)object).t0().d().getIndex();
        }
        Table table = realm.c(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.r().a(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.b();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // With no row for this id, one is created carrying the id. When a row already has the id,
        // the id is passed to Table.a instead and no row is created.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.a((Object) primaryKeyValue);
        }
        // The index is cached before the columns are written, so later lookups of this object in
        // the same run find it.
        cache.put(object, rowIndex);
        String realmGet$title = object.c();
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
        // The three primitive columns are written on every call, since they have no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeIndex, rowIndex, object.i(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isUploadIndex, rowIndex, object.A(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isBigIndex, rowIndex, object.R(), false);
        return rowIndex;
    }
    /**
     * Batch form of insert that resolves the table, native pointer and indices once. Objects
     * already in cache are skipped, so a duplicate in the iterator is written once. Managed
     * objects with the same q() are only recorded with their row index.
     */
    public static void insert(y realm, Iterator<? extends f0> objects, Map<f0,Long> cache) {
        Table table = realm.c(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.r().a(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        UploadRecord object = null;
        while (objects.hasNext()) {
            object = (UploadRecord) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof m && ((m)object).t0().c() != null && ((m)object).t0().c().q().equals(realm.q())) {
                    cache.put(object, ((m)object).t0().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((m1) object).b();
                long rowIndex = -1L;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.a((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$title = ((m1)object).c();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$title, false);
                }
                String realmGet$payload = ((m1)object).b0();
                if (realmGet$payload != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$payload, false);
                }
                String realmGet$deviceId = ((m1)object).a();
                if (realmGet$deviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.didIndex, rowIndex, realmGet$deviceId, false);
                }
                String realmGet$note = ((m1)object).v();
                if (realmGet$note != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleIndex, rowIndex, realmGet$note, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeIndex, rowIndex, ((m1)object).i(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isUploadIndex, rowIndex, ((m1)object).A(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isBigIndex, rowIndex, ((m1)object).R(), false);
            }
        }
    }
    /**
     * Like insert, but a row that already has the id is reused and overwritten. A null string is
     * written as null rather than skipped, key and did included, so all eight columns end up
     * matching object.
     */
    public static long insertOrUpdate(y realm, UploadRecord object, Map<f0,Long> cache) {
        if (object instanceof m && ((m)object).t0().c() != null && ((m)object).t0().c().q().equals(realm.q())) {
            return ((m)object).t0().d().getIndex();
        }
        Table table = realm.c(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.r().a(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.b();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // There is no Table.a call here; an existing row with this id simply becomes the target.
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
    /**
     * Batch form of insertOrUpdate, with the same cache-based skipping as the batch insert.
     */
    public static void insertOrUpdate(y realm, Iterator<? extends f0> objects, Map<f0,Long> cache) {
        Table table = realm.c(UploadRecord.class);
        long tableNativePtr = table.getNativePtr();
        b columnInfo = (b) realm.r().a(UploadRecord.class);
        long pkColumnIndex = columnInfo.idIndex;
        UploadRecord object = null;
        while (objects.hasNext()) {
            object = (UploadRecord) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof m && ((m)object).t0().c() != null && ((m)object).t0().c().q().equals(realm.q())) {
                    cache.put(object, ((m)object).t0().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((m1) object).b();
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
                String realmGet$title = ((m1)object).c();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.keyIndex, rowIndex, false);
                }
                String realmGet$payload = ((m1)object).b0();
                if (realmGet$payload != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$payload, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
                }
                String realmGet$deviceId = ((m1)object).a();
                if (realmGet$deviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.didIndex, rowIndex, realmGet$deviceId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.didIndex, rowIndex, false);
                }
                String realmGet$note = ((m1)object).v();
                if (realmGet$note != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.moduleIndex, rowIndex, realmGet$note, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.moduleIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.updateTimeIndex, rowIndex, ((m1)object).i(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isUploadIndex, rowIndex, ((m1)object).A(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isBigIndex, rowIndex, ((m1)object).R(), false);
            }
        }
    }
    @Override
    public String toString() {
        // When h0.g returns false, no getter is called and a fixed text is returned.
        if (!h0.g(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SettingDeviceItemInfo = proxy[");
        stringBuilder.append("{id:");
        // Nullable columns print "null" explicitly; key and did are appended directly, and
        // StringBuilder prints a null string the same way.
        stringBuilder.append(b() != null ? b() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{key:");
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
     * Built from the same three values that equals compares: the owning instance's q(), the table
     * name and the row index, so equal proxies hash alike. The long index is folded into an int by
     * XOR of its two halves, so row 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().q();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
    /**
     * Two proxies are equal when they point at the same row: same q(), same table name and same
     * row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses getClass rather than instanceof, so an instance of a subclass never
        // equals an l1.
        if (o == null || l1.class != o.getClass()) return false;
        l1 aSettingDeviceItem = (l1)o;
        String path = proxyState.c().q();
        String otherPath = aSettingDeviceItem.proxyState.c().q();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        String tableName = proxyState.d().getTable().d();
        String otherTableName = aSettingDeviceItem.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.d().getIndex() != aSettingDeviceItem.proxyState.d().getIndex()) return false;
        return true;
    }
}
