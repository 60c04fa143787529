/*
 * Base for section lists that sort positions into header, data and footer rows. Subclasses supply
 * the data count, the items and getItemCount.
 */
package app.data.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.SectionItem;

import java.util.List;

public abstract class BaseSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_HEADER = 101;
    protected static final int TYPE_FOOTER = 102;
    protected static final int TYPE_ITEM = 1;
    public int headerCount = 1;
    public int footerCount = 0;

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public abstract int getDataCount();

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public abstract List<? extends SectionItem> getItems();

    @Override
    public int getItemViewType(int position) {
        // Example: headerCount 1 and five data rows give the header at 0, items at 1 to 5, and the
        // footer type from 6 onward when footerCount is not zero.
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else if (footerCount != 0 && position >= headerCount + getDataCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
}
