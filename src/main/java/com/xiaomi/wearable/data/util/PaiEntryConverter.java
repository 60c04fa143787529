/*
 * Builds PAI chart entries from a list of record objects, and stores the band's PAI goal advice as
 * JSON in a private SharedPreferences file. convert filters the records, sorts them newest first
 * and maps each to one entry. savePaiGoal overwrites the one stored value, which getPaiGoalData
 * parses back, so only the latest goal is kept.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.xiaomi.common.util.AppUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.hm.health.bt.sdk.pai.PaiGoalData;
import com.xiaomi.viewlib.chart.entrys.PaiEntry;
import com.xiaomi.wearable.fitness.getter.daily.record.PaiRecord2;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns PAI records into chart entries, and keeps the band's latest PAI goal advice.
 */
public class PaiEntryConverter {
    private static final String PREFS = "pai_goal";
    private static final String KEY_GOAL = "goal";

    /**
     * One entry per record dated on or before date, newest first; null when there is none.
     */
    public static List<PaiEntry> convert(LocalDate date, List<Object> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        // The cut-off is the start of date in seconds, so a record whose time falls later on that
        // same day is left out.
        long last = PaceFormatter.dayStartSeconds(date);
        List<PaiRecord2> paiRecords = new ArrayList<>();
        for (Object item : records) {
            // Every element must be a PaiRecord2; any other type throws ClassCastException. Null
            // elements are skipped.
            PaiRecord2 record = (PaiRecord2) item;
            if (record != null && record.time <= last) {
                paiRecords.add(record);
            }
        }
        if (paiRecords.isEmpty()) {
            return null;
        }
        // Sorting by time, descending, makes index 0, and so x 0, the newest record. Records with
        // equal times are both kept.
        Collections.sort(paiRecords, (a, b) -> Long.compare(b.time, a.time));
        List<PaiEntry> entries = new ArrayList<>();
        for (int i = 0; i < paiRecords.size(); i++) {
            PaiRecord2 record = paiRecords.get(i);
            // The daily PAI is both the bar height and copied into dailyPai, next to the total and
            // zone values.
            PaiEntry entry = new PaiEntry(i, record.dailyPai, record.time, 0);
            entry.localDate = PaceFormatter.toLocalDateFromSeconds(record.time);
            entry.dailyPai = record.dailyPai;
            entry.totalPai = record.totalPai;
            entry.highPai = record.highZonePai;
            entry.mediumPai = record.mediumZonePai;
            entry.lowPai = record.lowZonePai;
            entries.add(entry);
        }
        return entries;
    }

    public static void savePaiGoal(PaiGoalData goalData) {
        // Replaces any earlier goal; apply writes to disk asynchronously.
        prefs().edit().putString(KEY_GOAL, new Gson().toJson(goalData)).apply();
    }

    /**
     * The last saved goal advice, or null when the band has sent none.
     */
    public static PaiGoalData getPaiGoalData() {
        String json = prefs().getString(KEY_GOAL, null);
        return json == null ? null : new Gson().fromJson(json, PaiGoalData.class);
    }

    private static SharedPreferences prefs() {
        return AppUtils.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
