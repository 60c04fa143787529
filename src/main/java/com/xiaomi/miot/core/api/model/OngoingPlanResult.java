/*
 * Wraps a list of OngoingPlanModel entries, one per plan.
 */
package com.xiaomi.miot.core.api.model;

import java.util.List;

public class OngoingPlanResult {
    public List<OngoingPlanModel> list;
}
