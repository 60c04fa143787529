/*
 * Draws a status icon inside a clock-shaped region near the bottom-right corner and animates it by
 * an integer status passed to setStatus. The view is its own Runnable. rotateRing reposts it every
 * 50 ms to turn the icon 10 degrees, and advanceProgress reposts it every 20 ms to widen a clip
 * that reveals the synced icon; run picks between them by status. Subclasses supply initGeometry,
 * called once at construction after targetSize is known, and getClockRect, read in onSizeChanged.
 * The shown subclasses also set height in onMeasure. onDraw moves the origin to the bottom-right
 * corner, so clock coordinates are negative.
 */
package com.xiaomi.wearable.home.widget.ripple;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.wearable2.R;

public abstract class BaseLoadingView extends View implements Runnable, LoadingController {

    protected float scale;

    private Bitmap bitmapSynced;
    private Bitmap bitmapSync;
    private Bitmap bitmapNoConnect;
    private Bitmap bitmapConnect;
    /**
     * Height of the ring area: screen width times scale. It stays -1 until loadResources runs.
     */
    protected int targetSize = -1;
    private Bitmap currentBitmap;

    private boolean animating;

    private Matrix matrix;
    /**
     * Status codes as handled by setStatus: 0 hides, 1 and 4 show the no-connect icon, 2 rotates
     * the connect icon, 3 only records, 5 hides after a delay, 6 rotates the sync icon, and 7
     * reveals the synced icon.
     */
    private int status;
    protected int height;
    private Paint paint;
    /**
     * Degrees, counting down from 360 in steps of 10 while rotating.
     */
    private int angle;
    private RectF clipRect, clockRect;
    protected int screenWidth;
    /**
     * Step count of the synced reveal, from 0 to 50.
     */
    private int progress;

    public BaseLoadingView(Context context) {
        this(context, null);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        animating = false;
        angle = 360;
        status = 0;
        progress = 0;
        scale = 1.03148148f;
        // The initial status is 1. The bitmaps are decoded afterwards by loadResources.
        setStatus(1);
        loadResources(context);
    }

    /**
     * 设置坐标变化参数
     */
    protected abstract void initGeometry(Context context);

