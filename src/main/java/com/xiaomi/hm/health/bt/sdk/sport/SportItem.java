package com.xiaomi.hm.health.bt.sdk.sport;

public class SportItem {
}
