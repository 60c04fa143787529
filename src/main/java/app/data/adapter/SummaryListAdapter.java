/*
 * Lists TimeFormatter items below one header row that is always present. The header shows a title,
 * an optional icon, an arrow and the summary's secondary text. Later positions map to items by
 * subtracting headerCount, and each item row shows its primary text as the title and its secondary
 * text as the value, with the arrow always hidden. Header fields and the summary are stored by the
 * setters and applied on the next bind, so refresh is needed after changing them. The inner
 * HeaderViewHolder shadows the shared one and adds a value text.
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

import app.ui.model.TimeFormatter;
import com.xiaomi.wearable2.R;

import java.util.List;

public class SummaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 101;
    public static final int TYPE_ITEM = 1;

    Context context;
    List<TimeFormatter> items;
    private LayoutInflater inflater;

    /**
     * Only assigned here, so the header row is always present and every data row is offset by 1.
     */
    private int headerCount = 1;
    /**
     * -1 makes the header hide its icon; the constructors overwrite it.
     */
    private int headerIconRes = -1;
    private int headerArrowVisibility = View.GONE;
    private String headerTitle;
    /**
     * Null until setSummary is called; a null summary clears the header value text.
     */
    private TimeFormatter summary;

    public SummaryListAdapter(Context context, List<TimeFormatter> items, int title, int imgIcon) {
        // Resolves the title resource to a string first, then delegates to the String constructor.
        this(context, items, context.getString(title), imgIcon);
    }

    public SummaryListAdapter(Context context, List<TimeFormatter> items, String title, int imgIcon) {
        this.context = context;
        this.items = items;
        this.headerTitle = title;
        this.headerIconRes = imgIcon;

        inflater = LayoutInflater.from(context);
    }

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public int getDataCount() {
        return items.size();
    }

    public void setHeaderArrowVisibility(int imgArrowStatus) {
        this.headerArrowVisibility = imgArrowStatus;
    }

    /**
     * Returns the list itself, so changes made through it show after refresh.
     */
    public List<TimeFormatter> getItems() {
        return items;
    }

    public void setHeaderTitle(int resource) {
        this.headerTitle = context.getString(resource);
    }

    /**
     * The period's summary value, shown in the header beside the title; refresh after calling it.
     */
    public void setSummary(TimeFormatter summary) {
        this.summary = summary;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: four items give 5 rows, with the header first.
        return getDataCount() + headerCount;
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
        // The header value comes from summary.secondary, or is cleared when no summary is set.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(headerIconRes, headerTitle, headerArrowVisibility);
            ((HeaderViewHolder) holder).txtValue.setText(summary == null ? null : summary.secondary);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Example: position 3 reads item 2.
            TimeFormatter entry = items.get(position - headerCount);
            if (entry != null) {
                viewHolder.bind(entry);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.layout_data_summary_view_header, parent, false));
        } else {
            return new ItemViewHolder(inflater.inflate(R.layout.layout_data_summary_view_item, parent, false));
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHeader;
        TextView txtTitle;
        ImageView imgArrow;
        TextView txtValue;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The value text in the header layout; only this holder looks it up.
            txtValue = itemView.findViewById(R.id.txt_item_value);
            imgHeader = itemView.findViewById(R.id.img_header);
            txtTitle = itemView.findViewById(R.id.txt_header_title);
            imgArrow = itemView.findViewById(R.id.img_arrow_right);
        }

        public void bind(int imgIcon, String title, int imgArrowStatus) {
            if (imgIcon != -1) {
                imgHeader.setImageResource(imgIcon);
            } else {
                imgHeader.setVisibility(View.GONE);
            }
            txtTitle.setText(title);
            imgArrow.setVisibility(imgArrowStatus);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtValue;
        ImageView imgArrow;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_item_title);
            txtValue = itemView.findViewById(R.id.txt_item_value);
            imgArrow = itemView.findViewById(R.id.img_arrow_right);
        }

        public void bind(TimeFormatter entry) {
            txtTitle.setText(entry.primary);
            txtValue.setText(entry.secondary);
            // Item rows never show the arrow, whatever the header arrow setting.
            imgArrow.setVisibility(View.GONE);
        }
    }
}
