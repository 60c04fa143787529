/*
 * Holds one row for SportBehaviorAdapter: either a plain row built from a title, a right-side text
 * and a trend, or a header row built from a score value and an effect level, with type telling
 * which. It can travel through a Parcel. writeToParcel and the Parcel constructor use the same
 * field order (title, unit, trend, type, value, effectLevel) and must stay in step. The click
 * listener is not written, so a copy read back from a Parcel has none, and its row shows no arrow
 * and takes no clicks.
 */
package com.xiaomi.wearable.data.sportmodel.summary.recycler;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SportBehaviorModel implements Parcelable {
    public static final int TYPE_PLAIN = 0; //普通
    public static final int TYPE_MARKED = 1; //头部（运动负荷与训练效果）
    public static final int TREND_NONE = 0; //图标 - 无
    public static final int TREND_UP = 1; //图标 - 上升
    public static final int TREND_DOWN = 2; //图标 - 下降


    public String title; //标题-左侧
    public String unit; //单位label，也可以是别的文本，依布局而异，但保持画面右侧
    public int trend;  //0：无变化，1：上升，2：下降
    public int type; //0：普通，1：头部
    public float value; //运动负荷
    public int effectLevel; //训练效果
    public View.OnClickListener clickListener; //点击监听
    /**
     * Fields this constructor does not set keep Java defaults: value is 0 and effectLevel is 0.
     */
    public SportBehaviorModel(int type,String title,String unit,int trend) {
        this.type = type;
        this.title = title;
        this.unit = unit;
        this.trend = trend;
    }
    /**
     * Header form: title and unit stay null, and trend is 0, which is TREND_NONE.
     */
    public SportBehaviorModel(int type,float value,int effectLevel) {
        this.type = type;
        this.value = value;
        this.effectLevel = effectLevel;
    }
    protected SportBehaviorModel(Parcel in) {
        title = in.readString();
        unit = in.readString();
        trend = in.readInt();
        type = in.readInt();
        value = in.readFloat();
        effectLevel = in.readInt();
    }

    public static final Creator<SportBehaviorModel> CREATOR = new Creator<SportBehaviorModel>() {
        @Override
        public SportBehaviorModel createFromParcel(Parcel in) {
            return new SportBehaviorModel(in);
        }

        @Override
        public SportBehaviorModel[] newArray(int size) {
            return new SportBehaviorModel[size];
        }
    };

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(unit);
        dest.writeInt(trend);
        dest.writeInt(type);
        dest.writeFloat(value);
        dest.writeInt(effectLevel);
    }
}
