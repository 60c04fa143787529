/*
 * Builds a three-column grid with a selecting FaceAdapter, filled by FaceUtil.loadFaces. The
 * adapter's two listeners report back to the parent. A long press asks FaceFragment to turn edit
 * mode on, and each check change is passed on to FaceFragment.onCheckChanged. Both listeners do
 * nothing when the parent is not a FaceFragment.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.home.devices.common.watchface.adapter.FaceAdapter;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable2.R;

/**
 * The "mine" page of FaceFragment: the faces on the current device. A long press enters edit
 * mode (selection), which FaceFragment drives through setEditMode/selectAll.
 */
public class FaceMeFragment extends BaseFragment {

    private FaceAdapter adapter;
    private boolean editMode;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_me;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView list = rootView.findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new FaceAdapter(getContext(), FaceAdapter.MODE_SELECT);
        adapter.setListeners(v -> {
            // In edit mode the long press changes nothing, yet the listener returns true in both
            // cases.
            if (!editMode && getParentFragment() instanceof FaceFragment) {
                ((FaceFragment) getParentFragment()).setEditMode(true);
            }
            return true;
        }, () -> {
            if (getParentFragment() instanceof FaceFragment) {
                ((FaceFragment) getParentFragment()).onCheckChanged();
            }
        });
        list.setAdapter(adapter);
        FaceUtil.loadFaces(faces -> adapter.setFaces(faces));
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The selections are cleared on every switch, so each time edit mode is entered nothing is
     * selected.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        adapter.selectedItems.clear();
        adapter.setSelectionMode(edit);
    }

    public FaceAdapter getAdapter() {
        return adapter;
    }

    public void selectAll(boolean select) {
        adapter.selectAll(select);
    }
}
