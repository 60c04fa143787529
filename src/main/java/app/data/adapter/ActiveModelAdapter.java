/*
 * Feeds a RecyclerView a list of activity entries, optionally preceded by one header row.
 * getItemCount and getItemViewType split positions into header rows (below headerCount) and data
 * rows, onCreateViewHolder inflates the matching layout, and onBindViewHolder maps a data position
 * back to its list index by subtracting headerCount. Header settings are held in fields and only
 * reach the screen on the next bind, so the setters need a data-set change notification
 * afterwards. Each entry row draws a date label at the start of its group and connector lines that
 * break at group and list edges.
 */
package app.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.sportbasic.activemodel.ActiveModelItem;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.joda.time.LocalDate;

public class ActiveModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type numbers; onCreateViewHolder gives the entry layout to any type other than
     * TYPE_HEADER.
     */
    public static final int TYPE_HEADER = 101;
    public static final int TYPE_ITEM = 1;

    private Context context;
    private LayoutInflater inflater;
    private List<ActiveModelItem> items;

    /**
     * Number of leading header rows: 1 with the titled constructor and 0 with the plain one. It is
     * also the offset between adapter positions and list indexes.
     */
    private int headerCount = 1;
    /**
     * Icon resource for the header; -1 makes the header hide its icon.
     */
    private int headerIconRes = -1;
    private int headerArrowVisibility = View.GONE;
    private int bottomPadding = 0;
    private String headerTitle;
    private int titleVisibility = View.VISIBLE;

    public ActiveModelAdapter(Context context, List<ActiveModelItem> items) {
        this.context = context;
        this.items = items;

        // With no header, positions map straight onto the list.
        headerCount = 0;

        inflater = LayoutInflater.from(context);
    }

    public ActiveModelAdapter(Context context, List<ActiveModelItem> items, String headerTitle, int imgHeaderRes) {
        this.context = context;
        this.items = items;
        this.headerTitle = headerTitle;
        this.headerIconRes = imgHeaderRes;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Example: with headerCount 1, position 0 is the header and position 1 is the first entry;
     * with headerCount 0 no position is a header.
     */
    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public int getDataCount() {
        return items.size();
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setHeaderArrowVisibility(int headerArrowVisibility) {
        this.headerArrowVisibility = headerArrowVisibility;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * Visibility of the header row (a View visibility constant); visible until set.
     */
    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public void setHeaderTitle(int resource) {
        this.headerTitle = context.getString(resource);
    }

    @Override
    public int getItemCount() {
        // One header plus three entries gives 4 rows.
        return headerCount + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(headerIconRes, headerTitle, headerArrowVisibility);
            // Applied to the whole header row after binding, so a hidden title also hides the icon
            // and arrow.
            holder.itemView.setVisibility(titleVisibility);
        } else if (holder instanceof ActiveModelViewHolder) {
            // Example: headerCount 1 and position 3 read list index 2. A null entry is skipped, so
            // the row keeps whatever it last showed.
            ActiveModelItem modelItem = items.get(position - headerCount);
            if (modelItem != null) {
                ((ActiveModelViewHolder) holder).bind(modelItem, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.layout_data_summary_view_header, parent, false));
        } else {
            return new ActiveModelViewHolder(inflater.inflate(R.layout.layout_data_active_model_item, parent, false));
        }
    }

    public class ActiveModelViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private ImageView modeIcon;
        private TextView titleView;
        private TextView descView;
        private View topLine;
        private View bottomLine;

        public ActiveModelViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.txt_item_date);
            modeIcon = itemView.findViewById(R.id.img_active_mode);
            titleView = itemView.findViewById(R.id.txt_item_title);
            descView = itemView.findViewById(R.id.txt_item_desc);
            topLine = itemView.findViewById(R.id.line_top);
            bottomLine = itemView.findViewById(R.id.line_bottom);
        }

        public void bind(ActiveModelItem modelItem, int position) {
            // Only the first entry of a group shows the date, taken from startTime in seconds and
            // formatted as month and day.
            if (modelItem.isGroupStart) {
                dateView.setVisibility(View.VISIBLE);
                LocalDate date = PaceFormatter.toLocalDateFromSeconds(modelItem.startTime);
                dateView.setText(context.getString(R.string.data_active_model_date, PaceFormatter.formatMonthDayPattern(date)));
            } else {
                dateView.setVisibility(View.GONE);
            }
            modeIcon.setImageResource(modelItem.getType());
            titleView.setText(modelItem.getTitle());
            descView.setText(modelItem.describe(context));

            // The top connector is hidden on the first data row and at each group start; INVISIBLE
            // keeps its space. Example: headerCount 1 and position 1 give index 0, so the line is
            // hidden.
            if (position - headerCount == 0 || modelItem.isGroupStart) {
                topLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }
            // The bottom connector is hidden on the last adapter row and at each group end.
            // Example: a header plus three entries gives getItemCount 4, so position 3 hides it.
            if (position == getItemCount() - 1 || modelItem.isGroupEnd) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
