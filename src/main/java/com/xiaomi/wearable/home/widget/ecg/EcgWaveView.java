/*
 * Draws a sweeping ECG trace over a grid. init builds a grid bitmap and two copies of it:
 * waveBitmap, which addSample draws onto, and sweepBitmap, which eraseAhead copies from to wipe a
 * strip ahead of the pen. The pen wraps to the left edge after passing the width, and onDraw blits
 * waveBitmap and marks the pen with a dot. Construct it with its size, call setN_frequency, then
 * call init before the first addSample.
 */
package com.xiaomi.wearable.home.widget.ecg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class EcgWaveView extends View {
    private float currentX;
    float currentY;


    public double gain;
    private int viewWidth;
    private int viewHeight;
    Context context;
    Bitmap sweepBitmap;
    Bitmap waveBitmap;
    Bitmap gridBitmap;

    Canvas waveCanvas = null;
    Canvas sweepCanvas = null;
    Canvas gridCanvas = null;

    private Paint wavePaint;
    private Paint cursorPaint = new Paint();
    private Paint erasePaint = new Paint();
    private float lastY;
    public int width;


    public int height;


    public int pointsPerSweep;


    private int sampleRe;


    private int sampleV;


    public double sampleFrequency;
    public int sweepSamples;

    public float stepX = 0f;

    private int clipMax;

    private int clipMin;

    private int eraseX;

    public double ratio;

    public double scale;

    public int clipHeight;

    private double msPerSample;

    int sweepCount = 0;

    public EcgWaveView(Context context) {
        super(context);
    }


    public EcgWaveView(Context context, int viewWidth, int viewHeight) {
        super(context);
        this.context = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public EcgWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcgWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 0.8 dp at density 3 gives (int) 2.9 = 2 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Maps a sample value to a y coordinate in the view, centred vertically.
    private float toViewY(float orgY) {
        // Positive values move up, at 2310/viewHeight units per pixel. In a 300 px view, 77 maps
        // to y 140 and ±1000 maps to about 20 and 280.
        return viewHeight / 2f - orgY / (300f / viewHeight * 7.7000003f);
    }

    private void drawGrid() {

        gridBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        gridCanvas = new Canvas();
        gridCanvas.setBitmap(gridBitmap);
        Paint p = new Paint();
        p.setColor(Color.parseColor("#f4f4f4"));
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(dpToPx(context, 0.8f));
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStrokeJoin(Paint.Join.ROUND);
        gridCanvas.drawRect(0, 0, width, height, p);

        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#ed4845"));

        Paint p2 = new Paint();
        p2.reset();
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(dpToPx(context, 0.4f));
        p2.setColor(Color.parseColor("#f48f8a"));
        p2.setAntiAlias(true);



        // Fine lines fall every height/40 px and coarse lines every height/8 px, so the squares
        // stay square; a 400 px view gives 10 px and 50 px. The last loop's <= also draws the
        // bottom edge.
        for (float i = 0; i < width; i += (float) height / 8 / 5) {
            gridCanvas.drawLine(i, 0, i, height, p2);
        }
        for (float i = 0; i < height; i += (float) height / 8 / 5) {
            gridCanvas.drawLine(0, i, width, i, p2);
        }


        for (float i = 0; i < width; i += (float) height / 8) {
            gridCanvas.drawLine(i, 0, i, height, p);
        }
        for (float i = 0; i <= height; i += (float) height / 8) {
            gridCanvas.drawLine(0, i, width, i, p);
        }

    }

    private void eraseAhead() {
        Rect clear;
        // Past the right edge, the pen restarts at 0 and the first 15 dp are restored from the
        // clean grid.
        if (currentX > width) {
            currentX = 0;
            clear = new Rect(0, 0, dpToPx(context, 15), viewHeight * 2);
            waveCanvas.drawBitmap(sweepBitmap, clear, clear, erasePaint);
            updateClip();
        }
        // Restores a 5 dp strip starting 10 dp past the next segment's end, leaving a gap ahead of
        // the pen.
        clear = new Rect((int) (currentX + stepX + dpToPx(context, 10)), 0, (int) (currentX + stepX + dpToPx(context, 15)), viewHeight * 2);
        waveCanvas.drawBitmap(sweepBitmap, clear, clear, erasePaint);
    }

    public void updateTiming() {
        scale = 1 / 4f;
        // Frequency 9 gives about 111.1 ms, and with a 300 px view stepX is 1, so sweepSamples is
        // about 5555. A frequency of 0 gives Infinity, which casts to Integer.MAX_VALUE.
        msPerSample = 1000f / sampleFrequency;
        sweepSamples = (int) (msPerSample * pointsPerSweep / (double) stepX);
    }

    public void addSample(float y) {

        sweepCount++;


        currentY = toViewY(y);

        wavePaint.setAntiAlias(true);
        wavePaint.setDither(true);
        // Each segment spans stepX but the pen advances only 0.7*stepX, so consecutive segments
        // overlap.
        waveCanvas.drawLine(currentX, lastY, currentX + stepX, currentY, wavePaint);
        currentX += stepX * 0.7f;
        eraseAhead();


        lastY = currentY;
        // postInvalidate may be called from any thread and runs here once every three samples.
        if (sweepCount == 3) {
            sweepCount = 0;
            postInvalidate();
        }
    }

    public void updateClip() {
        int range = 3 * height;
        clipMin = -range;
        clipMax = range;
    }


    public void init() {
        sweepCount = 0;
        width = viewWidth;
        height = viewHeight;
        drawGrid();
        waveBitmap = Bitmap.createBitmap(gridBitmap, 0, 0, viewWidth, viewHeight);
        sweepBitmap = Bitmap.createBitmap(gridBitmap, 0, 0, viewWidth, viewHeight);
        waveCanvas = new Canvas();
        waveCanvas.setBitmap(waveBitmap);

        wavePaint = new Paint(Paint.DITHER_FLAG);
        wavePaint.setColor(Color.parseColor("#272727"));

        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setStrokeWidth(dpToPx(context, 1.6f));
        wavePaint.setAntiAlias(true);
        wavePaint.setDither(true);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);

        sweepCanvas = new Canvas();
        sweepCanvas.setBitmap(sweepBitmap);
        // Integer division gives 0 below 9900 px, which keeps onDraw's dot hidden until samples
        // arrive.
        lastY = viewHeight / 9900;
        currentX = 0;
        eraseX = 0;

        clipMin = 0;
        clipHeight = clipMax = height;
        pointsPerSweep = 50;
        gain = 2.0;
        ratio = 0.5;
        // A 900 px view gives 3 px segments, with the pen advancing 2.1 px each time.
        stepX = viewHeight / 300f;
        updateTiming();
    }

    public double getN_frequency() {
        return sampleFrequency;
    }

    public int getSampleRe() {
        return sampleRe;
    }

    public int getSampleV() {
        return sampleV;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(waveBitmap, 0, 0, erasePaint);


        cursorPaint.setColor(Color.parseColor("#D73E3E"));


        if (0 != currentX && lastY != 0) {
            canvas.drawCircle(currentX, lastY, dpToPx(context, 3), cursorPaint);
        }

    }

    public void setN_frequency(double frequency) {
        sampleFrequency = frequency;
    }

    /**
     * sampleRe and sampleV are only stored; sampleFrequency is the value updateTiming reads.
     */
    public void setSampleRe(int resolution) {
        sampleRe = resolution;
    }

    public void setSampleV(int vpp) {
        sampleV = vpp;
    }

}
