/*
 * Defines protocol buffer nano messages for cached data: Record carries a name, a flag and a byte
 * blob, Batch a title and body, BatchList a repeated run of Batch entries, and Payload a oneof
 * holding an enum-encoded int, a BatchList or a Record. Each message follows the same cycle. The
 * constructor calls reset to set defaults and mark the cached size stale, and mergeFrom reads tags
 * until the input ends. computeSerializedSize and writeTo must cover the same fields in the same
 * way so the size the library caches matches the bytes written. Unrecognised tags go to the
 * inherited unknown-field storage and are emitted again by super.writeTo after the known fields.
 */
package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

import proto.payload.CacheProto.Batch.BatchList;

public interface CacheProto {

  int CACHE_NONE = 0;

  int CACHE_PRIMARY = 1;

  int CACHE_SECONDARY = 2;

  final class Record extends ExtendableMessageNano<Record> {

    /**
     * Shared zero-length array made on the first call to emptyArray; volatile so the
     * double-checked locking below publishes it fully to other threads.
     */
    private static volatile Record[] EMPTY_ARRAY;

    public String name;

    public boolean enabled;

    public byte[] data;

    public Record() {
      reset();
    }

    /**
     * Double-checked lazy init: the unlocked null test skips locking once the array exists, and
     * the second test under the library-wide lock stops two threads each creating one.
     */
    public static Record[] emptyArray() {
      if (EMPTY_ARRAY == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (EMPTY_ARRAY == null) {
            EMPTY_ARRAY = new Record[0];
          }
        }
      }
      return EMPTY_ARRAY;
    }

