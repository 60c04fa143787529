package com.xiaomi.wearable.fitness.getter.daily.record;

import com.xiaomi.viewlib.chart.entrys.PaiEntry;

import java.util.List;

/**
 * A daily record that carries ready-made PAI chart entries instead of decoding raw bytes.
 */
public class PaiRecord extends DailyRecord {
    public List<PaiEntry> paiEntries;

    public PaiRecord(long time, String did, List<PaiEntry> paiEntries) {
        super(time);
        this.did = did;
        this.paiEntries = paiEntries;
    }

    /**
     * Leaves did null.
     */
    public PaiRecord(long time, List<PaiEntry> paiEntries) {
        super(time);
        this.paiEntries = paiEntries;
    }

}
