/*
 * Animates a map marker along a polyline over a fixed duration, placing it from elapsed time
 * rather than by stepping through points. setPoints stores the non-null points, the length of each
 * segment and the total. start hands a MoveTask to the executor, and every interval ms the task
 * calls computePoint and pushes the result to the marker, holding lock so the lists cannot be
 * rebuilt mid-step. Status decides which calls act: start launches a task only from init or end,
 * pause acts only on moving, and stopAnimation acts only on moving or pause. MoveListener gets the
 * remaining distance when the segment changes and at the end.
 */
package com.xiaomi.wearable.data.sportmodel.share;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 此类用于实现Maker移动轨迹的动画效果
 */
public class MovingPointOverlay {
    private AMap map;
    private ExecutorService executor;
    /**
     * Total animation time in milliseconds; setDuration takes seconds.
     */
    private long duration = 10000;
    private long interval = 20;
    private LinkedList<LatLng> points = new LinkedList<>();
    /**
     * Entry i is the distance between points i and i+1, so after setPoints it holds one fewer
     * entry than points.
     */
    private LinkedList<Double> segmentDistances = new LinkedList<>();
    private double totalDistance = 0;
    /**
     * Distance still left to the last point, which is what moveListener receives.
     */
    private double currentDistance = 0;
    /**
     * Shared by the animation thread and by setPoints and stop, guarding the two lists and each
     * tick's status check and marker update.
     */
    private Object lock = new Object();
    private BasePointOverlay marker = null;
    private int pointIndex = 0;
    private boolean running = false;
    /**
     * Ends MoveTask's loop; computePoint sets it once the duration has passed.
     */
    AtomicBoolean stopped = new AtomicBoolean(false);
    private MoveListener moveListener;
    private Status status = Status.init;
    /**
     * start moves this forward by each pause's length, so elapsed time leaves out paused spans.
     */
    private long startTime = System.currentTimeMillis();
    private long pauseTime;

    /**
     * 创建MovingPointOverlay
     *
     * @param marker marker对象
     */
    public MovingPointOverlay(AMap map, BasePointOverlay marker) {
        // With a null map or marker the overlay keeps no executor and no marker.
        if (map == null || marker == null) {
            return;
        }
        this.map = map;
        // One core thread, at most two. The SynchronousQueue hands each task straight to a thread
        // with no queueing, so a third task submitted while two run is rejected.
        executor = new ThreadPoolExecutor(1, 2, 5, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new SmoothThreadFactory());
        this.marker = marker;
    }

