/*
 * Maps each alert source to a one-byte code. The constructor stores the code in mValue, and
 * getValue returns it. Codes are written out explicitly rather than taken from position. No
 * constant has 0x0A or 0x0B, so ordinal() and getValue() agree up to index 9 and differ from index
 * 10 onward.
 */
package com.xiaomi.hm.health.bt.profile.alert;

public enum HMAlertApp {
    WECHAT((byte)0),
    QQ((byte) 0x01),
    MTALKING((byte) 0x02),
    FACEBOOK((byte) 0x03),
    TWITTER((byte) 0x04),
    MSPORT((byte) 0x05),
    SNAPCHAT((byte) 0x06),
    WHATSAPP((byte) 0x07),
    WEIBO((byte) 0x08),
    TAOBAO((byte) 0x09),
    INSTAGRAM((byte) 0x0C),
    MOMO((byte) 0x0D),
    QIANNIU((byte) 0x0E),
    TIEBA((byte) 0x0F),
    ZHIFUBAO((byte) 0x10),
    QQZONE((byte) 0x11),
    XIANYU((byte) 0x12),
    JD((byte) 0x13),
    DINGDING((byte) 0x14),
    CALENDAR((byte) 0x15),
    FMESSENGER((byte) 0x16),
    VIBER((byte) 0x17),
    LINE((byte) 0x18),
    MESSENGER((byte) 0x19),
    KAKAOTALK((byte) 0x1A),
    SKYPE((byte) 0x1B),
    VKONTAKTE((byte) 0x1C),
    POKEMON((byte) 0x1D),
    HANGOUTS((byte) 0x1E),
    MISHOP((byte) 0x1F),
    TIM((byte) 0x20),
    YOUTUBE((byte) 0x21),
    AMAZFIT((byte) 0x22),
    WEATHER_ALERT((byte) 0x23),

    CARE((byte) 0x24),
    PHONE_ALRM((byte) 0x25),
    MI_JIA((byte) 0x26),
    /**
     * Negative codes fit in the signed byte; read as an unsigned byte, -2 is 0xFE and -1 is 0xFF.
     */
    HONGBAO((byte) -2),
    GENERIC((byte) -1);

    /**
     * Each constant is one shared instance, so assigning to this public field changes what
     * getValue returns everywhere in the program.
     */
    public byte mValue = 0;

    HMAlertApp(byte value) {
        this.mValue = value;
    }

    public byte getValue() {
        return mValue;
    }
}
