/*
 * Checks that hiding a card on the sort page removes it from the data tab. The data tab's last
 * row, the sort footer, opens the sort page. There the test finds the gap as the first row of view
 * type 0 and moves the top card past it through the adapter's own touch callback. It then reopens
 * the data tab and expects that card type to be gone.
 */
package com.xiaomi.wearable.data.homepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** Reorder / hide data cards: the data tab's footer opens the sort page; a card dragged below the gap leaves the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DataItemSortFragmentTest")
public class DataItemSortFragmentTest {

    @Test
    public void cardDraggedBelowTheGapIsHiddenOnTheDataTab() throws Exception {
        DeviceScreens.bind(2);
        RecyclerView cards = Pages.dataTab();
        CommonBaseActivity page = Pages.tap(cards, cards.getAdapter().getItemCount() - 1);
        // drag the first card down onto the gap, one row at a time, as ItemTouchHelper reports it
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        DataItemSortAdapter adapter = (DataItemSortAdapter) rows.getAdapter();
        int gap = 0;
        // Rows above the first row of view type 0 are cards; a card moved below it is hidden.
        while (adapter.getItemViewType(gap) != 0) {
            gap++;
        }
        int type = adapter.getItemViewType(0);
        assertTrue(Pages.cardTypes(cards).contains(type));
        assertTrue(Pages.texts(page.getWindow().getDecorView()).contains(SportTypeUtils.getLocalizedTypeName(type)));
        // Each onMove moves the card one step. For gap 3 it goes 0→1, 1→2, 2→3 and ends just below
        // the gap row. The list is laid out before each step so that the view holders match the
        // new positions.
        for (int from = 0; from < gap; from++) {
            DeviceScreens.layOut(rows);
            adapter.touchCallback.onMove(rows, rows.findViewHolderForAdapterPosition(from), rows.findViewHolderForAdapterPosition(from + 1));
        }
        ShadowLooper.idleMainLooper();

        assertFalse(Pages.cardTypes(Pages.dataTab()).contains(type));
    }
}
