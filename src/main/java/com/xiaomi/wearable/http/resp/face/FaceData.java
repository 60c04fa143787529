/*
 * Describes one watch face as parsed from a face-service response, plus nested types for its
 * editable styling. toMarket packs the package name, config file, package hash and version code
 * into a DataMessages envelope and logs the record. toString prints most fields but leaves out
 * id_v2, ble_ext and firmware_version. BleExt holds the editing options: its predicates decide
 * from type, bg_img, support_element_colour and the function and icon arrays whether a feature
 * applies, and getStyleUrl looks up a style by id in bg_styles.
 */
package com.xiaomi.wearable.http.resp.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;

import java.io.Serializable;
import java.util.ArrayList;

import proto.payload.DataMessages;

import org.jetbrains.annotations.NotNull;

public class FaceData {
    public String publish_name;
    public String display_name;
    public String icon;
    public String number;
    public String model;
    public String id;
    public String id_v2;
    public int position;
    public int viewCount;
    public int downloadCount;
    public String file_hash;
    public String config_file;
    public String package_name;
    public String package_name_hash;
    public long file_size;
    public long version_code;
    public String introduction;

    public BleExt ble_ext;

    public String firmware_version;

    /**
     * The envelope holds one Value with mode 1, text set to package_name and label set to
     * config_file. Its blob is a Record keyed by package_name, with package_name_hash as its
     * sha256 and version_code as its revision.
     */
    public DataMessages.Envelope toMarket() {
        DataMessages.Envelope envelope = new DataMessages.Envelope();
        DataMessages.Value item = new DataMessages.Value();
        item.mode = 1;
        item.setText(package_name);
        item.setLabel(config_file);

        DataMessages.Record record = new DataMessages.Record();
        record.key = package_name;
        record.sha256 = package_name_hash;
        record.revision = version_code;
        item.setBlob(record);

        envelope.setItem(item);
        // The log line goes through toString, so it shows only the fields listed there and not
        // ble_ext.
        LogUtils2.logInfo("FaceDetailResp", "toMarket: " + toString());
        return envelope;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "publish_name='" + publish_name + '\'' +
                ", display_name='" + display_name + '\'' +
                ", icon='" + icon + '\'' +
                ", number='" + number + '\'' +
                ", model='" + model + '\'' +
                ", id=" + id +
                ", position=" + position +
                ", viewCount=" + viewCount +
                ", downloadCount=" + downloadCount +
                ", file_hash='" + file_hash + '\'' +
                ", config_file='" + config_file + '\'' +
                ", package_name='" + package_name + '\'' +
                ", package_name_hash='" + package_name_hash + '\'' +
                ", file_size=" + file_size +
                ", version_code=" + version_code +
                ", introduction='" + introduction + '\'' +
                '}';
    }

    /**
     * One function entry with an id, a list of nested ids and an x, y position; its toString
     * leaves out the coordinates.
     */
    public static class Functions {
        public int id;
        public ArrayList<IdList> id_list;
        public float x, y;

        @Override
        @NotNull
        public String toString() {
            return "Functions{" +
                    "id=" + id +
                    ", id_list=" + id_list +
                    '}';
        }
    }

    public static class IdList {
        public int id;
    }

    public static class BgStyle implements Parcelable {
        public String id;
        public String style;

        /**
         * Reads in the order writeToParcel writes, id then style; changing one order without the
         * other would swap the two values.
         */
        public BgStyle(Parcel in) {
            id = in.readString();
            style = in.readString();
        }

        /**
         * The no-argument constructor leaves id and style null.
         */
        public BgStyle() {
        }

        public static final Creator<BgStyle> CREATOR = new Creator<BgStyle>() {
            @Override
            public BgStyle createFromParcel(Parcel in) {
                return new BgStyle(in);
            }

            @Override
            public BgStyle[] newArray(int size) {
                return new BgStyle[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(style);
        }
    }

    /**
     * Editing options for a face; the methods below derive feature flags from these raw fields.
     */
    public static class BleExt implements Serializable {
        public int type;
        public String bottom_background;
        public String upper_background;
        public String[] element_colours;
        public String[] bg_colors;
        public int bg_img;
        public int support_element_colour;
        public BgStyle[] bg_styles;
        public int[] icon_color;
        public int[] icon_style;
        public Functions[] functions;

        /**
         * Any nonzero type marks the face editable; only 0 means not editable.
         */
        public boolean canEdit() {
            return type != 0;
        }

        /**
         * Only the value 1 counts, so 0, 2 or any other value gives false.
         */
        public boolean hasBgImg() {
            return bg_img == 1;
        }

        public boolean hasBgColor() {
            return false;
        }

        /**
         * Linear search of bg_styles for the first entry whose id equals styleId. Returns an empty
         * string when the array is null or nothing matches, so the result is null only if the
         * matched entry's style is null. styleId must be non-null because equals is called on it,
         * and an entry with a null id never matches.
         */
        public String getStyleUrl(@NotNull String styleId) {
            if (bg_styles == null) {
                return "";
            }
            for (BgStyle bgStyle: bg_styles) {
                if (styleId.equals(bgStyle.id)) {
                    return bgStyle.style;
                }
            }
            return "";
        }

        /**
         * Needs both an editable type and a nonzero support_element_colour; for example type 2
         * with support_element_colour 0 gives false.
         */
        public boolean hasSpirit() {
            return canEdit() && support_element_colour != 0;
        }

        /**
         * True only when functions, icon_color and icon_style are all non-null and non-empty and
         * FaceUtil.needsSupportDataRequest() also returns true. The null checks come before the
         * length checks, so a null array short-circuits to false before any length is read.
         */
        public boolean hasFun() {
            if (functions != null && functions.length > 0 && icon_color != null && icon_style != null
                    && icon_color.length > 0 && icon_style.length > 0 && FaceUtil.needsSupportDataRequest()) {
                return true;
            }
            return false;
        }

        /**
         * Leaves out the colour, style and function arrays, so two differently styled faces can
         * print the same.
         */
        @Override
        @NotNull
        public String toString() {
            return "BleExt{" +
                    "type=" + type +
                    ", bottom_background='" + bottom_background + '\'' +
                    ", upper_background='" + upper_background + '\'' +
                    ", bg_img=" + bg_img +
                    '}';
        }
    }
}
