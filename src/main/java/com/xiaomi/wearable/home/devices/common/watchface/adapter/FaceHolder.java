/*
 * Binds one watch face to a list row: its name, its icon, and either a selection check mark or an
 * install status label, chosen by the device theme and the row type.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceProgressView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;

public class FaceHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.mImageView)
    FaceImageView mImageView;
    @BindView(R.id.mNameView)
    TextView mNameView;
    @BindView(R.id.mStateView)
    TextView mStatView;
    @BindView(R.id.mTagView)
    View mTagView;
    @BindView(R.id.mProgressView)
    FaceProgressView mProgressView;
    @BindView(R.id.checkView)
    View checkView;

    private final boolean isLightTheme;
    private final Context context;

    public FaceHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // The theme flag is read once, from whichever device is current when the holder is
        // created, and later binds do not check it again.
        isLightTheme = DeviceManager.getInstance().getCurrentDevice().isLightTheme();
    }

    public void bind(WatchFace effectBean, int type, boolean showCheckView, boolean checked) {
        mNameView.setText(effectBean.name);
        FaceImageView imageView = mImageView;
        mTagView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mTagView.setVisibility(View.GONE);
        mNameView.setText(effectBean.name);
        // In the light theme the status label is hidden, and the check mark shows only when
        // showCheckView is set, selected according to checked.
        if (isLightTheme) {
            mStatView.setVisibility(View.GONE);
            checkView.setVisibility(showCheckView ? View.VISIBLE : View.GONE);
            if (showCheckView) {
                checkView.setSelected(checked);
            }
        } else {
            if (type == 2) {
                checkView.setVisibility(View.GONE);
                // Status priority: a hidden face shows Update, otherwise an installed one shows
                // Installed, otherwise Not installed; a face that is both hidden and installed
                // still shows Update.
                boolean isHide = FaceUtil.isFaceHidden(effectBean);
                boolean isOld = FaceUtil.isInstalled(effectBean.id);
                mStatView.setText(isHide ? R.string.common_update : (isOld ? R.string.common_installed : R.string.common_not_installed));
                // Green marks Update or Installed, and blue marks Not installed.
                mStatView.setTextColor(ContextCompat.getColor(context, (isHide || isOld) ? R.color.green : R.color.blue));
            }
        }
        // The bound face is stored as the row's tag, so code that holds the item view can get the
        // face back.
        itemView.setTag(effectBean);
        FaceUtil.loadFaceIcon(effectBean, imageView, false);
    }
}
