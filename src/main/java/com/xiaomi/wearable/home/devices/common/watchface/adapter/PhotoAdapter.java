/*
 * Shows up to nine photos in a grid, plus a trailing add button while there is room. The item
 * count and isAddButtonPosition both rely on maxCount. Changes that make the add button appear or
 * disappear therefore redraw the whole grid, while other changes notify single rows. Taps on any
 * image go to a ViewObjectListener with the image's tag: the PhotoBean for a photo, null for the
 * add button.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.db.table.PhotoBean;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView;
import com.xiaomi.wearable2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.callback.ViewObjectListener;

public class PhotoAdapter extends RecyclerView.Adapter<FaceImgHolder> implements View.OnClickListener {

    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<PhotoBean> photos = new ArrayList<>();
    /**
     * Cap on photos; once reached the add slot is dropped from the grid.
     */
    private final int maxCount = 9;
    private ViewObjectListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a rounded, bordered background for the add slot, sized to the image view, that fills
     * with the pressed colour while touched.
     */
    private StateListDrawable createPlaceholderDrawable(FaceImageView imageView) {
        StateListDrawable dr = new StateListDrawable();
        GradientDrawable oval = new GradientDrawable();
        oval.setSize(imageView.getW(), imageView.getH());
        int borderColor = ContextCompat.getColor(context, R.color.face_border_bg_color);

        GradientDrawable oval2 = new GradientDrawable();
        oval2.setColor(ContextCompat.getColor(context, R.color.common_item_pressed_bg_color));
        oval2.setCornerRadius(FaceIcon.radius);
        oval2.setStroke(FaceIcon.borderWidth, borderColor);
        oval2.setSize(imageView.getW(), imageView.getH());

        // StateListDrawable picks the first state set that matches, so the pressed entry must be
        // added before the empty catch-all set.
        dr.addState(new int[]{android.R.attr.state_pressed}, oval2);

        oval.setCornerRadius(FaceIcon.radius);
        oval.setStroke(FaceIcon.borderWidth, borderColor);
        dr.addState(new int[0], oval);
        return dr;
    }

    public PhotoBean removePhoto(int index) {
        PhotoBean remove = photos.remove(index);
        // A full redraw is needed because dropping from nine photos to eight brings the add slot
        // back.
        notifyDataSetChanged();
        return remove;
    }

    public void replacePhoto(int position, PhotoBean info) {
        // Edits the stored bean in place, so any holder of that bean, including a caller of
        // getPhotos, sees the new path and extra.
        PhotoBean bean = photos.get(position);
        bean.setPath(info.getPath());
        bean.setExtra(info.getExtra());
        notifyItemChanged(position);
    }

    public void addPhoto(PhotoBean photoBean) {
        photos.add(photoBean);
        // Below nine the new photo simply takes the add slot's position; at nine the add slot
        // vanishes, so every row is redrawn.
        if (photos.size() < 9) {
            notifyItemInserted(photos.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FaceImgHolder holder, int position) {
        FaceImageView imageView = holder.mImageView;
        if (isAddButtonPosition(position)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackground(createPlaceholderDrawable(imageView));
            imageView.setImageResource(R.drawable.add_device_home_icon);
            // A null tag tells the listener the add slot was tapped.
            imageView.setTag(null);
        } else {
            imageView.setBackground(null);
            imageView.setTag(photos.get(position));
            // The position is kept under a separate key so handlers can locate the photo without
            // searching the list.
            imageView.setTag(R.id.mImageView, position);
            FaceUtil.loadFileIconWithPlaceholder(new File(photos.get(position).getPath()), imageView, false);
        }
    }

    private boolean isAddButtonPosition(int position) {
        // For 3 photos the count is 4 and position 3 is the add slot; for 9 photos the count is 9
        // and no position qualifies.
        return position == getItemCount() - 1 && photos.size() < maxCount;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    public void setListener(ViewObjectListener listener) {
        this.listener = listener;
    }

    public ArrayList<PhotoBean> getPhotos() {
        // Returns the adapter's live list, so outside changes affect the grid without any
        // notification.
        return photos;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    // one extra slot for the add button until the list is full
    @Override
    public int getItemCount() {
        return photos.size() >= maxCount ? maxCount : photos.size() + 1;
    }

    @Override
    public void onClick(View v) {
        // Requires setListener to have been called before the first tap.
        listener.onItemBound(v, v.getTag());
    }

    @Override
    @NonNull
    public FaceImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_face_img, parent, false);
        FaceImgHolder holder = new FaceImgHolder(itemView);
        // Only the image view listens, so taps elsewhere in the row do nothing.
        holder.mImageView.setOnClickListener(this);
        return holder;
    }

}
