/*
 * Request parameter that holds a model and the ids of a list of watch faces; it can only be built
 * through generateParam.
 */
package com.xiaomi.wearable.http.resp.face;

import com.xiaomi.wearable.common.device.bean.WatchFace;

import java.util.ArrayList;
import java.util.List;

public class FaceParam {
    public String model;
    private ArrayList<String> ids = new ArrayList<>();

    private FaceParam(String model) {
        this.model = model;
    }

    /**
     * Copies each face's id in list order and keeps duplicates and null ids; a null list throws on
     * size().
     */
    public static FaceParam generateParam(List<WatchFace> list, String model) {
        FaceParam param = new FaceParam(model);
        for (int i = 0, size = list.size(); i < size; i++) {
            param.ids.add(list.get(i).id);
        }
        return param;
    }
}
