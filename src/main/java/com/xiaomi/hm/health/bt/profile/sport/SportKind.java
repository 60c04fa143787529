package com.xiaomi.hm.health.bt.profile.sport;

public class SportKind {
}
