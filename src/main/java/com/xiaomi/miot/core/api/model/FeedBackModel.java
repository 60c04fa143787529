/*
 * Feedback submission model with device and app version details, contact info, content, a log file
 * reference and tag ids.
 */
package com.xiaomi.miot.core.api.model;

import java.io.Serializable;
import java.util.List;

public class FeedBackModel {

    public String did;
    public String model;
    public String fw_version;
    public String version_name;
    public long version_code;
    /**
     * Every new instance starts with platform 1.
     */
    public int platform = 1;
    public Contact contact;
    public String  content;
    public String logfile;
    public int mi_tag_id;
    public int mi_wide_tag_id;
    public List<String> tags;

    public static class Contact {
        public String name;
        public String phone;
        public String email;
    }

    /**
     * These classes are inner, not static, so each FeedBackType needs an enclosing FeedBackModel
     * and each SubTypeItem needs a FeedBackType.
     */
    public class FeedBackType implements Serializable {

        public int wideTagId;
        public String wideTagContent;
        public List<SubTypeItem> tagList;

        public class SubTypeItem implements Serializable {
            public int tagId;
            public String showContent;
        }
    }

}
