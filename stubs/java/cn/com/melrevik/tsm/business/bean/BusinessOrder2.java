/*
 * Stand-in for BusinessOrder2 of the transit operator's business SDK (not available): an order the
 * platform lists, read from its TLV field (its child fields by tag).
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.protocol.tag.MessageField;

import java.util.LinkedHashMap;
import java.util.Map;

public class BusinessOrder2 {
    private final Map<Integer, byte[]> fields = new LinkedHashMap<>();

    public static BusinessOrder2 fromTag(MessageField tag) throws FMCommunicationMessageException {
        BusinessOrder2 order = new BusinessOrder2();
        for (MessageField child : tag.getChildren()) {
            order.fields.put(child.getId(), child.getBytesValue());
        }
        return order;
    }

    public byte[] getField(int tag) {
        return fields.get(tag);
    }
}
