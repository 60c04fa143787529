package com.xiaomi.wear.common.fitness.data.statistics;

import com.xiaomi.miot.core.api.model.CommonResult;

import java.util.List;

/**
 * The statistics API's answer to one query: its code and message with the items.
 */
public class StatisticsResult extends CommonResult<List<StatisticsItem>> {
}
