/*
 * Shows the sport type the connected device reports as current. refresh reads the device sport
 * config, asks FitnessSportManager for that device's sport type and, for any nonzero type, puts
 * the matching icon and type name into the two views found once in the constructor. Nothing is
 * cached between refreshes, so every call reads the config again.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiaomi.wearable2.R;

import device.base.DeviceModel2;
import fitness.sport.pace.FitnessSportManager;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;

/**
 * @description:首页数据展示运动类型图标
 */

public class CurrentSportViewHolder extends BaseViewHolder {

    /**
     * Used only to resolve the drawable resource for the sport icon.
     */
    private Context context;
    private ImageView sportIcon;
    private TextView sportTitleText;

    public CurrentSportViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        sportIcon = itemView.findViewById(R.id.img_sport);
        sportTitleText = itemView.findViewById(R.id.title_sport);
    }

    /**
     * Mode 0 leaves the icon and title as they were.
     */
    private void showSport(int mode) {
        if (mode == 0) {
            return;
        }
        // The icon and the name are looked up in HrZoneHelper with the same mode, so the two views
        // always describe one sport.
        int drawableId = HrZoneHelper.getSportIconRes(mode);
        Drawable sportDrawable = context.getResources().getDrawable(drawableId);
        sportIcon.setImageDrawable(sportDrawable);
        sportTitleText.setText(HrZoneHelper.getSportTypeNameRes(mode));
    }

    /**
     * With no device sport config there is nothing to show, and the views keep their previous
     * content.
     */
    private void loadCurrentSport() {
        int sportMode;
        DeviceModel2 deviceConfig = HrZoneHelper.getSportDataConfig();
        if (deviceConfig == null) {
            return;
        }
        sportMode = FitnessSportManager.getInstance(deviceConfig).getSportType();

        showSport(sportMode);
    }

    public void refresh() {
        loadCurrentSport();
    }

}
