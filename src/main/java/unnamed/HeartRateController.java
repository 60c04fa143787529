/*
 * Drives heart-rate measurement on a BLE device through a HeartRateProfile. Each configuration
 * calls init on the profile, sends a channel mode and operation, and sometimes an interval.
 * Realtime measurement keeps the profile open and forwards each rate to a listener. While
 * realtimeRunning is true, a 10-second watchdog runs on a private HandlerThread.
 * setRealtimeListener and stopRealtimeMeasureLater queue start and stop requests for that thread
 * as message codes 1 and 2. Each of them first removes any pending 1 and 2 messages, so only the
 * latest request runs.
 */
package unnamed;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Calendar;

public class HeartRateController {
    public Handler handler = null;
    public HeartRateProfile profile;
    /**
     * Opened by stopManualMeasure when non-null, waking any thread blocked on it.
     */
    public ConditionVariable manualCondition = null;
    /**
     * Volatile because callers write it while watchDog reads it on the handler thread; while it is
     * true, the watchdog keeps re-arming itself.
     */
    public volatile boolean realtimeRunning = false;

    public HeartRateController(BleDevice2 bleDevice) {
        this.profile = new HeartRateProfile(bleDevice);
        this.initHandler();
    }

    public void reset() {
        this.realtimeRunning = false;
        // A null token removes every pending watchdog, start and stop message at once.
        handler.removeCallbacksAndMessages(null);
        this.stopManualMeasure();
    }

    /**
     * Returns false without configuring when init fails. Otherwise the configure result is only
     * logged, and the returned value comes from writeControl alone. The profile is released on
     * both of these paths after init.
     */
    public final boolean configureHeartRate(ChannelManager.ChannelCallback mode, ChannelManager.ChannelDataCallback operation, int interval) {
        if (!this.profile.init()) {
            Logger2.info("HMHeartRateController", "profile init failed!!!");
            return false;
        }
        boolean ret = this.profile.configure(mode, operation);
        Logger2.info("HMHeartRateController", ("setHeartRateMode mode:" + mode + ",operation:" + operation + ",ret:" + ret));
        boolean ret2 = this.profile.writeControl(interval);
        Logger2.info("HMHeartRateController", ("setRealtimeHeartRateInterval interval:" + interval + ",ret:" + ret2));
        this.profile.release();
        return ret2;
    }

    /**
     * Reports the outcome twice: through listener.onOpen and as the return value. On success the
     * profile is not released, so its listener keeps receiving rates until stopRealtimeMeasure
     * runs.
     */
    public final boolean startRealtimeMeasure(HeartRateListener listener) {
        boolean mode;
        Logger2.info("HMHeartRateController", "startRealtimeMeasure");
        if (!this.profile.init()) {
            Logger2.info("HMHeartRateController", "init profile failed!!!");
        } else {
            mode = this.profile.configure(ChannelManager.ChannelCallback.Realtime.INSTANCE, ChannelManager.ChannelDataCallback.Open.INSTANCE);
            if (!mode) {
                mode = false;
                Logger2.info("HMHeartRateController", "return as command failed!!!");
                // Release before reporting failure so the profile opened by init does not stay
                // open.
                this.profile.release();
                listener.onOpen(false);
                return mode;
            } else {
                listener.onOpen(true);
                this.profile.setListener(rate -> {
                    Logger2.info("HMHeartRateController", "HR_Log Realtime:" + rate + "(" + Calendar.getInstance().getTime() + ")");
                    if (listener != null) {
                        listener.onHeartRateChanged(rate);
                    }
                });
                this.realtimeRunning = true;
                // Arms the first watchdog tick 10000 ms from now; watchDog reschedules itself from
                // then on.
                this.handler.sendEmptyMessageDelayed(0, 10_000);
                Logger2.info("HMHeartRateController", "startRealtimeMeasure out");
                return true;
            }
        }
        // Reached only when init fails: nothing is configured, and the listener is told false.
        mode = false;
        listener.onOpen(false);
        return mode;
    }

