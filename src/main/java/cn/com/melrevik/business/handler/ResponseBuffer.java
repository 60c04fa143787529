/*
 * Holds a request, its response and an int state starting at 0; the setters keep the given array
 * references without copying.
 */
package cn.com.melrevik.business.handler;

public class ResponseBuffer {
	private int state = 0;
	private byte[] response;
	private byte[] request;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setResponse(byte[] response) {
		this.response = response;
	}
	public void setRequest(byte[] request) {
		this.request = request;
	}
	public byte[] getResponse() {
		return response;
	}
	public byte[] getRequest() {
		return request;
	}

}
