/*
 * Shows a live ECG trace. The constructor waits for the parent's first layout, then creates one
 * EcgWaveView sized to the parent and adds it. pushValue hands each sample to the UI thread,
 * subtracts 1650, smooths it with a five-sample moving average and lowPass, and passes the result
 * to the view. The view, the instance and the filter state are static and shared by all callers
 * until release clears them.
 */
package com.xiaomi.wearable.home.widget.ecg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class EcgWaveManager {

    @SuppressLint("StaticFieldLeak")
    private static EcgWaveView waveView;

    static List<Float> window = new ArrayList<>();

    static Float previous = 0f;
    static Float filtered;

    private static EcgWaveManager instance;

    private EcgWaveManager() {

    }


    public EcgWaveManager(Activity activity, ViewGroup parent) {
        attachWaveView(activity, parent);
    }


    // Adds the wave view to the parent once its size is known.
    private static EcgWaveManager attachWaveView(final Context context, final ViewGroup parent) {

        if (instance == null) {
            instance = new EcgWaveManager();
        }
        // Restarts the moving average for this attach; lowPass memory is reset only by release.
        window.clear();
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onGlobalLayout() {
                // Runs once, after the first layout gives the parent a size, which the view needs
                // for its bitmaps.
                parent.removeAllViews();

                if (waveView == null) {
                    waveView = new EcgWaveView(context, parent.getWidth(), parent.getHeight());
                    waveView.setN_frequency(9);
                    waveView.setSampleRe(300);
                    waveView.setSampleV(3);
                    waveView.init();
                    parent.addView(waveView);

                }
                parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        return instance;
    }

    private static Float average(List<Float> list) {

        Float sum = 0F;
        for (int i = 0; i < list.size(); i++)
            sum += list.get(i);
        return sum / list.size();
    }

    private static float smoothed;

    public static void pushValue(Activity activity, final Float value) {
        if (instance == null || waveView == null || activity == null || value == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero sample skips the shift and the filters and is drawn raw at the view's
                // vertical centre.
                if (0f == value)  {
                    waveView.addSample(value);
                    return;
                }


                // For example, 1700 becomes 50. While the window fills, the marker makes lowPass
                // get the shifted value itself; later it gets the mean of the last five.
                Float fClipped = pushWindow(value - 1650);
                smoothed = lowPass(fClipped == -999999f ? value - 1650 : fClipped);
                // release may run between posting this task and running it.
                if (waveView==null)return;
                waveView.addSample(smoothed);
            }
        });

    }


    private static Float pushWindow(Float value) {

        if (window.size() < 5) {
            window.add(value);
            return -999999f;
        } else {
            window.remove(0);
            window.add(value);
            return average(window);
        }
    }

    // Smooths the value and clamps it to [-1000, 1000].
    private static Float lowPass(float value) {
        // For example, previous 100 and value 120 give 10 + 108 = 118, and a previous of exactly 0
        // lets the value pass through unchanged.
        if (-999999 != value) {
            if (previous == 0) {
                previous = value;
                filtered = value;
            } else {
                if (value < 150 && value > -150 && previous < 150 && previous > -150) {
                    filtered = 0.1f * previous + 0.9f * value;
                } else {
                    filtered = 0.2f * previous + 0.9f * value;
                }
                previous = filtered;
            }
            if (filtered > 1000) {
                filtered = 1000f;
            } else if (filtered < -1000) {
                filtered = -1000f;
            }
        } else {
            filtered = -999999f;
        }

        return filtered;
    }

    // 釋放恢復初始
    public void release() {
        if (waveView != null) {
            waveView = null;
        }
        if (instance != null) {
            instance = null;
        }
        // A previous of 0 makes the next lowPass call take its input unchanged; the window is
        // cleared by the next attach.
        smoothed = 0;
        previous = 0f;
        filtered = 0f;
    }

}
