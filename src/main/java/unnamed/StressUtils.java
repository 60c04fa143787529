/*
 * Static helpers only; the private constructors prevent instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stress figures of a day. */
public final class StressUtils {
    private StressUtils() {
    }

    /** The shares of the relaxed, normal, medium and high stress readings. */
    public static final class StressProportionCalc {
        private StressProportionCalc() {
        }

        /**
         * Each count in whole percent of their sum; the largest share takes what rounding leaves
         * over, so the four add up to 100 (all 0 when there are no readings).
         */
        public static List<Integer> computeProportions(int... counts) {
            int total = 0;
            for (int count : counts) {
                // Negative counts count as 0, both in the total and in their own share.
                total += Math.max(count, 0);
            }
            List<Integer> shares = new ArrayList<>();
            int sum = 0;
            int largest = 0;
            for (int i = 0; i < counts.length; i++) {
                int share = total == 0 ? 0 : Math.round(Math.max(counts[i], 0) * 100f / total);
                shares.add(share);
                sum += share;
                // The strict > keeps the first of tied counts. Any number of counts works, and
                // passing none gives an empty list.
                if (counts[i] > counts[largest]) {
                    largest = i;
                }
            }
            if (total > 0) {
                // Example: counts 1, 1, 1, 0 give a total of 3 and shares 33, 33, 33, 0, which sum
                // to 99. The 1 left over goes to index 0, giving 34, 33, 33, 0.
                shares.set(largest, shares.get(largest) + 100 - sum);
            }
            return shares;
        }
    }
}
