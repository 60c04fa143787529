package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public interface Value3Proto {

  /**
   * Member 3 of the Payload oneof. No field of it is read or set on this side, so every field
   * the watch sends is kept as unknown data and written back unchanged.
   */
  final class Value3 extends ExtendableMessageNano<Value3> {

    public Value3() {
      clear();
    }

    public Value3 clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public Value3 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int tag;
      while ((tag = input.readTag()) != 0) {
        if (!storeUnknownField(input, tag)) {
          return this;
        }
      }
      return this;
    }

    public static Value3 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Value3(), data);
    }
  }
}
