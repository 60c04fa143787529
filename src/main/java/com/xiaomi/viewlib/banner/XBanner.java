/*
 * Wraps a ViewPager whose adapter reads this banner's model list, layout id and callbacks, so
 * setData and loadImage take effect by notifying the adapter. Every page is rebuilt on each
 * notify. Auto play is a Runnable that posts itself on the view's handler. setData or
 * startAutoPlay start it, and stopAutoPlay, setAutoPlayAble(false) or detaching from the window
 * stop it.
 */
package com.xiaomi.viewlib.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: one page per data item, each inflated from the given layout and filled by the
 * image loader; with auto play on and more than one page it moves to the next page every
 * AUTO_PLAY_INTERVAL ms (wrapping to the first) while started.
 */
public class XBanner extends FrameLayout {

    public static final int AUTO_PLAY_INTERVAL = 5000;

    public interface OnItemClickListener {
        /**
         * position is the page's index in the model list.
         */
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private int layoutResId;
    /**
     * On by default, so setData starts auto play unless it was turned off first.
     */
    private boolean autoPlayAble = true;
    /**
     * True only between startAutoPlay and stopAutoPlay; a run that was already queued checks it
     * and does nothing after a stop.
     */
    private boolean playing;
    private OnItemClickListener onItemClickListener;
    private XBannerAdapter bannerAdapter;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The task also ends when one page or none is left, and it then does not post itself
            // again.
            if (!playing || models.size() <= 1) {
                return;
            }
            // Example: with 3 pages, page 2 moves to (2 + 1) % 3 = 0, the first page, with a
            // smooth scroll.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size(), true);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter is set only once; later data changes just notify it.
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void setData(int layoutResId, List<?> models) {
        this.layoutResId = layoutResId;
        // The caller's list is copied, so its later changes do not show; a null list gives an
        // empty banner.
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        // Notify before setCurrentItem so the pager already knows the new page count.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        if (autoPlayAble) {
            // startAutoPlay still needs more than one page before it starts.
            startAutoPlay();
        }
    }

    public void setBannerData(int layoutResId, List<?> models) {
        // Another name for setData that does nothing more.
        setData(layoutResId, models);
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
        // Rebuilds the existing pages so the new adapter fills them too.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startAutoPlay() {
        // Stopping first removes any queued run, so repeated starts never stack several timers.
        stopAutoPlay();
        if (autoPlayAble && models.size() > 1) {
            playing = true;
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        // removeCallbacks drops a queued run; clearing playing covers a run that has already left
        // the queue.
        removeCallbacks(autoPlayTask);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public int getRealCount() {
        return models.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop before detaching so no queued run moves a detached pager.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Shows no pages until a layout id is set, even when models exist.
            return layoutResId == 0 ? 0 : models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notify drop and rebuild all pages, so new data and a new
            // image adapter reach pages already built.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without attaching; the page is added to the container explicitly below.
            final View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            final Object model = models.get(position);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            // The debouncing listener drops a second tap that comes within a second.
            page.setOnClickListener(new com.xiaomi.viewlib.banner.OnClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Looked up at click time, so a listener set after the page was built still
                    // receives the click.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            // The page must be added here; the returned view is the key that isViewFromObject
            // compares.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
