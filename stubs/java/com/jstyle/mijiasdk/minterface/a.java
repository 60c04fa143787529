// Stand-in for the ECG band SDK's signal engine (com.jstyle.mijiasdk.minterface.a): b() starts a
// session, a(byte[]) takes raw 16-bit little-endian samples, a() ends the session. Each sample is
// reported through c(EcgInfo); R peaks (samples above 60% of the session maximum, at least 200 ms
// apart at 250 Hz) give the average heart rate, reported through a(EcgInfo) after each block and
// b(EcgInfo) when the session ends.
package com.jstyle.mijiasdk.minterface;

import android.content.Context;

import com.jstyle.mijiasdk.mode.EcgInfo;

public class a {
    private static final int SAMPLE_RATE = 250;
    private static final int REFRACTORY = SAMPLE_RATE / 5;

    public interface b {
        void a(EcgInfo ecgInfo);

        void b(EcgInfo ecgInfo);

        void c(EcgInfo ecgInfo);
    }

    private final b listener;
    private long samples;
    private int peaks;
    private int max;
    private long lastPeak = -REFRACTORY;
    private float last;

    public a(Context context, b listener) {
        this.listener = listener;
    }

    public void b() {
        samples = 0;
        peaks = 0;
        max = 0;
        lastPeak = -REFRACTORY;
        last = 0;
    }

    public void a(byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i + 1 < data.length; i += 2) {
            int value = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            max = Math.max(max, value);
            if (max > 0 && value > max * 0.6f && samples - lastPeak >= REFRACTORY) {
                peaks++;
                lastPeak = samples;
            }
            samples++;
            last = value;
            listener.c(new EcgInfo(averageHeart(), value));
        }
        listener.a(new EcgInfo(averageHeart(), last));
    }

    public void a() {
        listener.b(new EcgInfo(averageHeart(), last));
    }

    private int averageHeart() {
        return samples == 0 ? 0 : (int) (peaks * 60L * SAMPLE_RATE / samples);
    }
}
