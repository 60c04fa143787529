/*
 * Holds two byte arrays side by side with plain getters and setters; the arrays are stored and
 * returned by reference, not copied.
 */
package cn.com.melrevik.tsm.business.bean;

/**
 * <p>
 * 数据对<br>
 * </p>
 */
public class DataPair {
    private byte[] first;

    private byte[] second;

    public void setSecond(byte[] second) {
        this.second = second;
    }

    public byte[] getSecond() {
        return this.second;
    }

    public void setFirst(byte[] first) {
        this.first = first;
    }

    public byte[] getFirst() {
        return this.first;
    }
}
