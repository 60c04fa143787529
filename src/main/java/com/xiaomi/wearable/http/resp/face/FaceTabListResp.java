/*
 * Response with one tab: its id, name, banner, type codes and the list of faces in it.
 */
package com.xiaomi.wearable.http.resp.face;

import java.util.List;

public class FaceTabListResp extends FaceResp {

    public DataBean data;

    public static class DataBean {

        public int tab_id;
        public String tab_name;
        public String banner;
        public int tab_type;
        public int type;
        public List<FaceData> list;
    }
}
