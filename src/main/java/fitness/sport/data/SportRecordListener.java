/*
 * An interface with a millisecond clock method and a callback taking a saved SportRecord.
 */
package fitness.sport.data;

import androidx.annotation.NonNull;

import m4.l.m.e.d.u.model.SportRecord;

public interface SportRecordListener {
    long getCurrentTimeMillis();

    void onRecordDataSaved(@NonNull SportRecord sportRecord);
}
