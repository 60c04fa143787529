/*
 * Card that shows watch faces in a three-column grid and opens the watch face page when tapped.
 * The constructor inflates the layout, wires a debounced click on the whole card and creates the
 * adapter through setWatchFaces(null). Later setWatchFaces calls only hand the list to that
 * adapter. While attached, the view listens on the default EventBus and resets the adapter's faces
 * when a FaceSetEvent arrives.
 */
package com.xiaomi.wearable.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.common.adapter.ClockDialManageAdapter;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceSetEvent;
import com.xiaomi.wearable.home.devices.common.watchface.FaceFragment;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.wearable.home.devices.common.watchface.widget.SpacingItemDecoration;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchFaceManageView extends LinearLayout {
    private RecyclerView recyclerView;
    private Context context;
    private ClockDialManageAdapter adapter;

    public WatchFaceManageView(Context context) {
        this(context, null);
    }

    public WatchFaceManageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchFaceManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_clock_dial_manager, this, true);
        setBackgroundResource(R.drawable.selector_white_round);
        // The click is wired on the whole card, not on single grid items, so any tap on the card
        // opens the watch face page.
        RxClickHelper.subscribeDebouncedClicks(this, view -> {
            FragmentParams params = new FragmentParams.Builder()
                    .setFragmentClass(FaceFragment.class)
                    .setAddToBackStack(true)
                    .build();
            SessionManager.getInstance().startCommonFragment(context, params);
        });
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.clock_dial_recycleView);
        // Creates the adapter with a null list during construction, so every later public call
        // takes the setFaces branch.
        setWatchFaces(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setWatchFaces(List<WatchFace> watchFaces) {
        // adapter serves as the setup flag, so the decoration, manager and listener are attached
        // exactly once.
        if (adapter == null) {
            adapter = new ClockDialManageAdapter(context, watchFaces);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
            // The RecyclerView setup is posted to run later on the UI thread, not inside the
            // constructor. A setFaces call made before it runs still reaches the same adapter
            // instance.
            recyclerView.post(() -> {
                recyclerView.addItemDecoration(new SpacingItemDecoration(FaceIcon.iconSpacing, 1, false));
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                // Grid touches go to this card's onTouchEvent, whose return value decides whether
                // they are consumed, so taps on faces can trigger the card's click.
                recyclerView.setOnTouchListener((view, motionEvent) -> onTouchEvent(motionEvent));
            });
        } else {
            adapter.setFaces(watchFaces);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so each attach adds
        // one subscription and each detach removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribes to the base MessageEvent type, so every MessageEvent posted while attached
     * arrives here on the main thread; only FaceSetEvent resets the faces.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceSetEvent(MessageEvent messageEvent) {
        if (messageEvent instanceof FaceSetEvent) {
            if (adapter != null) {
                adapter.resetFaces();
            }
        }
    }
}
