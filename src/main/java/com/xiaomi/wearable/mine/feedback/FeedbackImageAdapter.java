/*
 * Feeds the horizontal attachment strip: one tile per image path, plus an add tile at the end
 * while fewer than three images are attached. Each tile's tag holds its image path, or null for
 * the add tile. A shared click handler passes the view and tag to the listener, so the fragment
 * can tell adding from removing. New images go to the front of the list, and removing one deletes
 * its matching log copy file. Changes that cross the three-image limit trigger a full refresh,
 * because the add tile appears or disappears in the same step.
 */
package com.xiaomi.wearable.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable2.R;

import java.io.File;
import java.util.ArrayList;

import framework.lib.module.core.listener.OnItemClickListener;

public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ImageViewHolder> implements View.OnClickListener {

    private final OnItemClickListener listener;
    private final LayoutInflater inflater;

    /**
     * Attachment cap; once it is reached, getItemCount stops reserving a slot for the add tile.
     */
    private final int maxImageCount = 3;
    /**
     * View type for an image tile; 0 marks the add tile.
     */
    private final int imageViewType = 17;

    private ArrayList<String> imagePaths = new ArrayList<>();

    FeedbackImageAdapter(Context context, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * The last position is the add tile only while below the cap. For example, 2 images give a
     * count of 3 with the add tile at position 2; 3 images give a count of 3 with no add tile.
     */
    private boolean isAddButtonPosition(int position) {
        return position == getItemCount() - 1 && imagePaths.size() < maxImageCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType != imageViewType) {
            // The null tag lets the click handler recognize the add tile.
            holder.itemView.setTag(null);
            return;
        }

        holder.itemView.setTag(imagePaths.get(position));
        Picasso.get().load(new File(imagePaths.get(position))).fit().centerCrop().into(((ImageView) holder.itemView.findViewById(R.id.feedback_imgview)));

    }

    void addImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Inserting at index 0 keeps the newest image first and the add tile last. Going from 2 to
        // 3 images turns the add tile into an image tile while the count stays 3, so a single
        // insert notice would not match and the whole set is refreshed.
        imagePaths.add(0, path);
        if (imagePaths.size() < maxImageCount) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    void removeImage(String originImgPath, String logPathStr) {
        if (TextUtils.isEmpty(originImgPath)) {
            return;
        }

        int position = imagePaths.indexOf(originImgPath);
        if (position >= 0) {
            // Fullness is read before removing. Going from 3 to 2 images brings the add tile back
            // with the count still 3, which needs a full refresh. Below the cap the count drops by
            // one, so a single removal is reported.
            boolean wasFull = imagePaths.size() >= maxImageCount;
            imagePaths.remove(originImgPath);
            FileUtil.deletePath(logPathStr);
            if (wasFull) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = imagePaths.size();
        if (size >= maxImageCount) {
            return maxImageCount;
        }
        return size + 1;
    }

    @Override
    public void onClick(View view) {
        // The tag set in onBindViewHolder is forwarded; one handler serves every tile.
        listener.onItemClick(view, view.getTag());
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int type = viewType;
        View rootView = inflater.inflate(
                type == imageViewType ? R.layout.feedback_img_item : R.layout.feedback_img_add, parent, false);
        rootView.setOnClickListener(this);
        return new ImageViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        return isAddButtonPosition(position) ? 0 : imageViewType;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

}
