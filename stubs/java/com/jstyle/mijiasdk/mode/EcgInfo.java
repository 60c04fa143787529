// Stand-in for the ECG band SDK's result model (com.jstyle.mijiasdk.mode.EcgInfo): the average
// heart rate of a session and the latest real-time sample.
package com.jstyle.mijiasdk.mode;

public class EcgInfo {
    private final int avgHeart;
    private final float realTimeValue;

    public EcgInfo(int avgHeart, float realTimeValue) {
        this.avgHeart = avgHeart;
        this.realTimeValue = realTimeValue;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public float getRealTimeValue() {
        return realTimeValue;
    }
}
