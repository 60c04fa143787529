/*
 * Holds the banner and tab lists of a watch-face category page and reports whether each is
 * present. Only the first tab is ever examined. hasStyledFaceList checks that tab's style and face
 * list, and toWatchFaces turns that list into WatchFace beans.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.http.resp.face.FaceBannerResp;
import com.xiaomi.wearable.http.resp.face.FaceData;
import com.xiaomi.wearable.http.resp.face.FaceTabResp;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FaceKindData {
    public List<FaceBannerResp.DataBean> banners;
    public List<FaceTabResp.DataBean> tabs;

    /**
     * Banners stay null here, so hasBanners is false for a result built this way.
     */
    public static @NotNull FaceKindData fromTabResp(@NotNull FaceTabResp resp) {
        FaceKindData faceKindData = new FaceKindData();
        faceKindData.tabs = resp.data;
        return faceKindData;
    }

    public boolean hasBanners() {
        return banners != null && !banners.isEmpty();
    }

    public boolean hasTabs() {
        return tabs != null && !tabs.isEmpty();
    }

    /**
     * True only when the first tab has style 1 and a non-empty face list.
     */
    public boolean hasStyledFaceList() {
        return hasTabs() && tabs.get(0).style == 1 && tabs.get(0).list != null && !tabs.get(0).list.isEmpty();
    }

    /**
     * Reads tabs.get(0).list without checks, so it needs hasStyledFaceList to be true first; with
     * null tabs it throws NullPointerException.
     */
    public static ArrayList<WatchFace> toWatchFaces(FaceKindData faceKind) {
        List<FaceData> list = faceKind.tabs.get(0).list;
        ArrayList<WatchFace> faceList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            faceList.add(WatchFace.getBean(list.get(i)));
        }
        return faceList;
    }
}
