/*
 * Carries one sub-packet of a login response: its command list index, a total count, a size and
 * the packet payload. The fields are package-private, so classes in the same package can set them
 * without the setters.
 */
package cn.com.melrevik.tsm.business.bean;

/**
 * 登录返回结果对象
 */
public class LoginResult {

	int index;
	int count;
	int size;
	byte[] payload;

	/**
	 * 设置总数量
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 获取总数量
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * 设置分包数据
	 */
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	/**
	 * 设置指令列表索引
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 获取分包数据
	 */
	public byte[] getPayload() {
		return this.payload;
	}

	/**
	 * 获取指令列表索引
	 */
	public int getIndex() {
		return this.index;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return this.size;
	}

}
