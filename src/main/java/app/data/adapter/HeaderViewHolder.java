/*
 * Shared header row with an icon, a title and an arrow, used by adapters that declare no header
 * holder of their own. bind sets all three from the caller's values.
 */
package app.data.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable2.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    ImageView imgHeader;
    TextView txtTitle;
    ImageView imgArrow;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        imgHeader = itemView.findViewById(R.id.img_header);
        txtTitle = itemView.findViewById(R.id.txt_header_title);
        imgArrow = itemView.findViewById(R.id.img_arrow_right);
    }

    public void bind(int imgIcon, String title, int imgArrowStatus) {
        // -1 means no icon, so the image is removed from the layout.
        if (imgIcon != -1) {
            imgHeader.setImageResource(imgIcon);
        } else {
            imgHeader.setVisibility(View.GONE);
        }
        txtTitle.setText(title);
        // The caller passes a View visibility constant, such as GONE to hide the arrow.
        imgArrow.setVisibility(imgArrowStatus);
    }
}