    public static Record parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Record(), data);
    }

    public static Record parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Record().mergeFrom(input);
    }

    /**
     * Counts all three fields even at their defaults, matching writeTo, which writes them
     * unconditionally; a fresh Record with no unknown fields therefore costs 6 bytes: tag plus
     * zero length for name, tag plus false for enabled, tag plus zero length for data.
     */
    @Override
    protected int computeSerializedSize() {
      return super.computeSerializedSize()
        + CodedOutputByteBufferNano.computeStringSize(1, name)
        + CodedOutputByteBufferNano.computeBoolSize(2, enabled)
        + CodedOutputByteBufferNano.computeBytesSize(3, data);
    }

    @Override
    public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int t;
      while ((t = input.readTag()) != 0) {
        // Tags pack field number and wire type as (field << 3) | type: 10 is field 1
        // length-delimited, 16 is field 2 varint, 26 is field 3 length-delimited; a later
        // occurrence of a field overwrites the earlier value.
        switch (t) {
          case 10:
            name = input.readString();
            break;
          case 16:
            enabled = input.readBool();
            break;
          case 26:
            data = input.readBytes();
            break;
          default:
            // Unknown tags are kept for re-emission; a false return means the tag closed an
            // enclosing group, so parsing of this message stops there.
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
      output.writeString(1, name);
      output.writeBool(2, enabled);
      output.writeBytes(3, data);

      // Unknown fields are written after the known ones, so a round trip keeps them but may change
      // their position.
      super.writeTo(output);
    }

    /**
     * Sets cachedSize to -1 so the library recomputes the size instead of reusing a stale one;
     * returns this for chaining.
     */
    public Record reset() {
      name = "";
      enabled = false;
      data = WireFormatNano.EMPTY_BYTES;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
  }

  final class Batch extends ExtendableMessageNano<Batch> {

    private static volatile Batch[] EMPTY_ARRAY;

    public String title;

    public byte[] body;

    public Batch() {
      reset();
    }

    public static Batch[] emptyArray() {
      if (EMPTY_ARRAY == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (EMPTY_ARRAY == null) {
            EMPTY_ARRAY = new Batch[0];
          }
        }
      }
      return EMPTY_ARRAY;
    }

    public static Batch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Batch(), data);
    }

    public static Batch parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Batch().mergeFrom(input);
    }

    @Override
    protected int computeSerializedSize() {
      // Same unconditional pattern as Record: an empty Batch costs 2 bytes for title and 2 for
      // body.
      return super.computeSerializedSize()
        + CodedOutputByteBufferNano.computeStringSize(1, title)
        + CodedOutputByteBufferNano.computeBytesSize(2, body);
    }

    @Override
    public Batch mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int t;
      while ((t = input.readTag()) != 0) {
        switch (t) {
          case 10:
            title = input.readString();
            break;
          case 18:
            body = input.readBytes();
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
      output.writeString(1, title);
      output.writeBytes(2, body);

      super.writeTo(output);
    }

    public Batch reset() {
      title = "";
      body = WireFormatNano.EMPTY_BYTES;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    public static final class BatchList extends ExtendableMessageNano<BatchList> {

      private static volatile BatchList[] EMPTY_ARRAY;

      /**
       * Set to the shared empty Batch array by reset; entries may be null and are then skipped by
       * both size and write.
       */
      public Batch[] items;

      public BatchList() {
        reset();
      }

      public static BatchList[] emptyArray() {
        if (EMPTY_ARRAY == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (EMPTY_ARRAY == null) {
              EMPTY_ARRAY = new BatchList[0];
            }
          }
        }
        return EMPTY_ARRAY;
      }

      public static BatchList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchList(), data);
      }

      public static BatchList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BatchList().mergeFrom(input);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        // Each non-null item adds its tag, length prefix and body; the null check must match
        // writeTo so the computed size equals the bytes written.
        if (items != null && items.length > 0) {
          for (int i = 0; i < items.length; i++) {
            Batch element = items[i];

            if (element != null) {
              size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
          }
        }

        return size;
      }

      @Override
      public BatchList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int t;
        while ((t = input.readTag()) != 0) {
          switch (t) {
            case 10: {
              // Consecutive repeated entries are read in one pass and appended to the existing array.
              int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              // length counts how many tag-10 entries follow in a row from here, without consuming
              // them; i starts at the current item count so new items land after old ones.
              // Example: 2 existing items and 3 consecutive entries give a 5-slot array with slots
              // 2 to 4 filled.
              int i = (items == null) ? 0 : items.length;
              Batch[] newArray = new Batch[length + i];

              if (i != 0) {
                System.arraycopy(items, 0, newArray, 0, i);
              }

              // Each entry but the last is followed by another tag 10, which readTag consumes
              // before the next readMessage; the last entry is read after the loop without reading
              // a tag, leaving the following tag for the outer while.
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Batch();

                input.readMessage(newArray[i]);

                input.readTag();
              }

              newArray[i] = new Batch();

              input.readMessage(newArray[i]);

              items = newArray;
              break;
            }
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
        if (items != null && items.length > 0) {
          for (int i = 0; i < items.length; i++) {
            Batch element = items[i];

            if (element != null) {
              output.writeMessage(1, element);
            }
          }
        }

        super.writeTo(output);
      }

      public BatchList reset() {
        // Reuses Batch's shared empty array instead of allocating; mergeFrom never writes into it
        // because it always builds a new array.
        items = Batch.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }
    }
  }

  final class Payload extends ExtendableMessageNano<Payload> {

    public static final int NOT_SET = 0;

    /**
     * Field numbers for the oneof members; the case constants below reuse the same numbers, and
     * MESSAGE serves as both the case for a Record and its field number 3.
     */
    public static final int INT_VALUE_FIELD = 1;

    public static final int LIST_FIELD = 2;

    public static final int MESSAGE = 3;

    public static final int INT_VALUE = 1;

    public static final int LIST = 2;

    private static volatile Payload[] EMPTY_ARRAY;

    // Which oneof member is currently held in value.
    private int valueCase = NOT_SET;

    /**
     * Holds an Integer, a BatchList or a Record according to valueCase, or null when NOT_SET; each
     * getter checks valueCase before casting.
     */
    private Object value;

    public Payload() {
      reset();
    }

    public static Payload[] emptyArray() {
      if (EMPTY_ARRAY == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (EMPTY_ARRAY == null) {
            EMPTY_ARRAY = new Payload[0];
          }
        }
      }
      return EMPTY_ARRAY;
    }

    public static Payload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Payload(), data);
    }

    public static Payload parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Payload().mergeFrom(input);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();

      // At most one branch applies because valueCase holds a single value; the int is sized as an
      // enum varint to match writeEnum in writeTo.
      if (valueCase == INT_VALUE) {
        size += CodedOutputByteBufferNano.computeEnumSize(INT_VALUE_FIELD, (Integer) value);
      }

      if (valueCase == LIST) {
        size += CodedOutputByteBufferNano.computeMessageSize(LIST_FIELD, (BatchList) value);
      }

      if (valueCase == MESSAGE) {
        size += CodedOutputByteBufferNano.computeMessageSize(MESSAGE, (Record) value);
      }

      return size;
    }

    @Override
    public Payload mergeFrom(CodedInputByteBufferNano input) throws IOException {
      int t;
      while ((t = input.readTag()) != 0) {
        switch (t) {
          // 8 is field 1 varint, 18 is field 2 and 26 is field 3, both length-delimited; whichever
          // member arrives last wins, since each case replaces both value and valueCase.
          case 8:
            value = input.readEnum();
            valueCase = INT_VALUE;
            break;
          case 18: {
            // A second list entry merges into the BatchList already held, so its items are
            // appended; any other member held in value is replaced by a fresh BatchList.
            if (valueCase != LIST) {
              value = new BatchList();
            }
            input.readMessage((BatchList) value);

            valueCase = LIST;
            break;
          }
          case 26: {
            if (valueCase != MESSAGE) {
              value = new Record();
            }
            input.readMessage((Record) value);

            valueCase = MESSAGE;
            break;
          }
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
        output.writeEnum(INT_VALUE_FIELD, (Integer) value);
      }

      if (valueCase == LIST) {
        output.writeMessage(LIST_FIELD, (BatchList) value);
      }

      if (valueCase == MESSAGE) {
        output.writeMessage(MESSAGE, (Record) value);
      }

      super.writeTo(output);
    }

    public Payload reset() {
      clearValue();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    public Payload clearValue() {
      valueCase = NOT_SET;
      value = null;
      return this;
    }

    public Record getMessage() {
      if (valueCase == MESSAGE) {
        return (Record) value;
      }
      return null;
    }

    /**
     * Rejects null so that the MESSAGE case always pairs with a Record for the casts in size,
     * write and getMessage.
     */
    public Payload setMessage(Record _value) {
      if (_value == null) {
        throw new NullPointerException();
      }
      valueCase = MESSAGE;
      value = _value;
      return this;
    }

    public int getIntValue() {
      if (valueCase == INT_VALUE) {
        return (Integer) value;
      }
      return 0;
    }

    public Payload setIntValue(int value) {
      valueCase = INT_VALUE;
      this.value = value;
      return this;
    }

    public BatchList getList() {
      if (valueCase == LIST) {
        return (BatchList) value;
      }
      return null;
    }

    public Payload setList(BatchList _value) {
      if (_value == null) {
        throw new NullPointerException();
      }
      valueCase = LIST;
      value = _value;
      return this;
    }

    /**
     * Returns NOT_SET, INT_VALUE, LIST or MESSAGE; callers can switch on it before calling the
     * matching getter.
     */
    public int getValueCase() {
      return this.valueCase;
    }

    public boolean isMessage() {
      return this.valueCase == MESSAGE;
    }

    public boolean isIntValue() {
      return this.valueCase == INT_VALUE;
    }

    public boolean isList() {
      return this.valueCase == LIST;
    }
  }
}
