/*
 * Plain data holder: a status code and message, plus a result whose list carries serializable
 * entries of country, name and pinyin strings.
 */
package com.xiaomi.wearable.start.region.data;

import java.io.Serializable;
import java.util.List;

public class CountryBean {

    public int code;
    public String message;
    public Result result;

    public static class Result {
        public List<CountryItem> list;
    }

    public static class CountryItem implements Serializable {
        public String country;
        public String name;
        public String pinyin;
    }
}
