/*
 * Pure static mappings from a score to a small level number, with 0 reserved for any input outside
 * the valid range.
 */
package app.health.ui.summary.metrics;

/**
 * Levels of the stress and energy scores (0 to 100) that the tips and labels are picked by.
 */
public class HealthMetrics {

    /**
     * Stress level: 1 relaxed (1-39), 2 mild (40-59), 3 moderate (60-79), 4 severe (80-100); 0 for
     * no valid score.
     */
    public static int pressureLevel(int score) {
        if (score <= 0 || score > 100) {
            return 0;
        }
        // Each boundary belongs to the higher level: 39 gives 1, 40 gives 2, 80 gives 4.
        if (score < 40) {
            return 1;
        } else if (score < 60) {
            return 2;
        } else if (score < 80) {
            return 3;
        }
        return 4;
    }

    /** As pressureLevel, for a score measured at hour (0-23); 0 for an hour outside the day. */
    public static int pressureLevelAt(int hour, int score) {
        // The hour only gates validity and never shifts the level: hour 14 with score 65 gives 3,
        // hour 24 gives 0.
        if (hour < 0 || hour > 23) {
            return 0;
        }
        return pressureLevel(score);
    }

    /**
     * Energy level: 1 enough (80-100), 2 slight cost (60-79), 3 mild cost (40-59), 4 shortage
     * (20-39), 5 exhausted (1-19); 0 for no valid score.
     */
    public static int energyLevel(int score) {
        if (score <= 0 || score > 100) {
            return 0;
        }
        // Checked from the top down, so 80 gives 1 and 19 gives 5; level numbers rise as the score
        // falls, the reverse of pressureLevel.
        if (score >= 80) {
            return 1;
        } else if (score >= 60) {
            return 2;
        } else if (score >= 40) {
            return 3;
        } else if (score >= 20) {
            return 4;
        }
        return 5;
    }
}
