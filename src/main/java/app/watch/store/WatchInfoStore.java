/*
 * Stores watch metadata as KeyValueRecord rows whose key is the did. Reads open a Realm, copy the
 * match out and close it. Writes run an asynchronous transaction that creates the row if needed
 * and overwrites three fields.
 */
package app.watch.store;

import app.realm.schema.DatabaseProvider;

import com.xiaomi.wearable.common.db.table.KeyValueRecord;

import io.realm.Realm;
import io.realm.RealmModel;

import app.core.log.Logger2;
import proto.payload.ProtoTypes;

/**
 * Reads and writes KeyValueRecord entries in Realm, keyed by the did.
 */
public class WatchInfoStore implements RealmModel {

    public static KeyValueRecord findWatchInfo(String did) {
        Realm realm = DatabaseProvider.getRealm();
        KeyValueRecord record = realm.where(KeyValueRecord.class).equalTo("key", did).findFirst();
        if (record != null) {
            // The managed object is copied so the returned record can still be read after the
            // Realm is closed below; no match returns null.
            record = realm.copyFromRealm(record);
        }
        realm.close();
        return record;
    }

    public static void saveWatchInfo(String did, ProtoTypes.Meta meta) {
        if (did == null || meta == null) {
            // A null did or meta makes the call do nothing.
            return;
        }
        Realm realm = DatabaseProvider.getRealm();
        // The Realm must stay open until the async transaction finishes, so it is closed in both
        // the success and the error callbacks rather than after this call.
        realm.executeTransactionAsync(bgRealm -> {
            KeyValueRecord record = bgRealm.where(KeyValueRecord.class).equalTo("key", did).findFirst();
            if (record == null) {
                // A missing row is created with did as its primary key, so repeated saves update
                // one row.
                record = bgRealm.createObject(KeyValueRecord.class, (Object) did);
            }
            // Author goes to note, summary to value and name to extra.
            record.setNote(meta.author);
            record.setValue(meta.summary);
            record.setExtra(meta.name);
        }, () -> {
            Logger2.debug("save watch info success");
            realm.close();
        }, throwable -> {
            Logger2.debug("save watch info error");
            realm.close();
        });
    }

}
