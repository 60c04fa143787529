package cn.com.melrevik.protocol.tag;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One TLV field of the operator's card service messages: a one-byte (signed) tag, a BER length
 * (one byte, or 0x81/0x82 and one or two length bytes) and the value; a constructed field's value
 * is a sequence of such fields, its children.
 */
public class MessageField {
    private final int mId;
    private final byte[] mValue;

    public MessageField(int id, byte[] value) {
        mId = id;
        mValue = value == null ? new byte[0] : value.clone();
    }

    public int getId() {
        return mId;
    }

    public byte[] getBytesValue() {
        return mValue.clone();
    }

    public String getStringValue() {
        return new String(mValue, StandardCharsets.UTF_8);
    }

    /** The value as a big-endian unsigned number (up to four bytes). */
    public int getIntValue() {
        int value = 0;
        for (byte b : mValue) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public MessageField[] getChildren() throws FMCommunicationMessageException {
        return parse(mValue);
    }

    public static MessageField[] parse(byte[] data) throws FMCommunicationMessageException {
        List<MessageField> fields = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            if (i + 2 > data.length) {
                throw new FMCommunicationMessageException("truncated field at " + i);
            }
            int id = data[i++];
            int length = data[i++] & 0xFF;
            if (length == 0x81 || length == 0x82) {
                int count = length - 0x80;
                if (i + count > data.length) {
                    throw new FMCommunicationMessageException("truncated length at " + i);
                }
                length = 0;
                for (int k = 0; k < count; k++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            } else if (length > 0x7F) {
                throw new FMCommunicationMessageException("bad length 0x" + Integer.toHexString(length));
            }
            if (i + length > data.length) {
                throw new FMCommunicationMessageException("truncated value of field " + id);
            }
            byte[] value = new byte[length];
            System.arraycopy(data, i, value, 0, length);
            i += length;
            fields.add(new MessageField(id, value));
        }
        return fields.toArray(new MessageField[0]);
    }
}
