/*
 * Shows a list of watch faces as either banner rows or face rows. Tapping a row does one of two
 * things. In selection mode it toggles a per-position checked flag and notifies a
 * SelectionListener. Otherwise it opens a face detail screen, picking the fragment class from the
 * face and the current device. The source mode, set once in the constructor, decides whether row
 * state views show and which origin code is passed to that screen.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.common.watchface.FaceBleInfoFragment;
import com.xiaomi.wearable.home.devices.common.watchface.FaceHMInfoFragment;
import com.xiaomi.wearable.home.devices.common.watchface.FaceInfoOsFragment;
import com.xiaomi.wearable.home.devices.common.watchface.FacePhotoFragment;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final int MODE_PREVIEW = 1;
    public static final int MODE_SELECT = 2;
    /**
     * MODE_PREVIEW hides each row's state view and sends origin code 22; any other value shows the
     * state view and sends 11.
     */
    private final int sourceMode;
    private List<WatchFace> faces = new ArrayList<>();
    /**
     * Compared against each face's own type in onCreateViewHolder; only a face whose type equals
     * it gets the banner layout, all other types get the face layout.
     */
    public static final int BANNER_VIEW_TYPE = 773212;
    private final LayoutInflater inflater;
    private View.OnLongClickListener longClickListener = null;
    /**
     * Keyed by adapter position, not by face id; a position with no entry reads as unselected.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    private boolean selectionMode = false;

    private SelectionListener listener;

    public FaceAdapter(Context context, int sourceMode) {
        this.sourceMode = sourceMode;
        inflater = LayoutInflater.from(context);
    }


    public @NotNull String getFaceId(int position) {
        return faces.get(position).id;
    }

    public void setListeners(@NotNull View.OnLongClickListener l, SelectionListener selectionListener) {
        longClickListener = l;
        listener = selectionListener;
    }

    /**
     * Only the appended range is announced, so existing rows are not rebound; with 10 faces and 5
     * new ones, positions 10 to 14 are inserted.
     */
    public void addFaces(List<WatchFace> newFaces) {
        int oldSize = faces.size();
        faces.addAll(newFaces);
        notifyItemRangeInserted(oldSize, newFaces.size());
    }

    /**
     * Writes a flag for each current position, then redraws every row so their check views follow.
     */
    public void selectAll(boolean select) {
        for (int i = 0; i < faces.size(); i++) {
            selectedItems.put(i, select);
        }
        notifyDataSetChanged();
    }

    /**
     * With null the list is cleared, and the view is told either way.
     */
    public void setFaces(List<WatchFace> faces) {
        this.faces.clear();
        if (faces != null) {
            this.faces.addAll(faces);
        }
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return faces.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The face's type field doubles as the view type, which is what lets a face become a
        // banner row.
        return faces.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position goes under the mImageView key so a tap in selection mode can find which
        // entry to toggle.
        if (holder instanceof FaceHolder) {
            ((FaceHolder) holder).itemView.setTag(R.id.mImageView, position);
            ((FaceHolder) holder).bind(faces.get(position), sourceMode, selectionMode, selectedItems.get(position, false));
        } else if (holder instanceof FaceFeedBannerHolder) {
            ((FaceFeedBannerHolder) holder).bind(faces.get(position));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == BANNER_VIEW_TYPE) {
            View itemView = inflater.inflate(R.layout.layout_face_banner, parent, false);
            return new FaceFeedBannerHolder(itemView);
        }
        View itemView = inflater.inflate(R.layout.layout_face, parent, false);
        itemView.findViewById(R.id.mStateView).setVisibility(sourceMode == MODE_PREVIEW ? View.GONE : View.VISIBLE);
        // Every face row shares this adapter as its click listener, and onClick chooses between
        // toggling and opening by the current mode.
        itemView.setOnClickListener(this);
        if (longClickListener != null) itemView.setOnLongClickListener(longClickListener);
        return new FaceHolder(itemView);
    }

    @Override
    public void onClick(View view) {
        if (selectionMode) {
            int pos = (int) view.getTag(R.id.mImageView);
            // Inverts the stored flag for the tapped position, so an unset position becomes
            // selected on its first tap.
            boolean checked = !selectedItems.get(pos);
            selectedItems.put(pos, checked);
            // The check view is updated in place instead of rebinding the row.
            view.findViewById(R.id.checkView).setSelected(checked);
            if (listener != null) {
                listener.onSelectionChanged();
            }
        } else {
            // Expects the row's plain tag to hold the WatchFace, separate from the keyed position
            // tag.
            WatchFace watchFace = (WatchFace) view.getTag();

            Bundle bundle = new Bundle();
            bundle.putSerializable("face_bean", watchFace);
            bundle.putInt("face_from", sourceMode == MODE_PREVIEW ? 22 : 11);

            Class clz = FaceBleInfoFragment.class;
            DeviceModel2 mDeviceModel = DeviceManager.getInstance().getCurrentDevice();

            // With no current device nothing is opened and the tap has no effect.
            if (mDeviceModel != null) {
                // The photo check comes first, so a photo face opens the photo screen on any
                // device; otherwise Wear OS is tested, then isNormeZo, and the default is the BLE
                // info screen.
                if (watchFace.isPhotoFace()) {
                    clz = FacePhotoFragment.class;
                } else if (mDeviceModel.isWearOs()) {
                    clz = FaceInfoOsFragment.class;
                } else if (mDeviceModel.isNormeZo()) {
                    clz = FaceHMInfoFragment.class;
                } else {
                    clz = FaceBleInfoFragment.class;
                }
                FragmentParams params = new FragmentParams.Builder().setFragmentClass(clz).setArguments(bundle).setAddToBackStack(true).build();
                SessionManager.getInstance().startCommonFragment(view.getContext(), params, true);
            }
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

}