    /**
     * 平滑移动时执行计算的线程用ThreadFactory
     */
    private class SmoothThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "MoveSmoothThread");
        }

    }

    /**
     * 移动的方法
     */
    private class MoveTask implements Runnable {

        @Override
        public void run() {
            try {
                // Elapsed time is counted from when the task actually starts running, not from the
                // start() call.
                startTime = System.currentTimeMillis();
                status = Status.ready;
                stopped.set(false);
                // computePoint keeps pointIndex inside the list, so in practice the loop ends
                // through the stopped flag.
                while (!stopped.get() && pointIndex <= (points.size() - 1)) {
                    synchronized (lock) {
                        // Checked again after taking the lock, because stop may set the flag while
                        // this thread waits.
                        if (stopped.get()) {
                            return;
                        }

                        // While paused the loop keeps ticking but leaves the marker where it is.
                        if (status != Status.pause) {
                            long passedTime = System.currentTimeMillis() - startTime;
                            IPoint p = computePoint(passedTime);
                            marker.setGeoPoint(p);
                            status = Status.moving;
                        }
                    }
                    // The sleep is outside the lock so setPoints and stop can take it between
                    // ticks.
                    Thread.sleep(interval);
                }
                status = Status.end;
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    private IPoint computePoint(long passedTime) {
        IPoint p;
        // Once the duration has passed, the marker snaps to the last point, 0 is reported as the
        // remaining distance, and the loop is stopped.
        if (passedTime > duration) {
            stopped.set(true);
            p = new IPoint();
            pointIndex = points.size() - 1;
            LatLng end = points.get(pointIndex);
            // pointIndex ends at the start of the last segment; for example, 5 points give 3.
            pointIndex = Math.max(--pointIndex, 0);
            currentDistance = 0;
            MapProjection.lonlat2Geo(end.longitude, end.latitude, p);
            if (moveListener != null) {
                moveListener.move(currentDistance);
            }
            return p;
        }

        // Example: 2500 ms into a 10000 ms run over 800 m gives expectDis 200 and currentDistance
        // 600.
        double expectDis = passedTime * totalDistance / duration;
        currentDistance = totalDistance - expectDis;
        double dev = 1;
        int i = 0;
        // Subtracts segment lengths until the rest fits in one segment; dev is the fraction along
        // that segment. With segments 150, 100 and 300 and expectDis 200, the first step leaves
        // 50, which fits the second segment, so i is 1 and dev is 0.5.
        while (true) {
            if (i < segmentDistances.size()) {
                double dis = segmentDistances.get(i);
                if (!(expectDis <= dis)) {
                    expectDis -= dis;
                } else {
                    // A zero-length segment leaves dev at 1, which avoids dividing by zero.
                    if (dis > 0) {
                        dev = expectDis / dis;
                    }
                    break;
                }
            } else {
                // 遍历完所有分段时回到第一段
                i = 0;
                // dev is still 1 on this path, so the result is points[1].
                break;
            }
            i++;
        }

        // The listener fires only when the segment changes, not on every tick.
        if (pointIndex != i && moveListener != null) {
            moveListener.move(currentDistance);
        }
        pointIndex = i;
        LatLng from = points.get(pointIndex);
        LatLng to = points.get(pointIndex + 1);
        IPoint p1Point = new IPoint();
        MapProjection.lonlat2Geo(from.longitude, from.latitude, p1Point);
        IPoint p2 = new IPoint();
        MapProjection.lonlat2Geo(to.longitude, to.latitude, p2);
        // Interpolation is done in projected integer geo coordinates, and the result is truncated
        // to int.
        int xDis = p2.x - p1Point.x;
        int yDis = p2.y - p1Point.y;
        p = new IPoint((int) (p1Point.x + xDis * dev), (int) (p1Point.y + yDis * dev));
        return p;
    }

    private enum Status {
        init, ready, moving, pause, end
    }

    private void stopAnimation() {
        try {
            if (status == Status.moving || status == Status.pause) {
                stopped.set(true);
                // The executor is not shut down here, so this wait simply lasts up to one interval
                // plus 20 ms, giving the loop time to see the flag. Resetting to init lets start
                // launch a fresh task.
                executor.awaitTermination(interval + 20, TimeUnit.MILLISECONDS);
                marker.setAnimation(null);
                status = Status.init;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止移动，并清除
     */
    public void stop() {
        try {
            stopAnimation();
            // shutdownNow interrupts the running task. After this the executor takes no new tasks,
            // so a later start on this instance is rejected and the error is caught there.
            executor.shutdownNow();
            synchronized (lock) {
                points.clear();
                segmentDistances.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置动画时长（秒）
     */
    public void setDuration(int duration) {
        // Seconds to milliseconds: 10 becomes 10000.
        this.duration = duration * 1000;
    }

    public void setPosition(LatLng postion) {
        try {
            if (marker != null) {
                marker.setPosition(postion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * 设置轨迹点
     */
    public void setPoints(List<LatLng> points) {
        // Holding the lock keeps the animation thread from reading the lists while they are
        // rebuilt.
        synchronized (lock) {
            try {
                // A null list or one with fewer than two entries leaves the current path
                // unchanged.
                if (points == null || points.size() < 2) {
                    return;
                }
                // pause turns moving into pause so that stopAnimation below recognises and ends
                // the running task.
                pause();
                this.points.clear();
                for (LatLng point : points) {
                    if (point != null) {
                        this.points.add(point);
                    }
                }
                segmentDistances.clear();
                totalDistance = 0;
                for (int i = 0; i < this.points.size() - 1; i++) {
                    double dis = AMapUtils.calculateLineDistance(this.points.get(i),
                            this.points.get(i + 1));
                    segmentDistances.add(dis);
                    totalDistance += dis;
                    LogUtils2.logInfo("MovingPoint", " setPoint i:" + i);
                }
                // The remaining distance starts as the whole path.
                currentDistance = totalDistance;
                LatLng startPoint = this.points.get(0);
                marker.setPosition(startPoint);
                // Leaves status at init, so the next start runs from point 0.
                stopAnimation();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置可见
     */
    public void setVisible(boolean visible) {
        try {
            if (marker != null) {
                marker.setVisible(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getIndex() {
        return pointIndex;
    }

    public BasePointOverlay getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return marker != null ? marker.getPosition() : null;
    }

    /**
     * 删除点
     */
    public void removeMarker() {
        try {
            if (marker != null) {
                marker.remove();
                marker = null;
            }
            points.clear();
            segmentDistances.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置游标
     */
    public void resetIndex() {
        this.pointIndex = 0;
    }

    /**
     * 开始移动
     */
    public void start() {
        // Resuming adds the paused span to startTime. Paused at 3000 ms and resumed at 5000 ms,
        // startTime moves on by 2000, and elapsed time picks up where it stopped.
        if (status == Status.pause) {
            status = Status.moving;
            long t = System.currentTimeMillis() - pauseTime;
            startTime += t;
        } else if (status == Status.init || status == Status.end) {
            // Only one point is required here; setPoints normally guarantees at least two.
            if (points.size() < 1) {
                return;
            }
            pointIndex = 0;
            try {
                executor.execute(new MoveTask());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停移动
     */
    public void pause() {
        // A task in ready state, before its first tick, cannot be paused.
        if (status == Status.moving) {
            status = Status.pause;
            pauseTime = System.currentTimeMillis();
        }
    }

    public interface MoveListener {
        public void move(double distance);
    }
}
