/*
 * Defines a one-member oneof message holding an unsigned 32-bit varint in field 1, with the same
 * reset, parse, size and write cycle as the other nano messages in this package. setIntValue and
 * mergeFrom store the int boxed in value and set valueCase. getIntValue unboxes it only when that
 * case is set and returns 0 otherwise, so a stored 0 and an unset field look alike unless
 * isIntValue or getValueCase is checked.
 */
package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public interface IntHolder {

  final class IntValue extends ExtendableMessageNano<IntValue> {

    public static final int NOT_SET = 0;

    public static final int INT_VALUE = 1;

    public static final int INT_VALUE_FIELD = 1;

    private static volatile IntValue[] EMPTY_ARRAY;

    private int valueCase = NOT_SET;

    private Object value;

    public IntValue() {
      reset();
    }

    public static IntValue[] emptyArray() {
      if (EMPTY_ARRAY == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (EMPTY_ARRAY == null) {
            EMPTY_ARRAY = new IntValue[0];
          }
        }
      }
      return EMPTY_ARRAY;
    }

    public static IntValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new IntValue(), data);
    }

    public static IntValue parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new IntValue().mergeFrom(input);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();

      if (valueCase == INT_VALUE) {
        // Size and write both use the uint32 encoding, so they agree; a negative int is taken as
        // its unsigned bit pattern and costs the full 5-byte varint.
        size += CodedOutputByteBufferNano.computeUInt32Size(INT_VALUE_FIELD, (Integer) value);
      }

      return size;
    }

    public IntValue setIntValue(int value) {
      valueCase = INT_VALUE;
      this.value = value;
      return this;
    }

    @Override
    public IntValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int t;
      while ((t = input.readTag()) != 0) {
        switch (t) {
          // Tag 8 is field 1 with varint wire type; a repeated occurrence overwrites the earlier
          // value.
          case 8:
            value = input.readUInt32();
            valueCase = INT_VALUE;
            break;
          default:
            if (!storeUnknownField(input, t)) {
              return this;
            }
            break;
        }
      }
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (valueCase == INT_VALUE) {
        output.writeUInt32(INT_VALUE_FIELD, (Integer) value);
      }

      super.writeTo(output);
    }

    public IntValue reset() {
      clearValue();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Leaves unknown fields and the cached size untouched; reset calls this and clears those as
     * well.
     */
    public IntValue clearValue() {
      valueCase = NOT_SET;
      value = null;
      return this;
    }

    public int getIntValue() {
      if (valueCase == INT_VALUE) {
        return (Integer) value;
      }
      return 0;
    }

    public int getValueCase() {
      return this.valueCase;
    }

    public boolean isIntValue() {
      return this.valueCase == INT_VALUE;
    }
  }
}
