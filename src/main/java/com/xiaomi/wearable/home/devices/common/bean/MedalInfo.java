/*
 * Maps a medal type code to an icon and a localized label at construction. Only codes 2, 21 and 23
 * get an icon and a label. For any other code iconRes stays 0 and label stays null, while type is
 * stored in every case. Labels are read through WearableApplication.getInstance(), so the
 * application instance must exist.
 */
package com.xiaomi.wearable.home.devices.common.bean;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

public class MedalInfo {
    private int iconRes;
    private String label;
    private int type;

    public MedalInfo(int type) {
        this.type = type;
        // 2 gets the calorie medal. 21 skips the middle branch and lands in the final else, which
        // gives the running medal. 23 passes the middle test and gets the swim medal.
        if (type == 2) {
            this.iconRes = R.drawable.medal_calorie;
            this.label = WearableApplication.getInstance().getString(R.string.data_type_calorie);
        } else if (type != 21) {
            if (type == 23) {
                this.iconRes = R.drawable.medal_swim;
                this.label = WearableApplication.getInstance().getString(R.string.data_type_swim_indoor);
            }
        } else {
            this.iconRes = R.drawable.medal_running;
            this.label = WearableApplication.getInstance().getString(R.string.data_type_run_indoor);
        }
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getLabel() {
        return this.label;
    }

    public int getType() {
        return this.type;
    }
}
