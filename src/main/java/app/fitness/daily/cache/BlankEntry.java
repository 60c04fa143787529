/*
 * Cache entry with only time, did and label; no constructor sets them, so they stay 0 and null
 * until assigned.
 */
package app.fitness.daily.cache;

public class BlankEntry implements MutableEntry {
    public long time;
    public String did;
    public String label;

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public long getTime() {
        return time;
    }

}
