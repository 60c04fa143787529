/*
 * Decodes a subway station record (code, line and station name) from a protocol message field.
 * fromTag returns null, with a warning through the optional logger, when the field or its children
 * are absent. It then maps ids -65, -64 and -63 to code, line and station.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.log.Logger2;
import cn.com.melrevik.util.log.LoggerFactory;

/**
 * 地铁站点信息</br>
 */
public class SubwayStationInfo {
    /**
     * Each of these fields stays null unless the matching child id appears in the decoded field.
     */
    private String code;// 码
    private String station;// 站点
    private String line;// 线路

    
    
    /**
     * <p>转换Tag对象到地铁站信息对象</p>
     */
    public static SubwayStationInfo fromTag(MessageField tag) throws FMCommunicationMessageException {
        // The logger is fetched once per call and may be null, so the warn calls are guarded.
        Logger2 logger = LoggerFactory.getInstance().getLog();
        if (tag == null) {
            if (logger != null) logger.warn(BusinessOrder.class.getName(), " 转换Tag对象到地铁站信息对象时，Tag对象为空");
            return null;
        }
        MessageField[] children = tag.getChildren();
        if (children == null || children.length < 1) {
            if (logger != null) logger.warn(BusinessOrder.class.getName(), " 转换Tag对象到反馈信息时，Tag对象为空");
            return null;
        }
        SubwayStationInfo result = new SubwayStationInfo();
        // Children are read in the order given, so a repeated id leaves the last value; any other
        // id is ignored.
        for (MessageField child : children) {
            switch (child.getId()) {
            case -65://  码
                result.setCode(child.getStringValue());
                break;
            case -64://  线路
                result.setLine(child.getStringValue());
                break;
            case -63://  站点
                result.setStation(child.getStringValue());
                break;
            }
        }
        return result;
    }

    /** 
     * <p>return码</p>
     */
    public String getCode() {
        return code;
    }

    /** 
     * <p>set码</p>
     */
    public void setCode(String code) {
        this.code = code;
    }

    /** 
     * <p>return站点</p>
     */
    public String getStation() {
        return station;
    }

    /** 
     * <p>set站点</p>
     */
    public void setStation(String station) {
        this.station = station;
    }

    /** 
     * <p>return线路</p>
     */
    public String getLine() {
        return line;
    }

    /** 
     * <p>set线路</p>
     */
    public void setLine(String line) {
        this.line = line;
    }
}
