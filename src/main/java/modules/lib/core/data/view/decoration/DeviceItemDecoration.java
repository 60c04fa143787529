/*
 * Sets a right-hand offset on every item except the last, so the 8 dp gaps fall only between
 * devices.
 */
package modules.lib.core.data.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;

/**
 * Spacing of the device list under the data calendar: 8 dp after every device but the last.
 */
public class DeviceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With three items, positions 0 and 1 get the gap and position 2 gets none; a null
        // adapter, or a view without a position (-1), also gets none.
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, DensityUtils.dp2px(8f), 0);
        }
    }
}
