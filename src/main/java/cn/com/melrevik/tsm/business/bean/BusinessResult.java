/*
 * Carries a transmit response as a byte array plus a separate length field; the two setters are
 * independent, so length is not derived from data.length and callers must set both.
 */
package cn.com.melrevik.tsm.business.bean;

/**
 * <p>transmit 响应数据</p>
 */
public class BusinessResult {

    private byte[] data;
	private int length;

	/**
	 * 设置长度
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * 获取长度
	 */
	public int getLength() {
		return this.length;
	}

    /** 
     * <p>set数据</p>
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /** 
     * <p>return数据</p>
     */
    public byte[] getData() {
        return data;
    }

}
