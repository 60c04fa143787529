/*
 * Base for parsers that turn a raw byte array into values keyed by SportParserDataKey; subclasses
 * read fields in sequence with these helpers, and each helper advances the shared buffer's
 * position.
 */
package com.xiaomi.wearable.fitness.parser.sport.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * Description: 解析器的父类
 */

public abstract class SportDataParser {
    public abstract Map<SportParserDataKey, Object> parse(byte[] value);


    /**
     * Masking keeps the value unsigned, so the byte 0xF0 reads as 240 rather than -16.
     */
    protected int readUnsignedByte(ByteBuffer buffer) {
        return buffer.get() & 0xff;
    }

    protected int readUnsignedShort(ByteBuffer buffer) {
        return buffer.getShort() & 0xffff;
    }

    protected long readInt(ByteBuffer buffer) {
        return buffer.getInt();
    }

    // 读取 4 字节小端浮点数
    protected float readFloat(ByteBuffer buffer) {
        byte[] bytes = new byte[4];
        buffer.get(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

}
