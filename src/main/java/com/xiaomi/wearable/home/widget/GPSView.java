/*
 * Shows a three-bar GPS signal indicator with a title. At construction the bars cycle as a
 * scanning animation, then they show the real level once setSignal is called. A main-looper
 * Handler drives the animation: each message carries a level, updateSignalUi paints it and queues
 * the next level 500 ms later, and handleMessage counts the steps until scanning ends. The
 * scanning flag, the handler queue and updateCount are shared by these methods, and setSignal ends
 * scanning for good.
 */
package com.xiaomi.wearable.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class GPSView extends LinearLayout implements Handler.Callback {

    private static final int MSG_UPDATE_SIGNAL = 1;
    /**
     * Scanning stops after this many animation steps.
     */
    private static final int MAX_UPDATE_COUNT = 20; // 20 * 500ms = 10s
    private String TAG = "GPSView";
    private View signalGood;
    private View signalBad;
    private View signalUnknown;
    private TextView titleView;
    private Context context;
    private Handler handler;
    private int updateCount;
    /**
     * Once false it is never set back to true, so the animation runs at most once per view.
     */
    private boolean scanning = true;
    /**
     * Starts outside the SignalState range, so the first setSignal call with any state always
     * repaints.
     */
    private int signal = -100;

    public GPSView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gps_view, this);
        // Styleable index 1 is read as the title text size and index 0 as the bar size. Each
        // defaults to 0 when the attribute is absent.
        TypedArray a = context.getResources().obtainAttributes(attrs, lib.wearable.base.R.styleable.GPSView);
        float titleSize = a.getDimension(1, 0F);
        float signalSize = a.getDimension(0, 0F);
        a.recycle();
        bindViews(view, titleSize, signalSize);
        // Uses the main looper so updateSignalUi always touches views on the UI thread, whichever
        // thread builds the view.
        handler = new Handler(Looper.getMainLooper(), this);
        sendUpdate(0);
    }

    /**
     * The number of bars painted common_textcolor_1 equals the level: 3 for LEVEL_3, 2 for
     * LEVEL_2, 1 for LEVEL_1 and none for UNKNOWN, with the rest common_textcolor_2. Each known
     * level also queues the next animation step, giving the cycle 0→1→2→3→0 every 500 ms. For
     * example, the constructor's sendUpdate(0) paints UNKNOWN and queues 1, then LEVEL_1 queues 2,
     * and so on.
     */
    private void updateSignalUi(int signal) {
        int green = R.color.common_textcolor_1;
        int yellow = R.color.common_textcolor_1;
        int red = R.color.common_textcolor_1;
        switch (signal) {
            case SignalState.LEVEL_3:
                green = R.color.common_textcolor_1;
                yellow = R.color.common_textcolor_1;
                red = R.color.common_textcolor_1;
                sendUpdate(0);
                break;
            case SignalState.LEVEL_2:
                green = R.color.common_textcolor_2;
                yellow = R.color.common_textcolor_1;
                red = R.color.common_textcolor_1;
                sendUpdate(3);
                break;
            case SignalState.LEVEL_1:
                green = R.color.common_textcolor_2;
                yellow = R.color.common_textcolor_2;
                red = R.color.common_textcolor_1;
                sendUpdate(2);
                break;
            case SignalState.UNKNOWN:
                green = R.color.common_textcolor_2;
                yellow = R.color.common_textcolor_2;
                red = R.color.common_textcolor_2;
                sendUpdate(1);
                break;
            // Values outside SignalState paint every bar common_textcolor_2 and queue nothing.
            default:
                green = R.color.common_textcolor_2;
                yellow = R.color.common_textcolor_2;
                red = R.color.common_textcolor_2;
                break;
        }
        // Visibility and the title change only after scanning. During the animation the bars stay
        // visible, and UNKNOWN then hides all three and shows the gps_unknow text.
        if (!scanning) {
            if (signal == SignalState.UNKNOWN) {
                signalGood.setVisibility(GONE);
                signalBad.setVisibility(GONE);
                signalUnknown.setVisibility(GONE);
                titleView.setText(context.getString(R.string.gps_unknow));
            } else {
                signalGood.setVisibility(VISIBLE);
                signalBad.setVisibility(VISIBLE);
                signalUnknown.setVisibility(VISIBLE);
                titleView.setText(context.getString(R.string.gps));
            }
        }
        // signalBad takes the "yellow" color, signalGood "green" and signalUnknown "red", matching
        // the 3, 2 and 1 bar order above.
        signalBad.setBackgroundColor(context.getResources().getColor(yellow));
        signalGood.setBackgroundColor(context.getResources().getColor(green));
        signalUnknown.setBackgroundColor(context.getResources().getColor(red));
    }

    private void bindViews(View view, float titleSize, float signalSize) {
        signalGood = view.findViewById(R.id.signal_good);
        signalBad = view.findViewById(R.id.signal_bad);
        signalUnknown = view.findViewById(R.id.signal_unknown);
        titleView = view.findViewById(R.id.gps_title);
        titleView.setTextSize(titleSize);
        // The square bar size from the attribute is applied before the first layout pass, so the
        // changed layout params take effect without requestLayout.
        signalGood.getLayoutParams().width = (int) signalSize;
        signalGood.getLayoutParams().height = (int) signalSize;
        signalBad.getLayoutParams().width = (int) signalSize;
        signalBad.getLayoutParams().height = (int) signalSize;
        signalUnknown.getLayoutParams().width = (int) signalSize;
        signalUnknown.getLayoutParams().height = (int) signalSize;
    }

    /**
     * Every call queues exactly one message; handleMessage removes any others before painting, so
     * only one step is pending at a time.
     */
    private void sendUpdate(int signal) {
        Message msg = handler.obtainMessage(MSG_UPDATE_SIGNAL);
        msg.arg1 = signal;
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_UPDATE_SIGNAL) {
            if (handler != null) {
                // Clears duplicates before updateSignalUi queues the next step.
                handler.removeMessages(MSG_UPDATE_SIGNAL);
            }
            // After scanning ends, a queued step is still consumed here but paints nothing. This
            // covers the step updateSignalUi queues from setSignal.
            if (scanning) {
                updateSignalUi(msg.arg1);
                updateCount++;
            }
            // On the twentieth step the view switches to UNKNOWN. That call queues one more step,
            // so the queue is cleared only afterwards to keep that step from running.
            if (scanning && updateCount >= MAX_UPDATE_COUNT) {
                scanning = false;
                updateSignalUi(SignalState.UNKNOWN);
                handler.removeCallbacksAndMessages(null);
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending animation step. Nothing in this class restarts it on reattach.
        handler.removeCallbacksAndMessages(null);
    }

    public void setSignal(int signal) {
        if (signal == this.signal) {
            return;
        }
        // Ends scanning before painting, so updateSignalUi applies visibility and title for the
        // new level and the animation cannot overwrite it.
        scanning = false;
        handler.removeCallbacksAndMessages(null);
        updateSignalUi(signal);
        this.signal = signal;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface SignalState {
        int UNKNOWN = 0;
        int LEVEL_1 = 1;
        int LEVEL_2 = 2;
        int LEVEL_3 = 3;
    }
}
