/*
 * Holds the nano-protobuf message DataIds, which carries either a single data id or a packed run
 * of ids in one bytes field. The setters keep a one-of: whichever was set last decides valueCase.
 * That number doubles as the protobuf field number when the message is sized, written and parsed,
 * so only the chosen field ever reaches the wire.
 */
package sdk.wear.protocol.nano.packet;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface BleResponse {

  /**
   * Fitness data ids exchanged with the wearable: one 7-byte id in field 1, or several ids
   * packed back to back in field 2. Only one of the two is set.
   */
  final class DataIds extends MessageNano {

    public static final int ID_FIELD = 1;
    public static final int IDS_FIELD = 2;

    /**
     * 0 means neither field is set; otherwise it equals ID_FIELD or IDS_FIELD, which is also the
     * field number written.
     */
    private int valueCase;
    private byte[] value;

    public boolean hasId() {
      return valueCase == ID_FIELD;
    }

    public boolean hasIds() {
      return valueCase == IDS_FIELD;
    }

    public byte[] getId() {
      return valueCase == ID_FIELD ? value : null;
    }

    public byte[] getIds() {
      return valueCase == IDS_FIELD ? value : null;
    }

    public DataIds setId(byte[] id) {
      // Both setters share value, so setting one drops whatever the other held.
      valueCase = ID_FIELD;
      value = id;
      return this;
    }

    public DataIds setIds(byte[] ids) {
      valueCase = IDS_FIELD;
      value = ids;
      return this;
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // With nothing set the message adds zero bytes.
      if (valueCase != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(valueCase, value);
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (valueCase != 0) {
        output.writeBytes(valueCase, value);
      }
      super.writeTo(output);
    }

    @Override
    public DataIds mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // A tag is the field number shifted left three bits plus the wire type, so 1 * 8 + 2 = 10
        // and 2 * 8 + 2 = 18; if both fields appear in the input, the later one wins.
        switch (tag) {
          case 0:
            return this;
          case 10: // field 1, length-delimited
            setId(input.readBytes());
            break;
          case 18: // field 2, length-delimited
            setIds(input.readBytes());
            break;
          default:
            // Unknown fields are skipped; a false return, such as on an end-group tag, ends
            // parsing with what was read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}
