/*
 * Models one tag-length-value field: the value bytes are copied on the way in and out, the typed
 * setters and getters convert ints and UTF-8 text to and from bytes, toBytes encodes the field,
 * and parse or getChildren decodes a byte run back into fields.
 */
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
    private byte[] mValue;

    public MessageField(int id, byte[] value) {
        mId = id;
        // Null becomes an empty array, so mValue is never null and the getters and toBytes need no
        // null check.
        mValue = value == null ? new byte[0] : value.clone();
    }

    public int getId() {
        return mId;
    }

    public byte[] getBytesValue() {
        // Returns a copy, so callers cannot change the stored value through it.
        return mValue.clone();
    }

    public String getStringValue() {
        return new String(mValue, StandardCharsets.UTF_8);
    }

    /** The value as a big-endian unsigned number (up to four bytes). */
    public int getIntValue() {
        // Each byte shifts in from the right: [0x01, 0x02] gives 258 and an empty value gives 0;
        // with more than four bytes only the last four count, and four bytes starting at 0x80 or
        // above give a negative int.
        int value = 0;
        for (byte b : mValue) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public byte[] getValue() {
        return getBytesValue();
    }

    public void setValue(byte[] value) {
        mValue = value == null ? new byte[0] : value.clone();
    }

    public void setValue(byte value) {
        setValue(new byte[]{value});
    }

    public void setValue(String value) {
        setValue(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    /** The number as big-endian bytes, four of them. */
    public void setValue(int value) {
        // Always four bytes, even for small numbers: 5 becomes 00 00 00 05, which getIntValue
        // reads back as 5.
        setValue(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    /**
     * This and the setters and getters below only forward to setValue, getBytesValue or
     * getStringValue.
     */
    public void setBytes(byte[] value) {
        setValue(value);
    }

    public void setBytesValue(byte[] value) {
        setValue(value);
    }

    public byte[] getBytes() {
        return getBytesValue();
    }

    public void setStringValue(String value) {
        setValue(value);
    }

    public void setString(String value) {
        setValue(value);
    }

    public void setText(String value) {
        setValue(value);
    }

    public String getText() {
        return getStringValue();
    }

    public String getValueText() {
        return getStringValue();
    }

    public void setIntValue(int value) {
        setValue(value);
    }

    public void setInt(int value) {
        setValue(value);
    }

    public void setNumber(int value) {
        setValue(value);
    }

    public void setNumberValue(int value) {
        setValue(value);
    }

    /** The field as it travels: tag, BER length, value. */
    public byte[] toBytes() {
        int length = mValue.length;
        // Only the tag's low eight bits are written. Length 200 is written as 0x81 0xC8, length
        // 300 as 0x82 0x01 0x2C.
        byte[] head = length < 0x80 ? new byte[]{(byte) mId, (byte) length}
                : length < 0x100 ? new byte[]{(byte) mId, (byte) 0x81, (byte) length}
                : new byte[]{(byte) mId, (byte) 0x82, (byte) (length >> 8), (byte) length};
        byte[] out = new byte[head.length + length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(mValue, 0, out, head.length, length);
        return out;
    }

    public MessageField[] getChildren() throws FMCommunicationMessageException {
        // Decodes the value as nested fields; an empty value gives an empty array, and a value
        // that is not well-formed TLV throws.
        return parse(mValue);
    }

    public static MessageField[] parse(byte[] data) throws FMCommunicationMessageException {
        List<MessageField> fields = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            // A tag byte and a length byte must both remain before each field.
            if (i + 2 > data.length) {
                throw new FMCommunicationMessageException("truncated field at " + i);
            }
            // The tag byte is sign-extended, so 0x9F becomes id -97; toBytes casts it back to the
            // same byte.
            int id = data[i++];
            int length = data[i++] & 0xFF;
            // 0x81 and 0x82 announce one or two length bytes; any other value of 0x80 or above is
            // rejected.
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
            // For example, 01 02 AA BB 03 81 01 CC yields field 1 with AA BB and field 3 with CC.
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