    /**
     * 加载资源
     */
    private void loadResources(Context context) {

        bitmapConnect = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_status_connect);
        bitmapNoConnect = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_status_no_connect);
        bitmapSynced = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_status_synced);
        bitmapSync = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_status_sync);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Uses the system display width, not the view's width, so geometry follows the full
        // screen.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        scale = 1.03148148f;// 水环比例参数
        // For example, on a 720 px wide screen: (int)(720 * 1.03148148) = 742.
        targetSize = (int) (screenWidth * scale);
        // Called last so subclasses can use targetSize and screenWidth.
        initGeometry(context);
    }

    /**
     * 连接中
     */
    private void showConnecting() {
        status = 2;
        currentBitmap = bitmapConnect;
        animating = true;
        // Drops any pending tick first so only one chain of 50 ms posts runs. Otherwise two chains
        // would double the rotation speed.
        removeCallbacks(this);
        rotateRing();
    }

    /**
     * 隐藏时钟图标
     */
    private void hide() {
        status = 0;
        animating = false;
        currentBitmap = null;
        invalidate();
    }

    /**
     * 显示未连接状态
     */
    private void showDisconnected() {
        status = 1;
        resetRotation();/*清理以前连接动画*/
        currentBitmap = bitmapNoConnect;
        invalidate();/*更新ui*/
        animating = false;
    }

    /**
     * After 1 s the icon is cleared and status becomes 5. The task is not this, so resetRotation
     * and destroy do not cancel it; the next setStatus does.
     */
    private void hideAfterDelay() {
        postDelayed(hideTask, 1000);
    }

    /**
     * Kept as a field so setStatus can cancel a pending hide with removeCallbacks(hideTask) before
     * applying a new status.
     */
    private final Runnable hideTask = () -> {
        status = 5;
        resetRotation();
        currentBitmap = null;
        invalidate();
        animating = false;
    };

    /**
     * show synced
     */
    private void showSynced() {
        // While another animation runs, the switch to synced waits 1 s so the current rotation
        // keeps going. The delayed lambda does not set animating, so run only continues the reveal
        // if animating is still true when it fires.
        if (animating) {
            postDelayed(() -> {
                status = 7;
                resetRotation();
                currentBitmap = bitmapSynced;
                advanceProgress();
            }, 1000);
        } else {
            status = 7;
            resetRotation();
            currentBitmap = bitmapSynced;
            animating = true;
            advanceProgress();
        }
    }

    /**
     * 显示同步中动画
     */
    private void showSyncing() {
        status = 6;
        currentBitmap = bitmapSync;
        if (animating) {
            invalidate();
        } else {
            animating = true;
            removeCallbacks(this);
            rotateRing();
        }
    }

    /**
     * SYNCED动画
     */
    private void advanceProgress() {
        // The reveal ends after 50 steps of 20 ms, about 1 s. It then clears the icon and stops
        // the chain.
        if (progress >= 50) {
            progress = 0;
            currentBitmap = null;
            invalidate();
            animating = false;
        } else {
            progress++;
            invalidate();
            postDelayed(this, 20);
        }
    }

    /**
     * 旋转
     */
    private void rotateRing() {
        // Example: angle falls 360, 350, …, 10, 0. On the next call 0 is reset to 360 and becomes
        // 350. The % 360 never changes a value here, because every result is at most 350.
        if (angle <= 0) {
            angle = 360;
        }
        angle = (angle - 10) % 360;
        invalidate();
        postDelayed(this, 50);
    }

    /**
     * 重置角度
     */
    private void resetRotation() {
        // Cancels only posts of this. The delayed synced lambda and hideTask stay queued.
        removeCallbacks(this);/*清理以前的动画*/
        angle = 360;
    }

    /**
     * @return true if the animation is running and false otherwise.
     */
    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void destroy() {
        // Same reach as resetRotation: hideTask and a delayed synced switch are not removed here.
        removeCallbacks(this);
    }

    /**
     * 动画区域
     */
    protected abstract RectF getClockRect();

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The origin moves to the view's bottom-right corner, matching the negative rectangles
        // from getClockRect. It is applied before the null check, but onDraw draws nothing else.
        canvas.translate(screenWidth, height);
        if (currentBitmap == null) return;
        matrix.reset();
        // Unzoomed (height equals targetSize): the icon is drawn directly, either rotated or
        // revealed. Zoomed: the icon is scaled by height / targetSize and drawn without rotation.
        if (targetSize == height) {
            // 图片定位到时钟轮廓中心的左上角
            int left = (int) ((clockRect.left - clockRect.right - currentBitmap.getWidth()) / 2.0f + clockRect.right);
            int top = (int) ((clockRect.top - clockRect.bottom - currentBitmap.getHeight()) / 2.0f + clockRect.bottom);
            // 旋转中心
            int pivotX = left + currentBitmap.getWidth() / 2;
            int pivotY = top + currentBitmap.getHeight() / 2;
            if (status == 7) {
                // Clip width grows by a tenth of the rect per step. Example: a 200-wide rect at
                // progress 5 clips at left + 100. From progress 10 on the icon is fully shown, and
                // it stays shown for the remaining 40 steps.
                clipRect.right = clockRect.left + (float) progress * (clockRect.right - clockRect.left) * 0.1f;
                canvas.clipRect(clipRect);
                canvas.drawBitmap(currentBitmap, left, top, paint);
            } else {
                canvas.clipRect(clockRect);
                matrix.postTranslate(left, top);
                // Rotates about the icon's own centre, after translating it into place.
                matrix.postRotate(angle, pivotX, pivotY);
                canvas.drawBitmap(currentBitmap, matrix, paint);
            }
        } else {
            canvas.clipRect(clockRect);
            // Example: height 1000 and targetSize 742 give a factor of about 1.35. A new scaled
            // bitmap is created on each draw in this branch.
            float scale = (float) height * 1.0f / targetSize;
            matrix.postScale(scale, scale);
            Bitmap bitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
            // 图片定位到时钟轮廓中心的左上角
            int left = (int) ((clockRect.left - clockRect.right - bitmap.getWidth()) / 2.0f + clockRect.right);
            int top = (int) ((clockRect.top - clockRect.bottom - bitmap.getHeight()) / 2.0f + clockRect.bottom);
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read here, after onMeasure has set the subclass geometry. clipRect copies left, top and
        // bottom; its right edge is set per frame in onDraw.
        clockRect = getClockRect();
        clipRect = new RectF();
        clipRect.left = clockRect.left;
        clipRect.top = clockRect.top;
        clipRect.bottom = clockRect.bottom;
    }

    @Override
    public void run() {
        // Ticks that arrive after the animation stopped do nothing, which ends the chain.
        if (!animating) return;
        if (status == 7) {
            advanceProgress();
        } else {
            rotateRing();
        }
    }

    @Override
    public void setStatus(int status) {
        // Any status change first cancels a pending delayed hide, so a newer status wins over a
        // scheduled one.
        removeCallbacks(hideTask);
        // Values outside 0 to 7 match no case and change nothing, although a pending hide is still
        // cancelled.
        switch (status) {
            case 7: {
                showSynced();
            }
            break;

            case 2: {
                /*连接中动画*/
                showConnecting();
            }
            break;

            case 1:
            case 4: {
                /*显示icon_status_no_connect*/
                showDisconnected();
            }
            break;


            case 5: {
                hideAfterDelay();
            }
            break;

            case 6: {
                //同步中动画
                showSyncing();
            }
            break;

            // Records the status only, leaving the icon and any running animation as they are.
            case 3: {
                //只记录状态
                this.status = status;
            }
            break;
            case 0: {
                hide();
            }
            break;
        }
    }
}
