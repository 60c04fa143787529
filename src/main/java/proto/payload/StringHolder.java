/*
 * Defines a one-member oneof message holding a string in field 1, built like the int holder in
 * this package. setStringValue and mergeFrom store the string in value and set valueCase.
 * getStringValue returns it only when that case is set and an empty string otherwise. writeTo
 * emits the field only when it is set, so an unset message serialises to just its unknown fields.
 */
package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public interface StringHolder {

  final class StringValue extends ExtendableMessageNano<StringValue> {

    public static final int NOT_SET = 0;

    public static final int STRING_VALUE = 1;

    private static volatile StringValue[] EMPTY_ARRAY;

    private int valueCase = NOT_SET;

    private Object value;

    public StringValue() {
      reset();
    }

    public static StringValue[] emptyArray() {
      if (EMPTY_ARRAY == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (EMPTY_ARRAY == null) {
            EMPTY_ARRAY = new StringValue[0];
          }
        }
      }
      return EMPTY_ARRAY;
    }

    public static StringValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StringValue(), data);
    }

    public static StringValue parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new StringValue().mergeFrom(input);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();

      if (valueCase == STRING_VALUE) {
        // STRING_VALUE is both the case value and field number 1; size and write each test the
        // case, so they stay equal.
        size += CodedOutputByteBufferNano.computeStringSize(STRING_VALUE, (String) value);
      }

      return size;
    }

    @Override
    public StringValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int t;
      while ((t = input.readTag()) != 0) {
        switch (t) {
          // Tag 10 is field 1 length-delimited; the last occurrence wins.
          case 10:
            value = input.readString();
            valueCase = STRING_VALUE;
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

    public StringValue setStringValue(String value) {
      valueCase = STRING_VALUE;
      this.value = value;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (valueCase == STRING_VALUE) {
        output.writeString(STRING_VALUE, (String) value);
      }

      super.writeTo(output);
    }

    public StringValue reset() {
      clearValue();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Leaves unknown fields and the cached size alone; reset calls this and clears those too.
     */
    public StringValue clearValue() {
      valueCase = NOT_SET;
      value = null;
      return this;
    }

    public String getStringValue() {
      if (valueCase == STRING_VALUE) {
        return (String) value;
      }
      return "";
    }

    public int getValueCase() {
      return this.valueCase;
    }

    public boolean isStringValue() {
      return this.valueCase == STRING_VALUE;
    }
  }
}
