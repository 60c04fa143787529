package com.xiaomi.hm.health.bt.profile.menstruation;

public class MenstruationConfig {
}
