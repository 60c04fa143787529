/*
 * Builds a BarChartRecyclerView from layout attributes, lays it out at 400 by 240 with native
 * graphics and reads back pixels from a bitmap it drew into. The first test adds a
 * BarAxisDecoration and checks each bar's extent for four entries, including one with value zero.
 * The second draws only the rate renderer's markers and checks that the selected entry alone gets
 * a line above its top. Both use the same mapping: bottom padding 40 leaves content from y 0 to y
 * 200, and with maximum 100 each value unit is 2 px. TaggedBarAdapter gives each position a 100 px
 * wide view tagged with its entry.
 */
package com.xiaomi.viewlib.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.viewlib.chart.barchart.render.BarAxisDecoration;
import com.xiaomi.viewlib.chart.component.SimpleYAxis;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import app.calendar.config.ChartConfig;
import app.chart.rate.RateBarRenderer;
import lib.view.chart.bar.style.ChartTheme;

/**
 * A scrolling bar chart set up from its layout attributes: item views carry their entries as tags
 * (as the chart adapters bind them) and the axis decoration draws each bar from the content bottom
 * up to its value, in the chart colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarAxisDecorationTest {

    @Test
    public void drawsEachBarUpToItsValueAndNoneForEmptyEntries() {
        Context context = ApplicationProvider.getApplicationContext();
        // Red chart colour, maximum 100, no top padding and 40 px bottom padding: content spans y
        // 0 (value 100) to y 200 (value 0).
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.chartColor, "#FFFF0000")
                .addAttribute(R.attr.yAxisMaximum, "100")
                .addAttribute(R.attr.contentPaddingTop, "0px")
                .addAttribute(R.attr.contentPaddingBottom, "40px")
                .build();
        BarChartRecyclerView chart = new BarChartRecyclerView(context, attrs);
        // The config parsed from the attributes is handed to the axes and decoration, so all three
        // share one set of values.
        ChartConfig config = chart.chartConfig;

        // Values 100, 0, 50 and 25 give bar tops at y 0, none, 100 and 150.
        List<RecyclerBarEntry> entries = Arrays.asList(
                new RecyclerBarEntry(0, 100, 0L, 3),
                new RecyclerBarEntry(1, 0, 0L, 3),
                new RecyclerBarEntry(2, 50, 0L, 3),
                new RecyclerBarEntry(3, 25, 0L, 3));

        // Horizontal, so the four 100 px items sit at x 0, 100, 200 and 300.
        chart.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        chart.setAdapter(new TaggedBarAdapter(entries));
        chart.addItemDecoration(new BarAxisDecoration(new SimpleYAxis(config, 4), new XAxis(config, 4), config));
        // An exact measure and layout makes the RecyclerView lay out its children without a
        // window; with no layout there would be no items to draw.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 240);

        Bitmap bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        // draw runs the item decorations, which paint the bars into the bitmap.
        chart.draw(new Canvas(bitmap));

        // content runs from y 0 (value 100) to y 200 (value 0); bars are the middle half of each
        // 100 px item
        assertEquals(Color.RED, bitmap.getPixel(50, 5));
        // x 10 is left of item 0's bar, which spans the middle half, x 25 to 75.
        assertNotEquals(Color.RED, bitmap.getPixel(10, 100));
        // The zero entry draws nothing, even just above the content bottom.
        assertNotEquals(Color.RED, bitmap.getPixel(150, 195));
        // Item 2's bar spans y 100 to 200, so y 110 is inside and y 90 is above it.
        assertEquals(Color.RED, bitmap.getPixel(250, 110));
        assertNotEquals(Color.RED, bitmap.getPixel(250, 90));
        // Item 3's top is at 200 - 25 × 2 = 150, so y 160 is inside and y 140 is not.
        assertEquals(Color.RED, bitmap.getPixel(350, 160));
        assertNotEquals(Color.RED, bitmap.getPixel(350, 140));
        // nothing below the content bottom, where the x labels go
        assertNotEquals(Color.RED, bitmap.getPixel(50, 220));
    }

    @Test
    public void selectedRateBarGetsAMarkerLineAboveItsTop() {
        Context context = ApplicationProvider.getApplicationContext();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.yAxisMaximum, "100")
                .addAttribute(R.attr.contentPaddingTop, "0px")
                .addAttribute(R.attr.contentPaddingBottom, "40px")
                .build();
        BarChartRecyclerView chart = new BarChartRecyclerView(context, attrs);
        ChartConfig config = chart.chartConfig;
        // Set directly because no chartColor attribute is given here.
        config.barColor = Color.RED;
        RateEntry selected = new RateEntry(1, 40, 0L, 3);
        // The marker starts at this 50, not at the value 40: 200 - 50 × 2 = 100.
        selected.maxValue = 50;
        selected.setSelected(true);

        chart.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        chart.setAdapter(new TaggedBarAdapter(Arrays.asList(new RateEntry(0, 40, 0L, 3), selected)));
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 240);

        Bitmap bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        // Only the markers are drawn, with no chart.draw, so every other pixel keeps the bitmap's
        // initial transparent zero.
        new RateBarRenderer<SimpleYAxis>(config, new ChartTheme(0))
                .drawMarkers(new Canvas(bitmap), chart, new SimpleYAxis(config, 4));

        // the selected bar's top (value 50) is at y 100; the line runs from there to the top
        assertNotEquals(0, Color.alpha(bitmap.getPixel(150, 50)));
        // Item 0 is not selected, so its column stays fully transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)));
    }

    /**
     * Gives each position a plain view tagged with its entry, as the chart adapters bind them.
     */
    private static class TaggedBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<? extends RecyclerBarEntry> entries;

        TaggedBarAdapter(List<? extends RecyclerBarEntry> entries) {
            this.entries = entries;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            // 100 px wide and full height, so four items exactly fill the 400 px chart.
            view.setLayoutParams(new RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The decoration and the renderer find each bar's entry through this tag.
            holder.itemView.setTag(entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
