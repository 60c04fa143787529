package com.xiaomi.wearable.data.sportmodel.swim.detail.adapter;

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
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable2.R;

import java.util.List;

public class SwimSegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SwimSegmentItem> segments;
    private LayoutInflater inflater;
    SportListener listener;

    /**
     * Header and footer types are negative so they never collide with item types 0 and 1, which
     * getItemViewType returns directly.
     */
    public static final int TYPE_HEADER = -2;
    public static final int TYPE_FOOTER = -1;
    public static final int TYPE_SEGMENT = 0;
    public static final int TYPE_SEGMENT_SUMMARY = 1;
    /**
     * 有效趟最小距离
     */
    public static final int MIN_VALID_SCORE = 100;

    /**
     * Never changed here, so no header row exists, but all index math still subtracts it.
     */
    private int headerCount = 0;
    /**
     * One footer by default. setFooterCount(0) removes it.
     */
    private int footerCount = 1;

    public SwimSegmentAdapter(Context context, List<SwimSegmentItem> segments,SportListener listener) {
        this.context = context;
        this.segments = segments;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public SwimSegmentItem getItem(int index) {
        // Returns null for NO_POSITION, header and footer rows, so callers must null-check.
        if (index != RecyclerView.NO_POSITION && !isHeaderPosition(index) && !isFooterPosition(index)) {
            return segments.get(index - headerCount);
        }
        return null;
    }

    /** 1 shows the footer row (the list is folded, more segments exist), 0 hides it. */
    public void setFooterCount(int count) {
        this.footerCount = count;
    }

    public void setListener(SportListener listener) {
        this.listener = listener;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /**
     * The position must be a segment row. A footer position is past the list end and throws.
     */
    public boolean isValidSegment(int position) {
        SwimSegmentItem item = segments.get(position - headerCount);
        return item != null && item.itemType == TYPE_SEGMENT && item.distance >= MIN_VALID_SCORE;
    }

    /**
     * The scale never drops below 120. It is rounded up to a whole minute: a largest valid speed
     * of 130 gives ceil(130/60)·60 = 180.
     */
    public float getChartMax() {
        int max = 120;
        for (int i = 0; i < segments.size(); i++) {
            SwimSegmentItem item = segments.get(i);
            if (item != null && item.itemType == TYPE_SEGMENT && item.distance >= MIN_VALID_SCORE) {
                max = Math.max(max, item.speed);
            }
        }
        // 向上取整，整数1分钟
        return (int) Math.ceil(max * 1f / 60) * 60 * 1f;
    }

    public boolean isFooterPosition(int position) {
        if (footerCount == 0) {
            return false;
        }
        return position >= headerCount + getSegmentCount();
    }

    public boolean isHeaderPosition(int position) {
        if (headerCount == 0) {
            return false;
        }
        return position < headerCount;
    }

    /**
     * The smallest speed among TYPE_SEGMENT items counts as fastest, whether or not the segment is
     * valid. A zero speed is treated as "no minimum yet". If no segment has a nonzero speed,
     * nothing is fastest.
     */
    public boolean isFastest(int position) {
        SwimSegmentItem item = segments.get(position - headerCount);
        int min = 0;
        for (int i = 0; i < segments.size(); i++) {
            SwimSegmentItem anItem = segments.get(i);
            if (anItem.itemType == TYPE_SEGMENT) {
                if (min == 0) {
                    min = anItem.speed;
                } else {
                    min = Math.min(min, anItem.speed);
                }
            }
        }
        if (min != 0 && item.speed == min) {
            return true;
        }
        return false;
    }

    public void setFooterCount(int count) {
        this.footerCount = count;
        // Changing the footer shifts the item count, so the whole list is refreshed.
        this.notifyDataSetChanged();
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
        int segmentCount = getSegmentCount();
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        }
        if (footerCount != 0 && position >= headerCount + segmentCount) {
            return TYPE_FOOTER;
        }
        // A null entry still gets a segment row, but onBindViewHolder then leaves it unbound.
        SwimSegmentItem item = segments.get(position - headerCount);
        if (item != null) {
            return item.itemType;
        }
        return TYPE_SEGMENT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderHolder) {
            ((HeaderHolder) viewHolder).bind();
        } else if (viewHolder instanceof FooterHolder) {
            ((FooterHolder) viewHolder).bind();
        } else if (viewHolder instanceof SegmentSummaryHolder) {
            SwimSegmentItem item = segments.get(position - headerCount);
            if (item != null) {
                ((SegmentSummaryHolder) viewHolder).bind(item);
            }
        } else if (viewHolder instanceof SegmentContentHolder) {
            SwimSegmentItem item = segments.get(position - headerCount);
            if (item != null) {
                ((SegmentContentHolder) viewHolder).bind(item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.layout_swim_item_header, viewGroup, false));
        } else if (i == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.layout_swim_segment_footer, viewGroup, false));
        } else if (i == TYPE_SEGMENT_SUMMARY) {
            return new SegmentSummaryHolder(inflater.inflate(R.layout.layout_swim_segment_content1, viewGroup, false));
        } else {
            return new SegmentContentHolder(inflater.inflate(R.layout.layout_swim_segment_content, viewGroup, false));
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public HeaderHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_swim);
            title = itemView.findViewById(R.id.txt_swim_title);
        }

        public void bind() {
            icon.setImageResource(R.drawable.swim_segment);
            title.setText(R.string.swim_segment_title);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        TextView button;

        public FooterHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.txt_btn);
        }

        public void bind() {
            // The listener field is read at click time, so a later setListener takes effect
            // without rebinding.
            button.setOnClickListener(v-> {
                if (listener != null) {
                    listener.notifyChanged();
                }
            });
        }
    }

    class SegmentSummaryHolder extends RecyclerView.ViewHolder {
        TextView summaryView;

        public SegmentSummaryHolder(View itemView) {
            super(itemView);
            summaryView = itemView.findViewById(R.id.txt_summary);
        }

        public void bind(SwimSegmentItem item) {
            // durationSeconds is narrowed to int for formatting.
            String summary = String.format(context.getString(R.string.swim_consume_time),
                    FitnessUtils.formatDistance(context, item.distance),PaceFormatter.formatDurationFull((int) (item.durationSeconds)));
            summaryView.setText(summary);
        }
    }

    class SegmentContentHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public SegmentContentHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.txt_segment_content);
        }

        public void bind(SwimSegmentItem item) {
            String content = String.format(context.getString(R.string.swim_segment_desc_simple),
                    item.laps)
                    + "  " + String.format(context.getString(R.string.swim_swolf_desc),
                    item.swolf
            )
                    + "  " + String.format(context.getString(R.string.swim_type_desc),
                    SwimSegmentItem.strokeName(context,item.strokeType)
            );
            contentView.setText(content);
        }
    }
}
