/*
 * Mutable holder whose four public fields are set in constructor order name, duration, avgHr,
 * calories; nothing validates them and callers may change them later.
 */
package app.ui.model;

/**
 * One group of a group training record as its row shows it: name, duration in seconds, average
 * heart rate and calories.
 */
public class GroupInfo {
    public String name;
    public int duration;
    public int avgHr;
    public int calories;

    public GroupInfo(String name, int duration, int avgHr, int calories) {
        this.name = name;
        this.duration = duration;
        this.avgHr = avgHr;
        this.calories = calories;
    }
}
