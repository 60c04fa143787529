/*
 * Stand-in for the message of the transit operator's business SDK (not available): a message
 * code (two bytes, or the platform's status word in a reply) followed by TLV fields.
 */
package cn.com.melrevik.protocol.message;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.protocol.tag.MessageField;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Message2 {
    private final int code;
    private final List<MessageField> fields = new ArrayList<>();

    public Message2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** A null field is left out. */
    public void addField(MessageField field) {
        if (field != null) {
            fields.add(field);
        }
    }

    /** The first field of the tag (compared as a signed byte), or null. */
    public MessageField getField(int tag) {
        for (MessageField field : fields) {
            if ((byte) field.getId() == (byte) tag) {
                return field;
            }
        }
        return null;
    }

    public byte[] toBytes() throws FMCommunicationMessageException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(code >> 8);
        out.write(code);
        for (MessageField field : fields) {
            byte[] bytes = field.toBytes();
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }
}
