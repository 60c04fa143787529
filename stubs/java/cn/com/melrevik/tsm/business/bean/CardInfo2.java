/*
 * Stand-in for CardInfo2 of the transit operator's business SDK (not available): what the
 * platform answers about a card application (number, status, extra data).
 */
package cn.com.melrevik.tsm.business.bean;

public class CardInfo2 {
    private byte[] appNo;
    private Integer appStatus;
    private String extraInfo;

    public byte[] getAppNo() {
        return appNo;
    }

    public void setAppNo(byte[] appNo) {
        this.appNo = appNo;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
