/*
 * The scroll listener calls loadMore when a downward scroll reaches the bottom. loadMore moves the
 * status to LOADING before it calls the listener. The caller must then set the status again
 * through setLoadStatus, setStatus or updateStatus, using MORE to allow another page. Until then
 * no further page is requested.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its LoadMoreListener for the next page when scrolled to the end, while more
 * pages are enabled and the last load is not running, failed or done.
 */
public class MoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadListener;
    private boolean enableMore = true;
    private Status status = Status.MORE;

    public MoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A positive dy skips upward scrolls and zero-offset calls, and a false
                // canScrollVertically(1) means the end is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    void loadMore() {
        if (!enableMore || loadListener == null || status != Status.MORE) {
            return;
        }
        // Set before the call, so the many scroll events that follow while the page loads ask only
        // once.
        status = Status.LOADING;
        loadListener.onLoadMore();
    }

    public void setLoadListener(LoadMoreListener listener) {
        loadListener = listener;
    }

    public void setEnableMore(boolean enable) {
        enableMore = enable;
    }

    public void setLoadStatus(Status status) {
        this.status = status;
    }

    public void setStatus(Status status) {
        // Has the same effect as setLoadStatus.
        setLoadStatus(status);
    }

    /**
     * Sets the status and, with refresh, redraws the list (its footer shows the status).
     */
    public void updateStatus(Status status, boolean refresh) {
        setLoadStatus(status);
        if (refresh && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public Status getLoadStatus() {
        return status;
    }

    public void addSpacing(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A linear layout is added only when none was set, so a grid set earlier is kept.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        super.setAdapter(adapter);
    }
}
