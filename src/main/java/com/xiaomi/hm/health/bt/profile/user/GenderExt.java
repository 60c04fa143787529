package com.xiaomi.hm.health.bt.profile.user;

public enum GenderExt {
    UNSPECIFIED, MALE, FEMALE
}
