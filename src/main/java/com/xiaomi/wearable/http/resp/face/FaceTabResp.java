/*
 * Response with a list of tabs, each holding its id, name, banner, a style code, type codes and
 * its faces.
 */
package com.xiaomi.wearable.http.resp.face;

import java.util.List;

public class FaceTabResp extends FaceResp {

    public List<DataBean> data;

    public static class DataBean {
        public int tab_id;
        public String tab_name;
        public String banner;
        public int style;
        public int tab_type;
        public int type;
        public List<FaceData> list;
    }
}
