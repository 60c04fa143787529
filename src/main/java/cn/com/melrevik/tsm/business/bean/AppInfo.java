/*
 * Holds one application's configuration (id, version, title, download url, description) and builds
 * it from a protocol message field. fromTag walks the field's direct children once and hands each
 * one, by its numeric id, to the matching setter; callers then read the values through the
 * getters.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;

/**
 * 应用配置信息对象</br>
 */
public class AppInfo {
	private String appId;//应用ID
	/**
	 * Stays 0 when fromTag finds no child with id 124, so a version of 0 cannot be told apart from
	 * a missing one.
	 */
	private int version;//应用版本
	private String title;//应用标题
	private String url;//应用下载路径
	private String description;//应用描述
	
	public String getDescription() {
        return description;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }
	
    /**
     * <p>tag转换应用配置信息</p>
     */
    public static AppInfo fromTag(MessageField tag) throws FMCommunicationMessageException {
        // A null field and a field with no children both give null, not an empty AppInfo, so
        // callers must check for null.
        if(tag == null)
            return null;
        MessageField[] children = tag.getChildren();
        if(children == null || children.length < 1)
            return null;
        AppInfo info = new AppInfo();
        // Children with unlisted ids are ignored. If an id repeats, the later child overwrites the
        // earlier value; for example, two id-103 children leave the second appId.
        for(MessageField child : children){
            switch (child.getId()) {
            case 103:
                info.setAppId(child.getStringValue());
                break;
            case 124:
                info.setVersion(child.getIntValue());
                break;
            case -103:
                info.setTitle(child.getStringValue());
                break;
            case -102:
                info.setUrl(child.getStringValue());
                break;
            case -101:
                info.setDescription(child.getStringValue());
                break;
            }
        }
        return info;
    }
}
