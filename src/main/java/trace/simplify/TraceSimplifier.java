/*
 * Thins a list of Location points with an iterative Douglas–Peucker-style split. simplify keeps
 * the two endpoints. For each pair of neighbouring kept points, it asks findFarthestPoint for the
 * point farthest from the line joining them. That point is kept if its score reaches
 * scalePrecision; otherwise the pair's interior points are deleted. The list passed to the
 * constructor is mutated.
 */
package trace.simplify;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;

import java.util.LinkedList;
import java.util.List;

public class TraceSimplifier {
    private List<Location> points = null;

    /**
     * Points closer than this to either segment end are never chosen as farthest.
     */
    private final double threshold = 1;

    public TraceSimplifier(List<Location> points) {
        this.points = points;
    }

    /**
     * 求两点之间的距离.
     *
     * @param des 目标点
     * @param src 源点
     *
     * @return 两点之间的距离
     */
    private double distanceBetween(Location des, Location src) {
        return AMapUtils.calculateLineDistance(new LatLng(des.latitude, des.longitude), new LatLng(src.latitude, src.longitude));
    }


    /**
     * 在已知两点之间寻找距离直线中最远的点.
     *
     * @param first 起点
     * @param last  终点
     *
     * @return 最远距离 , 间距; 点序
     */
    private String findFarthestPoint(int first, int last) {
        double baseDistance = distanceBetween(points.get(first), points.get(last));
        double farthestDistance = -1;
        int farthestPoint = -1;
        double temp, a, b;

        // i == first always has a == 0, so it is skipped as below threshold.
        for (int i = first; i < last; i++) {
            a = distanceBetween(points.get(first), points.get(i));
            if (a < threshold) {
                continue;
            }
            b = distanceBetween(points.get(last), points.get(i));
            if (b < threshold) {
                continue;
            }
            temp = (baseDistance + a + b) / 2;
            // Heron's formula gives the triangle's area, which is then divided by the base. For
            // sides 3 and 4 with base 5, the area is 6, so the score is 1.2.
            temp = Math.sqrt(temp * (temp - baseDistance) * (temp - a) * (temp - b)) / baseDistance;
            if (temp > farthestDistance) {
                farthestDistance = temp;
                farthestPoint = i;
            }
        }
        // The result is packed as "distance,index" and parsed back in simplify. It is "-1.0,-1"
        // when every interior point is within threshold.
        return farthestDistance + "," + farthestPoint;
    }

    /**
     * 抽稀算法实现.
     *
     * @param scalePrecision 间距
     *
     * @return 过滤后的点
     */
    public List<Location> simplify(int scalePrecision) {
        List<Location> nodes = new LinkedList<Location>();

        // An empty list throws here. A single point gives a result holding that point twice.
        nodes.add(points.get(0));
        nodes.add(points.get(points.size() - 1));

        for (int i = 0; i < nodes.size() - 1; i++) {
            // Indices are looked up again on each pass because deletions shift positions in
            // points.
            int begin = points.indexOf(nodes.get(i));
            int end = points.indexOf(nodes.get(i + 1));

            if ((end - begin) == 1) {
                continue; // 中间没有点
            }

            String farthest = findFarthestPoint(begin, end);

            if ((Double.parseDouble(farthest.split(",")[0])) >= scalePrecision) { // 无法抽稀的节点
                nodes.add(i + 1, points.get(Integer.parseInt(farthest.split(",")[1])));
                // The loop increments i right after this, so the scan restarts from the first kept
                // pair.
                i = -1;
            } else { // 可以抽稀的点
                // Example: with begin 2 and end 6, begin becomes 3 and three removals at index 3
                // drop original points 3, 4 and 5.
                begin++;
                for (int j = 0; j < end - begin; j++) {
                    points.remove(begin);
                }
            }
        }
        return nodes;
    }

}
