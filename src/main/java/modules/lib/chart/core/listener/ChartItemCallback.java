/*
 * Every method has an empty default body, so a page overrides only the events it cares about;
 * ChartItemListener forwards scroll events and taps to it.
 */
package modules.lib.chart.core.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * What a chart page does when its scrolling chart moves, comes to rest or has a bar tapped.
 */
public abstract class ChartItemCallback {

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /** A bar was tapped: entry is now the selected one, index its adapter position. */
    public void onItemSelected(RecyclerBarEntry entry, int index) {
    }
}
