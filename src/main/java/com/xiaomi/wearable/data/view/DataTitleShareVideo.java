/*
 * Title bar for the video share screen with back, download-share, more and volume icons. Only the
 * XML constructor exists; it inflates the layout into this view, and onFinishInflate finds the
 * children and connects their clicks. Volume state lives in volumeOn, which starts true. Each
 * volume click flips it, swaps the icon and then passes the new state to the
 * TitleBarClickListener. A back click is passed on as onBack.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.wearable2.R;

public class DataTitleShareVideo extends RelativeLayout {
    ImageView backView;
    ImageView downShareView;
    ImageView moreView;
    ImageView volumeView;
    /**
     * Public and also readable through getVolumeFlag. The icon is updated only through
     * toggleVolumeIcon.
     */
    public boolean volumeOn = true;
    TitleBarClickListener listener;

    public DataTitleShareVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_share_video,  this);
    }

    /**
     * Calling this directly changes the flag and the icon but does not notify the listener; only
     * the volume click does that.
     */
    public void toggleVolumeIcon() {
        volumeOn = !volumeOn;
        volumeView.setImageResource(volumeOn ? R.drawable.ic_volume_up_black_24dp: R.drawable.ic_volume_off_black_24dp);
    }

    public boolean getVolumeFlag() {
        return volumeOn;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = findViewById(R.id.img_back_white);
        downShareView = findViewById(R.id.img_down_share);
        moreView = findViewById(R.id.img_more);
        volumeView = findViewById(R.id.img_volume);
        // The debouncing listener ignores repeat clicks in quick succession, so one tap flips the
        // volume only once.
        volumeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                // The flag is toggled before the listener call, so onVolumeChanged receives the
                // state that is now shown.
                toggleVolumeIcon();
                if (listener != null) {
                    listener.onVolumeChanged(volumeOn);
                }
            }
        });
        backView.setOnClickListener(new com.xiaomi.viewlib.banner.OnClickListener() {
            @Override
            public void onViewClick(final View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        downShareView.setOnClickListener(new com.xiaomi.viewlib.banner.OnClickListener() {
            @Override
            public void onViewClick(final View v) {
                if (listener != null) {
                }
            }
        });
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receiver for back clicks and volume changes.
     */
    public interface TitleBarClickListener {
        void onBack();
        void onVolumeChanged(boolean on);
    }
}
