/*
 * Counts samples for one sensor type. Once started, it logs two rates every second on a Timer
 * thread: the samples added in the last second, and the average per second since start. start
 * resets every counter, and stop cancels the timer and task.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class SensorStream {
    public SensorType type;
    /**
     * The running total since start, added to by addSamples and read by the timer thread.
     */
    public volatile long samples = 0;
    public volatile long lastSamples = 0;
    public long startTime;
    public int rFreq;
    public int aFreq;
    public TimerTask task;
    public Timer timer;

    public SensorStream(SensorType type)
    {
        this.type = type;
    }

    public void start()
    {
        this.startTime = System.currentTimeMillis();
        this.aFreq = 0;
        this.rFreq = 0;
        this.samples = 0;
        this.lastSamples = 0;

        this.timer = new Timer();
        // Logs the samples of the last second and the average rate since start, once per second
        this.task = new TimerTask() {
            @Override
            public void run() {
                // For example, 900 samples now and 780 at the previous tick give 120.
                SensorStream.this.rFreq = (int)(SensorStream.this.samples - SensorStream.this.lastSamples);
                // For example, 250 samples 2000 ms after start give 250*1000/2000 = 125. The first
                // run is 1 s after start, so the elapsed time is about 1000 ms or more.
                SensorStream.this.aFreq = (int)(SensorStream.this.samples * 1000L / (System.currentTimeMillis() - SensorStream.this.startTime));
                Logger2.debug("SensorFrequency", "type:" + SensorStream.this.type + ",rFreq:" + SensorStream.this.rFreq + ",aFreq:"
                        + SensorStream.this.aFreq + ",samples:" + SensorStream.this.samples);
                SensorStream.this.lastSamples = SensorStream.this.samples;
            }
        };
        // The first run comes after 1 s and then repeats every 1 s.
        this.timer.schedule(this.task, 1000L, 1000L);
    }

    public void addSamples(long s)
    {
        this.samples += s;
    }

    /**
     * Nulling both fields means a second call does nothing.
     */
    public void stop()
    {
        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.task != null)
        {
            this.task.cancel();
            this.task = null;
        }
    }
}
