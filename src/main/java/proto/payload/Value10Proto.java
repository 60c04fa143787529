/*
 * Keeps a payload member as opaque bytes: parsing stores every field as unknown data, and the
 * inherited writeTo and size calculation emit that data again.
 */
package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public interface Value10Proto {

  /**
   * Member 10 of the Payload oneof. No field of it is read or set on this side, so every field
   * the watch sends is kept as unknown data and written back unchanged.
   */
  final class Value10 extends ExtendableMessageNano<Value10> {

    public Value10() {
      clear();
    }

    public Value10 clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public Value10 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      // readTag returns 0 at the end of input, which ends the loop. A false result from
      // storeUnknownField, given at an end-group tag, returns early with the fields stored so far.
      while ((tag = input.readTag()) != 0) {
        if (!storeUnknownField(input, tag)) {
          return this;
        }
      }
      return this;
    }

    public static Value10 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Value10(), data);
    }
  }
}
