/*
 * Numeric helpers for sport records: great-circle distance, per-type calorie estimates, rate
 * ratios, and building chart series from LongSparseArray or list data. sampleItems turns raw items
 * into a series, either point by point for RawSampleStrategy or as equal time buckets scored by
 * the chosen SamplingStrategy. Offsets in the series are measured from the first raw item's start.
 * The series can then be smoothed in place by smoothValues or smoothWithWindow, and markExtremes
 * flags its lowest and highest entries. These methods mutate the SportItemValue objects they
 * receive.
 */
package com.xiaomi.wearable.fitness.utils;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable.fitness.utils.sample.RawSampleStrategy;
import com.xiaomi.wearable.fitness.utils.sample.SamplingStrategy;
import com.xiaomi.wearable.fitness.utils.sample.SamplingStrategyFactory;
import com.xiaomi.wearable.fitness.utils.sample.SamplingStrategyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SportDataUtils {

	private static final float GOLDEN_RATIO = 0.618f;
	/**
	 * Approximately pi/180, used to turn degrees into radians.
	 */
	private static final double DEG_TO_RAD = 0.017453292519444445;

	/**
	 * Haversine formula on a sphere of radius 6,378,137, so results are in meters. One degree of
	 * latitude along a meridian gives about 111,319.
	 */
	public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6378137;
		double l1 = lat1 * DEG_TO_RAD;
		double l2 = lat2 * DEG_TO_RAD;
		double a = (lat1 - lat2) * DEG_TO_RAD;
		double b = (lon1 - lon2) * DEG_TO_RAD;
		double d = 2 * r * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(l1) * Math.cos(l2) * Math.pow(Math.sin(b / 2), 2)));
		return d;
	}

	/**
	 * Duration times a per-type factor: type 6 uses 13, type 10 uses 4, and every other type uses
	 * 6. So 600 seconds of type 6 give 7800.
	 */
	public static double calculateCalories(int sportType, long durationInSeconds) {
		return durationInSeconds * getSportFactor(sportType);
	}

	public static double getUnitFactor(int sportType, long durationInSeconds) {
		return 1.0;
	}

	private static double getSportFactor(int sportType) {
		switch (sportType) {
			case 6:
				return 13;
			case 10:
				return 4;
			default:
				return 6;
		}

	}

	public static float calculateSpeedKmh(float distance, long duration) {
		// Computes distance * 3600 / (duration * 1000), which is km/h when distance is in meters
		// and duration in seconds. For example, 5000 over 1800 gives 10, and zero duration gives
		// 0.
		return duration == 0 ? 0 : distance * 60F * 60F / (duration * 1000);
	}

	/**
	 * 根据总时长，计算将总量划段的默认数目：
	 * <p>
	 * 每 20s/30s/60s 中取一个数据点
	 * 但 总共取到 60 个点（range< 1200/1800/3600）
	 */
	private static int getSampleCount(SportBasicReport bean) {
		// Duration 900 uses 20-second steps for 45 points, 1500 uses 30 for 50, and 4000 uses 60
		// for 66, which is capped to 60. Durations below 20 give 0.
		int count = (int) bean.duration / getSampleInterval(bean);
		return count > 60 ? 60 : count;
	}

	private static int getSampleInterval(SportBasicReport bean) {
		long duration = bean.duration;
		if (duration < 1200) {
			return 20;
		} else if (duration < 1800) {
			return 30;
		} else {
			return 60;
		}
	}

	public static ArrayList<SportItemValue> toList(LongSparseArray<SportItemValue> map) {
		if (map == null || map.size() == 0) {
			return new ArrayList<>();
		}
		ArrayList<SportItemValue> list = new ArrayList<>(map.size());
		for (int i = 0; i < map.size(); i++) {
			// LongSparseArray keeps its keys sorted, so the list follows ascending key order.
			list.add(map.valueAt(i));
		}
		return list;
	}

	/**
	 * Rounds calories times 60, then integer division truncates. 120 calories over 600 seconds
	 * give 7200 / 600 = 12, and zero duration gives 0.
	 */
	public static int computeIntensity(float calories, long duration_s) {
		// 千卡/分钟
		return (int) (duration_s == 0 ? 0 : (Math.round(calories * 60) / duration_s));
	}

	/**
	 * Same arithmetic as computeIntensity applied to distance. 3000 over 600 seconds gives 180000
	 * / 600 = 300.
	 */
	public static int computeDensity(float distance, long duration_s) {
		return (int) (duration_s == 0 ? 0 : (Math.round(distance * 60) / duration_s));
	}

	/**
	 * Duration times 1000 divided by distance, then truncated. 1800 seconds over 5000 gives 360,
	 * and zero distance gives 0.
	 */
	public static int rateByDuration(float distance, long duration_s) {
		return (int) (distance == 0 ? 0 : (Math.round(duration_s * 1000) / distance));
	}

	/**
	 * 45 out of 60 gives 75. A max of 0 returns 0 instead of dividing.
	 */
	public static int percentOf(float value, int max) {
		if (max == 0) {
			return 0;
		}
		return Math.round(value * 100 / max);
	}

	/**
	 * Duration times 100 over distance, truncated. 1800 over 5000 gives 36.
	 */
	public static int computeRatio(float distance, long duration_s) {
		return (int) (distance == 0 ? 0 : (Math.round(duration_s * 100) / distance));
	}

	public static int stepsPerMinute(int steps, long duration_s) {
		// 3000 steps over 1800 seconds give round(100.0) = 100.
		return (duration_s == 0 ? 0 : Math.round(steps * 60.0f / duration_s));
	}

	/**
	 * Builds bucket i spanning start + step*i to start + step*(i+1), clipped at endTime so the
	 * last bucket never runs past it. The bucket is scored by the strategy over that range. With
	 * start 0, step 20 and i 2, the range is 40 to 60.
	 */
	@org.jetbrains.annotations.NotNull
	private static SportItemValue createSampleItem(LongSparseArray<SportItemValue> reportList,
	                                               long endTime, long startTime,
	                                               SamplingStrategy strategy,
	                                               int stepNum, int i) {
		long offset;
		long ceilingOffset;
		offset = stepNum * i + startTime;
		ceilingOffset = stepNum * (i + 1) + startTime;
		if (ceilingOffset > endTime) {
			ceilingOffset = endTime;
		}
		// 防止越界
		float value = strategy.sample(reportList, offset, ceilingOffset);
		SportItemValue item = new SportItemValue(offset, ceilingOffset, ceilingOffset - offset, value);
		return item;
	}

	public static ArrayList<SportItemValue> sampleItems(LongSparseArray<SportItemValue> reportList,
	                                                    SportBasicReport bean,
	                                                    SamplingStrategyType sampleStrategyType) {
		long endTime = bean.endTime;
		long startTime = bean.startTime;
		SamplingStrategy strategy = SamplingStrategyFactory.getInstance().createStrategy(sampleStrategyType);
		ArrayList<SportItemValue> itemList = new ArrayList<>();
		// An empty source returns an empty series before valueAt(0) is read.
		if (reportList.size() == 0) {
			return itemList;
		}
		// Every offset below is measured from this first raw item's start.
		long startTimeSource = reportList.valueAt(0).startTimeStamp;
		if (strategy instanceof RawSampleStrategy) {
			for (int i = 0; i < reportList.size(); i++) {
				SportItemValue current = reportList.valueAt(i);
				if (current == null) {
					continue;
				}
				if (i == 0) {
					// The first item is repeated as a one-second head point pinned at offset 0.
					SportItemValue first = new SportItemValue(current.startTimeStamp,
							current.startTimeStamp + 1, 1, current.value);
					first.offset = 0;
					itemList.add(first);
				}
				SportItemValue item;
				// Items longer than a second produce two one-second points, one at their start and
				// one ending at their timeStamp, so both ends of the span appear. Shorter items
				// produce a single point at their start.
				if (current.durationSeconds > 1) {
					SportItemValue item1 = new SportItemValue(current.startTimeStamp,
							current.startTimeStamp + 1, 1, current.value);
					item1.offset = (int) (item1.timeStamp - startTimeSource);
					itemList.add(item1);
					item = new SportItemValue(current.timeStamp - 1,
							current.timeStamp, 1, current.value);
				} else {
					item = new SportItemValue(current.startTimeStamp,
							current.startTimeStamp + 1, 1, current.value);
				}
				item.offset = (int) (item.timeStamp - startTimeSource);
				itemList.add(item);
			}
			Collections.sort(itemList);
			return itemList;
		}

		int count = getSampleCount(bean);
		// Bucket width is the report span divided by the count, floored. Start 0, end 900 and 45
		// points give 20. A count of 0 skips the loop and returns an empty list.
		int step = (int) Math.floor((endTime - startTime) / (count * 1.0f));
		for (int i = 0; i < count; i++) {
			SportItemValue item = createSampleItem(reportList, endTime, startTime,
					strategy, step, i);
			item.offset = (int) (item.timeStamp - startTimeSource);
			// Before the first bucket, a shorter head bucket of three quarters of a step (15 for a
			// step of 20) is inserted at the front with offset 0.
			if (i == 0) {
				// 补一个头
				SportItemValue first = createSampleItem(reportList, endTime, startTime,
						strategy, step * 3 / 4, 0);
				first.offset = 0;
				itemList.add(0, first);
			}
			itemList.add(item);
		}
		Collections.sort(itemList);
		return itemList;
	}

	//简单的平滑算法，其思想是最后一个数值等于最后两个数字的加权求和

	public static List<SportItemValue> smoothValues(List<SportItemValue> list) {
		if (list.size() < 1) {
			return list;
		}
		// Each value becomes 0.382 of the already smoothed previous value plus 0.618 of its own,
		// an exponential moving average. So 10 then 20 becomes 10 then 16.18. A list of size 0 or
		// 1 comes back unchanged.
		for (int i = 1, size = list.size(); i < size; i++) {
			SportItemValue item1 = list.get(i - 1);
			SportItemValue item2 = list.get(i);
			item2.value = ((1 - GOLDEN_RATIO) * item1.value + GOLDEN_RATIO * item2.value);
			list.set(i, item2);
		}
		return list;
	}

	public static void markExtremes(LongSparseArray<SportItemValue> reportList) {
		if (reportList.size() == 0) {
			return;
		}
		int size = reportList.size();
		SportItemValue min = null;
		SportItemValue max = null;
		// The minimum search starts at Integer.MAX_VALUE and the maximum at 0, so if no value is
		// above 0 the first item stays the maximum. Strict comparisons keep the earliest of equal
		// values.
		float minVal = Integer.MAX_VALUE;
		float maxVal = 0;
		min = reportList.valueAt(0);
		max = min;
		for (int i = 0; i < size; i++) {
			SportItemValue item = reportList.valueAt(i);
			if (item.value < minVal) {
				min = item;
				minVal = min.value;
			}
			if (item.value > maxVal) {
				max = item;
				maxVal = max.value;
			}
		}
		// When min and max are the same item, as with all-equal values, the later assignment
		// leaves it marked 1.
		min.extremeType = -1;
		max.extremeType = 1;
	}

	/**
	 * Same search as the LongSparseArray overload, run over list order.
	 */
	public static void markExtremes(List<SportItemValue> reportList) {
		if (reportList.size() == 0) {
			return;
		}
		int size = reportList.size();
		SportItemValue min = null;
		SportItemValue max = null;
		float minVal = Integer.MAX_VALUE;
		float maxVal = 0;
		min = reportList.get(0);
		max = min;
		for (int i = 0; i < size; i++) {
			SportItemValue item = reportList.get(i);
			if (item.value < minVal) {
				min = item;
				minVal = min.value;
			}
			if (item.value > maxVal) {
				max = item;
				maxVal = max.value;
			}
		}
		min.extremeType = -1;
		max.extremeType = 1;
	}

	/**
	 * Same search, run over the map's insertion order.
	 */
	public static void markExtremes(LinkedHashMap<Long, SportItemValue> reportList) {
		if (reportList.size() == 0) {
			return;
		}
		SportItemValue min = null;
		SportItemValue max = null;
		float minVal = Integer.MAX_VALUE;
		float maxVal = 0;
		min = reportList.values().iterator().next();
		max = min;
		Iterator<Map.Entry<Long, SportItemValue>> iterator = reportList.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, SportItemValue> entry = iterator.next();
			SportItemValue item = entry.getValue();
			if (item.value < minVal) {
				min = item;
				minVal = min.value;
			}
			if (item.value > maxVal) {
				max = item;
				maxVal = max.value;
			}
		}
		min.extremeType = -1;
		max.extremeType = 1;
	}


	/**
	 * Each item from index 1 on is averaged with up to windowLen preceding entries, which are
	 * already smoothed. With windowLen 2, the values 3, 6, 9 become 3, 4.5, 5.5. A windowLen of 0
	 * leaves the values unchanged.
	 */
	public static void smoothWithWindow(List<SportItemValue> list, int windowLen) {
		for (int i = 1, size = list.size(); i < size; i++) {
			SportItemValue item = list.get(i);
			int start = i < windowLen ? 0 : (i - windowLen);
			// The window is copied, so appending to it never inserts into list.
			List<SportItemValue> list1 = new ArrayList<>(list.subList(start, i));
			appendToWindow(list1, item, windowLen);
			list.set(i, item);
		}
	}

	/**
	 * 将 item 加入窗口（最多保留最后 windfile 个），并以窗口内的平均值作为其值
	 */
	public static void appendToWindow(List<SportItemValue> speedQueue, SportItemValue item, int windfile) {
		if (speedQueue.size() == 0) {
			speedQueue.add(item);
			return;
		}
		// Trimming keeps a view of the last windfile entries. The add below goes into that view
		// and therefore into the caller's list, and the average covers those entries plus item.
		if (speedQueue.size() >= windfile) {
			int prepociton = speedQueue.size();
			speedQueue = speedQueue.subList(prepociton - windfile, prepociton);
		}
		speedQueue.add(item);
		float sum = 0;
		float average = 0;
		int size = speedQueue.size();
		for (int i = 0; i < size; i++) {
			sum += speedQueue.get(i).value;
		}
		average = (sum / size);
		// The item's own value is overwritten with the mean. For example, 3 and 4.5 plus 9 give
		// 16.5 / 3 = 5.5.
		item.value = average;
	}

}
