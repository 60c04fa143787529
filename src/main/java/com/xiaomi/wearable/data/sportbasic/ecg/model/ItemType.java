package com.xiaomi.wearable.data.sportbasic.ecg.model;

/**
 * Type codes passed to EcgItemExplainProvider and used to choose the units and markers.
 */
public interface  ItemType {
    int TYPE_HEART_RATE = 0x01;
    int TYPE_SCORE_B = 0x02;
    int TYPE_SCORE_C = 0x03;
    int TYPE_SCORE_D = 0x04;
    int TYPE_SCORE_E = 0x05;
}
