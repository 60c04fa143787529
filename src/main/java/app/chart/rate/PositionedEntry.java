/*
 * Pairs a bar entry with a screen point, both public mutable fields.
 */
package app.chart.rate;

import android.graphics.PointF;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class PositionedEntry<T extends RecyclerBarEntry> {
    public T entry;
    public PointF point;
}
