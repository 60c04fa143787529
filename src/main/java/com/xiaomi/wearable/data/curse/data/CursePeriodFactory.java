/*
 * Returns a new, empty, mutable ArrayList of periods on each call, so no two callers share a list.
 */
package com.xiaomi.wearable.data.curse.data;

import com.xiaomi.miot.core.api.model.CursePeriodRes;

import java.util.ArrayList;
import java.util.List;

public class CursePeriodFactory {

    public static List<CursePeriodRes.Result.Period> createPeriodList() {
        return new ArrayList<>();
    }

}
