/*
 * Stand-in for the script result of the transit operator's business SDK (not available): the
 * R-APDUs of a script run, reported to the platform as a result field (0xA2 for a 0xA0 script,
 * 0xA3 for a 0xA1 script) with one child field (tag 0x01) per response.
 */
package cn.com.melrevik.script.bean;

import cn.com.melrevik.protocol.tag.MessageField;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScriptResult {
    private final List<byte[]> responses = new ArrayList<>();

    public void add(byte[] response) {
        responses.add(response);
    }

    public int getCount() {
        return responses.size();
    }

    public int size() {
        return responses.size();
    }

    public int getResponseCount() {
        return responses.size();
    }

    private MessageField field(int tag) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] response : responses) {
            byte[] child = new MessageField(0x01, response).toBytes();
            value.write(child, 0, child.length);
        }
        return new MessageField((byte) tag, value.toByteArray());
    }

    public MessageField getResultField() {
        return field(0xA2);
    }

    public MessageField getResponseField() {
        return field(0xA2);
    }

    public MessageField getResult() {
        return field(0xA2);
    }

    public MessageField getAutoResultField() {
        return field(0xA3);
    }

    public MessageField getExtendedResponseField() {
        return field(0xA3);
    }

    public MessageField getExtendedResult() {
        return field(0xA3);
    }
}
