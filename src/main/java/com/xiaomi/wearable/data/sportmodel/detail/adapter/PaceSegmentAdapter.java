/*
 * RecyclerView adapter for a pace segment list. Positions are laid out as headerCount header rows
 * (zero here), then one row per SegmentItem, then footerCount footer rows (one by default). The
 * view type comes from the position zone or from the item's own type. Footer rows inflate a button
 * layout, type 1 rows inflate a summary text layout, and every other row inflates a plain content
 * layout that SegmentDecoration paints over. getAxisRange and isCompleteSegment supply that
 * decoration with the bar scale and the rule for which rows get a bar.
 */
package com.xiaomi.wearable.data.sportmodel.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.sportmodel.callback.SportListener;
import com.xiaomi.wearable.data.sportmodel.detail.model.AxisRange;
import com.xiaomi.wearable2.R;

import java.util.List;

public class PaceSegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = -1;
    public static final int TYPE_HEADER = -2;
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_SUMMARY = 1;
    /**
     * TYPE_TITLE shares the value 1 with TYPE_SUMMARY, and SegmentItem.TYPE_DIVIDER is also 1, so
     * divider items are given the summary layout by onCreateViewHolder.
     */
    public static final int TYPE_TITLE = 1;
    private Context context;
    private LayoutInflater inflater;
    private List<SegmentItem> segments;
    /**
     * Read at click time by the footer, so a listener swapped in through setListener takes effect
     * without rebinding.
     */
    SportListener listener;

    /**
     * Nothing in this class changes it from 0, so segment indices equal adapter positions here.
     */
    private int headerCount = 0;
    /**
     * One footer row by default; setFooterCount(0) removes it.
     */
    private int footerCount = 1;

    /**
     * Returns null for NO_POSITION, header and footer rows; otherwise it maps the adapter position
     * back to the segment index.
     */
    public SegmentItem getSegment(int position) {
        if (position != RecyclerView.NO_POSITION) {
            if (!isFooterPosition(position) && !isHeaderPosition(position)) {
                return segments.get(position - headerCount);
            }
        }
        return null;
    }

    public PaceSegmentAdapter(Context context, List<SegmentItem> items, SportListener listener) {
        this.context = context;
        segments = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(SportListener listener) {
        this.listener = listener;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /**
     * Takes an adapter position, not a segment index. A segment row is complete when it covers at
     * least 1 km.
     */
    public boolean isCompleteSegment(int position) {
        SegmentItem item = segments.get(position-headerCount);
        return item != null && item.type == SegmentItem.TYPE_SEGMENT && item.distanceKm >= 1;
    }

    public AxisRange getAxisRange() {
        // Starting value of 420 seconds keeps the axis at 7 minutes or more even when every
        // segment is faster.
        int maxPace = 300 + 120;
        int minPace = 0;
        for (int i = 0; i < segments.size(); i++) {
            SegmentItem item = segments.get(i);
            if (item != null && item.type == SegmentItem.TYPE_SEGMENT && item.distanceKm >= 1.0f) {
                maxPace = Math.max(maxPace, item.paceSeconds);
            }
            // minPace ends as the smallest pace among complete segments, or 0 if there are none; 0
            // also means "not yet set" while looping.
            if (item.type == SegmentItem.TYPE_SEGMENT && item.distanceKm >= 1) {
                if (minPace == 0) {
                    minPace = segments.get(i).paceSeconds;
                } else {
                    minPace = Math.min(minPace, segments.get(i).paceSeconds);
                }
            }
        }

        // Converts seconds to whole minutes, rounding up: 500 s gives ceil(8.33) = 9.
        maxPace = (int) Math.ceil(maxPace * 1.0f / 60);
        if (maxPace > 7) {
            // Axes above 7 minutes get 25% headroom with integer division: 9 becomes 45 / 4 = 11
            // minutes, so 660 seconds are returned.
            maxPace = maxPace * 5 / 4;
        }
        // max goes back to seconds as a float; min stays the raw pace in seconds, unscaled.
        return new AxisRange(maxPace * 60 * 1.0f, minPace);
    }

    public boolean isFooterPosition(int position) {
        // Any position at or past the last segment counts as footer, so this stays true beyond
        // getItemCount.
        return footerCount != 0 && position >= headerCount + getSegmentCount();
    }

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public void setFooterCount(int count) {
        this.footerCount = count;
        // Redraws all rows because the total count changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerCount + getSegmentCount() + footerCount;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        int dataSize = getSegmentCount();
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else if (footerCount != 0 && position >= headerCount + dataSize) {
            return TYPE_FOOTER;
        } else {
            SegmentItem item = segments.get(position - headerCount);
            // A null item falls back to TYPE_CONTENT (0).
            return item != null ? item.type : TYPE_CONTENT;
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_swim);
            title = itemView.findViewById(R.id.txt_swim_title);
        }

        public void bind() {
            icon.setImageResource(R.drawable.swim_segment);
            title.setText(R.string.swim_segment_title);
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        View view;

        public ContentHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    class SummaryHolder extends RecyclerView.ViewHolder {
        TextView summaryView;
        Context context;

        public SummaryHolder(View itemView) {
            super(itemView);
            // Keeps the row's own context for string and plural lookups in bind.
            context = itemView.getContext();
            summaryView = itemView.findViewById(R.id.txt_summary);
        }

        public void bind(SegmentItem item) {
            String duration = PaceFormatter.formatDurationFull((int) item.durationSeconds);
            // The cast truncates the distance, so 2.6 km is shown and pluralised as 2.
            int kmint = (int) item.distanceKm;
            String distString = String.format(context.getString(R.string.common_join_str),
                    Integer.toString(kmint), context.getResources().getQuantityString(R.plurals.common_unit_kilometer, kmint));
            String descString = String.format(context.getString(R.string.swim_segment_desc), distString, duration);
            summaryView.setText(descString);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        TextView button;

        public FooterHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.txt_btn);
        }

        public void bind() {
            // Re-registered on each bind; the lambda checks listener when clicked, not when bound.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.notifyChanged();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind();
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else if (holder instanceof SummaryHolder) {
            // Summary and content holders index segments by position minus headerCount, matching
            // getSegment.
            SegmentItem item = segments.get(position - headerCount);
            if (item != null) {
                ((SummaryHolder) holder).bind(item);
            }
        } else if (holder instanceof ContentHolder) {
            SegmentItem item = segments.get(position - headerCount);
            if (item != null) {
                ((ContentHolder) holder).view.setTag(item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.layout_swim_segment_footer,
                    parent, false);
            return new FooterHolder(view);
        } else if (viewType == TYPE_SUMMARY) {
            View view = inflater.inflate(R.layout.layout_swim_segment_content1,
                    parent, false);
            return new SummaryHolder(view);
        } else {
            // Header, content and any other type share the plain segment layout, whose visuals
            // come from SegmentDecoration.
            View view = inflater.inflate(R.layout.layout_sport_segment_content,
                    parent, false);
            return new ContentHolder(view);
        }
    }
}
