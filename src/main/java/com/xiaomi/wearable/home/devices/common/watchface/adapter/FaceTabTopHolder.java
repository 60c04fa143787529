/*
 * Shows one face tab as a title, a More link and a three-column grid holding at most three of the
 * tab's faces. In its constructor the holder observes the hosting fragment's lifecycle and
 * subscribes to the EventBus; it redraws the grid on face set, resync or delete events and
 * unsubscribes when the fragment is destroyed. bind stores the tab data on the More view, and
 * onClick reads it back to open FaceTabListFragment for the whole tab.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.common.watchface.FaceTabListFragment;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceDeleteEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceReSycEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceSetEvent;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceGridSpacing;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.wearable.http.resp.face.FaceData;
import com.xiaomi.wearable.http.resp.face.FaceTabResp;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceTabTopHolder extends RecyclerView.ViewHolder implements DefaultLifecycleObserver {
    @BindView(R.id.name_tv)
    TextView mNameView;
    @BindView(R.id.more_tv)
    TextView mMoreView;
    @BindView(R.id.top_rv)
    RecyclerView mRecyclerView;

    private final FaceAdapter adapter;
    private static final String TAG = "FaceTabTopHolder";

    FaceTabTopHolder(@NonNull View view, Fragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        // Observing the lifecycle is what later lets onDestroy unregister this holder from the
        // EventBus.
        fragment.getLifecycle().addObserver(this);
        // Each holder registers when it is created, and every holder of one fragment stays
        // registered until that fragment's onDestroy.
        EventBus.getDefault().register(this);
        Context context = view.getContext();
        adapter = new FaceAdapter(context, 2);
        // Three columns fit the at most three faces that bind shows, so the grid fills a single
        // row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        mRecyclerView.addItemDecoration(new FaceGridSpacing(FaceIcon.iconSpacing, 1, false ));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    public void bind(FaceTabResp.DataBean data) {
        mNameView.setText(data.tab_name);
        // onClick relies on this tag, so bind must run before the More view is tapped.
        mMoreView.setTag(data);
        List<FaceData> list = data.list;
        // A null list shows no faces, so nothing from the previous bind stays in place.
        if (list == null) {
            adapter.setFaces(new ArrayList<>());
            return;
        }
        // Caps the preview at three faces: a tab with 5 faces shows its first 3, and a tab with 2
        // shows both.
        int size = Math.min(list.size(), 3);
        ArrayList<WatchFace> faces = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            faces.add(WatchFace.getBean(data.list.get(i)));
        }
        adapter.setFaces(faces);
    }

    @OnClick(R.id.more_tv)
    public void onClick(View view) {
        LogUtils2.logInfo(TAG, "onClick: ");
        // The tag is the DataBean set by the latest bind.
        FaceTabResp.DataBean tag = (FaceTabResp.DataBean) view.getTag();
        Bundle args = new Bundle();
        // tab_id is sent as a string, while banner and tab_name are passed as they are, even when
        // null.
        args.putString("tab_id", String.valueOf(tag.tab_id));
        args.putString("banner", tag.banner);
        args.putString("tab_name", tag.tab_name);
        FragmentParams fragmentParams = new FragmentParams.Builder()
                .setFragmentClass(FaceTabListFragment.class)
                .setArguments(args)
                .setShowTitleBar(true)
                .build();
        SessionManager.getInstance().startCommonFragment(view.getContext(), fragmentParams, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only face set, resync and delete events trigger a redraw; every other MessageEvent type
        // is ignored.
        if (event instanceof FaceSetEvent || event instanceof FaceReSycEvent || event instanceof FaceDeleteEvent) {
            LogUtils2.logInfo(TAG, "onMessageEvent: FaceSetEvent");
            // Redraws the whole grid from the adapter's current faces, reading the adapter back
            // from the view.
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The remaining lifecycle callbacks only forward to the interface defaults.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The fragment's destruction ends this holder's EventBus subscription.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
