package com.xiaomi.wear.common.fitness.data.statistics;

import com.xiaomi.miot.core.api.model.StatisticsModel;

/**
 * One value of a statistics query (key, value, time), as the statistics API answers it.
 */
public class StatisticsItem extends StatisticsModel.Value {
}
