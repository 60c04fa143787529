/*
 * Supplies a SportDataRecorder subclass whose overrides all do nothing: convertReport ignores its
 * report and each byte-producing hook returns an empty array, while the constructor only forwards
 * its arguments to the parent.
 */
package app.sport.data;

import android.content.Context;

import androidx.annotation.NonNull;

import fitness.sport.data.SportReportData;

public class DefaultSportData extends SportDataRecorder {
    @Override
    protected void convertReport(SportReportData report) {

    }
    @Override
    byte[] getDataTypeTag() {
        return new byte[0];
    }
    @Override
    byte[] getDataVersionTag() {
        return new byte[0];
    }
    public DefaultSportData(@NonNull Context context, @NonNull String stats, int victim, int assailant, int damage) {
        super(context, stats, victim, assailant, damage);
    }

    @Override
    protected byte[] encodeRecord(SportReportData entity) {
        return new byte[0];
    }

    @Override
    protected byte[] buildHeader() {
        return new byte[0];
    }
}
