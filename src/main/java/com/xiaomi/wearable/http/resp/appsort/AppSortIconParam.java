/*
 * Builds a request parameter from a model and the first field of each ProtoTypes.Name, in list
 * order. Duplicates are kept, an empty list gives empty ids, and a null list throws on size().
 */
package com.xiaomi.wearable.http.resp.appsort;

import java.util.ArrayList;
import java.util.List;

import proto.payload.ProtoTypes;

public class AppSortIconParam {
    private ArrayList<String> ids = new ArrayList<>();
    public String model;

    private AppSortIconParam(String model) {
        this.model = model;
    }

    public static AppSortIconParam generateParam(List<ProtoTypes.Name> data, String model) {
        AppSortIconParam param = new AppSortIconParam(model);
        int size = data.size();
        for (int i = 0; i < size; i++) {
            ProtoTypes.Name value = data.get(i);
            param.ids.add(value.first);
        }
        return param;
    }
}
