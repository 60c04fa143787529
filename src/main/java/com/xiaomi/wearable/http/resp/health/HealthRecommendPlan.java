/*
 * Holds one recommended plan with its id, type, name, texts, banner and icon images, joinUserTota
 * count and time span, plus a more value.
 */
package com.xiaomi.wearable.http.resp.health;

public class HealthRecommendPlan {
    public Recommend recommend;
    public String more;

    public class Recommend {
        public int id;
        public String planType;
        public String name;
        public String brief;
        public String planBanner;
        public String planBannerBig;
        public String planIcon;
        public long joinUserTota;
        public String timespan;
        public String description;
    }
}
