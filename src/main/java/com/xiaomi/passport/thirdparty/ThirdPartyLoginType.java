/*
 * String codes for third-party login providers, held as plain constants rather than an enum, so
 * they are passed and compared as raw strings.
 */
package com.xiaomi.passport.thirdparty;

public class ThirdPartyLoginType {
    public static final String FACEBOOK = "FB";
    public static final String WECHAT = "WEIXIN";
    public static final String QQ = "OPEN_QQ";
    public static final String WEIBO = "SINA_WEIBO";
    public static final String TAOBAO = "TAOBAO";
}
