/*
 * Paged grid of watch faces for one market tab, built on StateFragment with FaceTabListPresenter
 * as its view model. initView reads the tab id and name from the arguments and installs the
 * adapter; loadData requests data for that tab. onDataLoaded turns each FaceData into a WatchFace,
 * replacing the list on the first page and appending to it on later pages. Errors and empty
 * results use the full-screen state only on the first page; later pages show them in the list's
 * footer status. Face set, resync and delete events redraw the adapter.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.home.devices.common.watchface.adapter.FaceAdapter;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceDeleteEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceReSycEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceSetEvent;
import com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceTabListPresenter;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceGridSpacing;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.wearable.home.devices.common.watchface.widget.MoreRecyclerView;
import com.xiaomi.wearable.home.devices.common.watchface.widget.Status;
import com.xiaomi.wearable.http.resp.face.FaceData;
import com.xiaomi.wearable.http.resp.face.FaceTabListResp;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

@EventSubscriber
public class FaceTabListFragment extends StateFragment<FaceTabListPresenter, FaceTabListResp.DataBean> {

    /**
     * Required argument; initView shows error -11 and stops when it is absent or empty.
     */
    public static final String KEY_TAB_ID = "tab_id";
    public static final String KEY_BANNER = "banner";
    public static final String KEY_TAB_NAME = "tab_name";
    private FaceAdapter adapter;
    private String tabId;

    @BindView(R.id.feed_rv)
    MoreRecyclerView mRecyclerView;

    private static final String TAG = "FaceTabListFragment";

    @Override
    public void onDataLoaded(FaceTabListResp.DataBean ret) {
        // The WatchFace list is created with exactly the size of this page.
        List<FaceData> list = ret.list;
        ArrayList<WatchFace> faces = new ArrayList<>(list.size());
        for (FaceData item : list) {
            faces.add(WatchFace.getBean(item));
        }

        // The first page sets up the grid and the banner; later pages append and set the footer
        // status from this page's size.
        if (createViewModel().isFirstPage()) {
            showFaceList(faces, ret.banner);
        } else {
            mRecyclerView.setStatus(createViewModel().statusOf(faces.size()));
            adapter.addFaces(faces);
        }
    }

    private void showFaceList(ArrayList<WatchFace> list, String headerImg) {
        // With a banner, a header WatchFace that carries only the icon is inserted at position 0,
        // ahead of the faces.
        final boolean hasBanner = !TextUtils.isEmpty(headerImg);
        if (hasBanner) {
            WatchFace header = new WatchFace();
            header.icon = headerImg;
            // banner item shown as the first, full-width grid cell
            header.type = 773212;
            list.add(0, header);
        }
        // Example: with a banner, position 0 spans all 3 columns and every other face spans 1;
        // without a banner, every position spans 1.
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 && hasBanner ? 3 : 1;
            }
        });
        // The spacing decoration is told whether a banner fills the first row.
        mRecyclerView.addItemDecoration(new FaceGridSpacing(FaceIcon.iconSpacing, 2, hasBanner));
        mRecyclerView.setLayoutManager(lm);
        adapter.setFaces(list);
        // The status comes from the list size, which includes the banner item when there is one.
        mRecyclerView.setStatus(createViewModel().statusOf(list.size()));
    }

    @Override
    protected void initView(View view) {
        Bundle arg = getArguments();
        setTitle(R.string.face_market);
        if (arg == null || TextUtils.isEmpty(arg.getString(KEY_TAB_ID))) {
            showError(-11);
            return;
        }
        tabId = arg.getString(KEY_TAB_ID);
        String tabName = arg.getString(KEY_TAB_NAME);
        if(!TextUtils.isEmpty(tabName)){
            setTitle(tabName);
        }
        // The recycler's load listener calls loadData for further pages.
        mRecyclerView.setLoadListener(this::loadData);
        // When the tab id is missing, initView returns before this line and adapter stays null,
        // which onMessageEvent checks for.
        adapter = new FaceAdapter(getContext(), 2);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Uses the tabId from initView; the view model keeps the page state that isFirstPage reads
        // back.
        createViewModel().requestData(tabId);
    }

    @Override
    protected void showError(int code) {
        if (createViewModel().isFirstPage()) {
            super.showError(code);
        } else {
            // On later pages the loaded faces stay, and the footer is marked as failed.
            mRecyclerView.updateStatus(Status.FAIL, true);
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (adapter != null && (event instanceof FaceSetEvent || event instanceof FaceReSycEvent || event instanceof FaceDeleteEvent)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_feed;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void showEmpty() {
        if (createViewModel().isFirstPage()) {
            super.showEmpty();
        } else {
            // On later pages an empty result marks the footer as done and the existing faces stay.
            mRecyclerView.updateStatus(Status.DONE, true);
        }
    }

    @NotNull
    @Override
    public FaceTabListPresenter createViewModel() {
        // ViewModelProvider returns the same instance for this fragment on each call, so every
        // method here shares one page state.
        return new ViewModelProvider(this).get(FaceTabListPresenter.class);
    }
}
