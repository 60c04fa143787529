package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public interface Value13Proto {

  /**
   * Member 13 of the Payload oneof. No field of it is read or set on this side, so every field
   * the watch sends is kept as unknown data and written back unchanged.
   */
  final class Value13 extends ExtendableMessageNano<Value13> {

    public Value13() {
      clear();
    }

    public Value13 clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public Value13 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while ((tag = input.readTag()) != 0) {
        if (!storeUnknownField(input, tag)) {
          return this;
        }
      }
      return this;
    }

    public static Value13 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Value13(), data);
    }
  }
}
