/*
 * Health news feed: a more value and a list of articles with titles, a picture, tags, answer and
 * browse counts, and a web page URL.
 */
package com.xiaomi.wearable.http.resp.health;

import java.util.List;

public class HealthNews {

    public String more;
    public List<New> list;

    public class New {
        public String id;
        public String title;
        public String subTitle;
        public String picUrl;
        public int type;
        public String[] tags;
        public long answerCount;
        public long browseCount;
        public String h5Url;
    }
}
