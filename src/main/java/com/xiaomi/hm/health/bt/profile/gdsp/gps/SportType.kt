package com.xiaomi.hm.health.bt.profile.gdsp.gps

/** A kind of workout as the band numbers it (the value the band is sent). */
class SportType(val value: Int)
