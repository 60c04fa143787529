/*
 * Response whose data is a list of tab entries, each with a tab id, name, banner and two type
 * codes.
 */
package com.xiaomi.wearable.http.resp.face;

import java.util.List;

public class FaceBannerResp extends FaceResp {

    public List<DataBean> data;

    public static class DataBean {
        public int tab_id;
        public String tab_name;
        public String banner;
        public int tab_type;
        public int type;
    }
}