    /**
     * open picks the Open or Close operation on the Manual channel; the interval written is always
     * 0.
     */
    public synchronized boolean startManualMeasure(boolean open) {
        ChannelManager.ChannelDataCallback operation;

        ChannelManager.ChannelCallback mode = ChannelManager.ChannelCallback.Manual.INSTANCE;
        if (open)
            operation = ChannelManager.ChannelDataCallback.Open.INSTANCE;
        else
            operation = ChannelManager.ChannelDataCallback.Close.INSTANCE;
        return this.configureHeartRate(mode, operation, 0);
    }

    /**
     * Always sends the Close operation, and open only decides the interval: (true, 30) writes 30,
     * while (false, 30) writes 0.
     */
    public synchronized boolean startManualMeasureWithInterval(boolean open, int interval) {
        return this.configureHeartRate(ChannelManager.ChannelCallback.Manual.INSTANCE, ChannelManager.ChannelDataCallback.Close.INSTANCE, (open ? interval : 0));
    }

    /**
     * Does not talk to the device; it only wakes a waiter on manualCondition and always returns
     * true.
     */
    public boolean stopManualMeasure() {
        Logger2.info("HMHeartRateController", "stopManualMeasure");
        if (this.manualCondition != null) {
            this.manualCondition.open();
        }
        return true;
    }

    /**
     * Closes the realtime channel, clears the flag and any pending watchdog tick (what 0), then
     * releases the profile and drops its listener. Only the configure result is returned.
     */
    public final boolean stopRealtimeMeasure() {
        Logger2.info("HMHeartRateController", "stopRealtimeMeasure");
        boolean ret = this.profile.configure(ChannelManager.ChannelCallback.Realtime.INSTANCE, ChannelManager.ChannelDataCallback.Close.INSTANCE);
        this.realtimeRunning = false;
        handler.removeMessages(0);
        this.profile.release();
        this.profile.clearListener();
        Logger2.info("HMHeartRateController", "stopRealtimeMeasure out");
        return ret;
    }

    /**
     * Message codes: 0 is a watchdog tick, 1 starts realtime with msg.obj as the listener, and 2
     * stops realtime. All of them run one at a time on this thread.
     */
    public final void initHandler() {
        HandlerThread thread = new HandlerThread("HMHeartRateController");
        thread.start();
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        HeartRateController.this.watchDog();
                        break;
                    case 1:
                        HeartRateController.this.startRealtimeMeasure((HeartRateListener) msg.obj);
                        break;
                    case 2:
                        HeartRateController.this.stopRealtimeMeasure();
                        break;
                }
            }
        };
    }

    /**
     * Only logs the connection state; rescheduling ends once realtimeRunning is false.
     */
    public final void watchDog() {
        Logger2.info("HMHeartRateController", ("watchDog ret:" + this.profile.isConnected()));
        if (this.realtimeRunning && this.handler != null) {
            this.handler.sendEmptyMessageDelayed(0, 10_000);
        }
    }

    /**
     * Removing queued 1 and 2 messages means a start sent right after a pending stop cancels that
     * stop.
     */
    public void setRealtimeListener(HeartRateListener listener) {
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = listener;
        this.handler.sendMessage(msg);
    }

    /**
     * open selects both the operation and the interval: (true, 10) sends Open with 10, and (false,
     * 10) sends Close with 0.
     */
    public synchronized boolean startMeasureWithInterval(boolean open, int interval) {
        return this.configureHeartRate(ChannelManager.ChannelCallback.Manual.INSTANCE, (open ? ChannelManager.ChannelDataCallback.Open.INSTANCE : ChannelManager.ChannelDataCallback.Close.INSTANCE), (open ? interval : 0));
    }

    /**
     * Replaces any queued start or stop with a single stop run on the handler thread.
     */
    public void stopRealtimeMeasureLater() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
    }

    /**
     * onOpen reports whether the realtime channel opened; onHeartRateChanged delivers each rate
     * the profile reports.
     */
    public interface HeartRateListener {
        void onHeartRateChanged(int rate);

        void onOpen(boolean success);
    }
}
