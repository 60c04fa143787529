/*
 * Computes the two control points of each cubic Bezier segment that passes through a list of
 * points. computeBezierSegments walks each adjacent pair (i, i+1) and produces one BezierSegment
 * per pair, so n points give n-1 segments, and fewer than two points give an empty list. Each
 * control point is offset from its endpoint along a neighbouring chord scaled by smoothingFactor.
 * Segments store no endpoints, so drawing segment i needs points i and i+1 from the same list.
 */
package app.calendar.geometry;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class BezierSegment {

    private PointF startControl;
    private PointF endControl;

    public BezierSegment(PointF startControl, PointF endControl) {
        this.startControl = startControl;
        this.endControl = endControl;
    }

    /**
     * 根据传入的点列表（points），使用"平滑系数"生成每段三次贝塞尔曲线的BezierSegment列表。
     *
     * <p>实现要点：
     * <ul>
     *   <li>对于中间点，控制点的计算使用前后点的差值乘以平滑系数。</li>
     *   <li>头尾点的控制点需要单独处理。</li>
     * </ul>
     * </p>
     *
     * @param points         需要拟合平滑曲线的原始点
     * @param smoothingFactor 平滑系数
     * @return 一组贝塞尔曲线段（BezierSegment），可用于构建完整平滑曲线路径
     */
    public static List<BezierSegment> computeBezierSegments(List<PointF> points, float smoothingFactor) {
        List<BezierSegment> segments = new ArrayList<>();

        // 遍历相邻点对，为每对点计算一段贝塞尔曲线
        for (int i = 0; i < points.size() - 1; i++) {
            // i == 0 is tested before i == size-2, so with exactly two points the single segment
            // takes the first branch. Its start control then uses the chord p0→p1 because there is
            // no previous point, e.g. (0,0),(10,10) at 0.25 gives (2.5,2.5).
            float startControlX, startControlY, endControlX, endControlY;

            // 处理头部控制点（第一个段）
            if (i == 0) {
                // 只有第一个点，需要单独处理头部控制点
                startControlX = points.get(i).x + (points.get(i + 1).x - points.get(i).x) * smoothingFactor;
                startControlY = points.get(i).y + (points.get(i + 1).y - points.get(i).y) * smoothingFactor;
            }
            // 处理尾部控制点（最后一个段）
            else if (i == points.size() - 2) {
                // 只有最后一个点，需要单独处理尾部控制点
                startControlX = points.get(i).x + (points.get(i + 1).x - points.get(i - 1).x) * smoothingFactor;
                startControlY = points.get(i).y + (points.get(i + 1).y - points.get(i - 1).y) * smoothingFactor;
                // With no point after i+1, the last end control steps back along the final chord
                // only, e.g. p[i]=(10,10), p[i+1]=(20,0) at 0.25 gives (20,0) - (10,-10)*0.25 =
                // (17.5,2.5).
                endControlX = points.get(i + 1).x - (points.get(i + 1).x - points.get(i).x) * smoothingFactor;
                endControlY = points.get(i + 1).y - (points.get(i + 1).y - points.get(i).y) * smoothingFactor;

                // 创建并添加一段贝塞尔曲线到列表
                PointF startControl = new PointF(startControlX, startControlY);
                PointF endControl = new PointF(endControlX, endControlY);
                segments.add(new BezierSegment(startControl, endControl));
                // Without this continue, the shared code below would add a second segment for the
                // same pair.
                continue;
            }
            // 中间段的控制点计算
            else {
                startControlX = points.get(i).x + (points.get(i + 1).x - points.get(i - 1).x) * smoothingFactor;
                startControlY = points.get(i).y + (points.get(i + 1).y - points.get(i - 1).y) * smoothingFactor;
            }

            // 共用的后半部分控制点逻辑；只有两个点时不越过最后一个点
            int afterNext = Math.min(i + 2, points.size() - 1);
            // afterNext is clamped to the last index, which only matters for exactly two points,
            // e.g. (0,0),(10,10) gives (7.5,7.5). For (0,0),(10,10),(20,0),(30,10) at i=1 with
            // 0.25, start is (10,10)+(20,0)*0.25=(15,10) and end is (20,0)-(20,0)*0.25=(15,0).
            endControlX = points.get(i + 1).x - (points.get(afterNext).x - points.get(i).x) * smoothingFactor;
            endControlY = points.get(i + 1).y - (points.get(afterNext).y - points.get(i).y) * smoothingFactor;

            // 创建BezierSegment，并加入列表
            PointF startControl = new PointF(startControlX, startControlY);
            PointF endControl = new PointF(endControlX, endControlY);
            segments.add(new BezierSegment(startControl, endControl));
        }

        return segments;
    }

    public PointF getStartControl() {
        return startControl;
    }

    public void setStartControl(PointF startControl) {
        this.startControl = startControl;
    }

    public PointF getEndControl() {
        return endControl;
    }

    public void setEndControl(PointF endControl) {
        this.endControl = endControl;
    }
}
