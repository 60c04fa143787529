/*
 * Builds a compound item showing an optional title and detail text taken from XML attributes. The
 * constructor inflates the item layout and reads both strings from the UnderstandItemView
 * styleable. It hides each TextView whose string is null or empty, then appends the inflated view
 * as a child of this LinearLayout.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;

import org.apache.commons.lang.StringUtils;

public class UnderstandItemView extends LinearLayout {

    public UnderstandItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        // Inflated with no parent, so the view joins this layout only through the addView call at
        // the end.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_understand_item, null);
        View title_txt = itemView.findViewById(butterknife.R.id.title);
        TextView title = (TextView) title_txt;
        TextView content_txt = itemView.findViewById(R.id.detail);
        TextView content = (TextView) content_txt;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderstandItemView);
        // The title comes from styleable index 1 and the detail from index 0. The recycle call
        // must come after both reads.
        String title_value = a.getString(1);
        String content_value = a.getString(0);
        a.recycle();

        if (StringUtils.isEmpty(title_value)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(title_value);
        }

        if (StringUtils.isEmpty(content_value)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(content_value);
        }
        addView(itemView);
    }
}
