/*
 * Feeds a RecyclerView with records, optionally preceded by one header row drawn by the shared
 * HeaderViewHolder. Positions below headerCount are headers, and later positions map to records by
 * subtracting headerCount; setHeaderCount can change that offset after construction. Header fields
 * and the arrow visibility for every record row are held in the adapter and applied on the next
 * bind, so the setters need a data-set change notification afterwards. A record that starts a day
 * shows a date label and a divider; each row shows a 24-hour time and the value joined with its
 * suffix.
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

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.manual.DataManualModel;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.joda.time.LocalDate;

public class ManualRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 101;
    public static final int TYPE_ITEM = 1;

    private Context context;
    private LayoutInflater inflater;
    private List<DataManualModel> records;

    /**
     * 1 with the titled constructor and 0 with the plain one; also the offset from position to
     * list index.
     */
    private int headerCount = 1;
    /**
     * -1 makes the header hide its icon.
     */
    private int headerIconRes = -1;
    private int headerArrowVisibility = View.GONE;
    /**
     * Shared by every record row, so one call shows or hides all the arrows.
     */
    private int itemArrowVisibility = View.VISIBLE;
    private String headerTitle;
    private int titleVisibility = View.VISIBLE;

    public ManualRecordAdapter(Context context, List<DataManualModel> records) {
        this.context = context;
        this.records = records;

        // With no header, position 0 is the first record.
        headerCount = 0;

        inflater = LayoutInflater.from(context);
    }

    public ManualRecordAdapter(Context context, List<DataManualModel> records, String headerTitle, int imgHeaderRes) {
        this.context = context;
        this.records = records;
        this.headerTitle = headerTitle;
        this.headerIconRes = imgHeaderRes;

        inflater = LayoutInflater.from(context);
    }

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public int getDataCount() {
        return records.size();
    }

    public void setItemArrowVisibility(int itemArrowVisibility) {
        this.itemArrowVisibility = itemArrowVisibility;
    }

    public void setHeaderArrowVisibility(int imgArrowStatus) {
        this.headerArrowVisibility = imgArrowStatus;
    }

    public void setHeaderCount(int mHeaderCount) {
        this.headerCount = mHeaderCount;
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
        // Example: a header plus two records give 3 rows.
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
            // Applied to the whole header row after binding, so hiding it also hides the icon and
            // arrow.
            holder.itemView.setVisibility(titleVisibility);
        } else if (holder instanceof ManualRecordViewHolder) {
            // Example: headerCount 1 and position 2 read record 1. A null record is skipped, so
            // the row keeps whatever it last showed.
            DataManualModel dataManualModel = records.get(position - headerCount);
            if (dataManualModel != null) {
                ((ManualRecordViewHolder) holder).bind(dataManualModel);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.layout_data_summary_view_header, parent, false));
        } else {
            // Any type other than TYPE_HEADER gets the record row layout.
            return new ManualRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_data_manual_record_item, parent, false));

        }
    }

    public class ManualRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView timeView;
        private View dividerLine;
        private TextView valueView;
        private ImageView arrowIcon;

        public ManualRecordViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.txt_item_date);
            valueView = itemView.findViewById(R.id.txt_item_value);
            timeView = itemView.findViewById(R.id.txt_item_time);
            dividerLine = itemView.findViewById(R.id.divider_line);
            arrowIcon = itemView.findViewById(R.id.img_arrow_right);
        }

        public void bind(DataManualModel dataManualModel) {
            // Only a day's first record shows the date and a divider; the date comes from
            // recordTime in seconds, formatted as month and day. Other records drop both with
            // GONE.
            if (dataManualModel.isDayFirstData) {
                dateView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                // The divider color is set on each bind rather than taken from the layout.
                dividerLine.setBackgroundColor(ColorUtils.getColorOrDefault(R.color.black_15_transparent));
                LocalDate localDate = PaceFormatter.toLocalDateFromSeconds(dataManualModel.recordTime);
                dateView.setText(context.getString(R.string.data_manual_record_date, PaceFormatter.formatMonthDayPattern(localDate)));
            } else {
                dateView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            arrowIcon.setVisibility(itemArrowVisibility);
            timeView.setText(PaceFormatter.formatTime24h(dataManualModel.recordTime));
            // recordValue is turned into text and joined with valueAppend through a string
            // resource.
            valueView.setText(context.getString(R.string.common_join_str, Integer.toString(dataManualModel.recordValue), dataManualModel.valueAppend));
        }
    }
}
