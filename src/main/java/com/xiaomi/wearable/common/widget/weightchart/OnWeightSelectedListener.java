/*
 * Callback the adapter invokes with the entry a user tapped.
 */
package com.xiaomi.wearable.common.widget.weightchart;

/**
 * 视图选中回调接口
 */
public interface OnWeightSelectedListener {
    void onWeightSelected(WeightEntry data);
}
