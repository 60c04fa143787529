/*
 * Defines protobuf nano message classes that turn small records into the protobuf wire format and
 * back, plus Event2, a one-of that holds at most one of the other twelve classes or one of two
 * byte strings. Every class follows the same cycle: the constructor calls clear() for defaults,
 * mergeFrom reads tags until the input ends, computeSerializedSize predicts the byte count, and
 * writeTo emits the same fields under the same conditions. Nested messages are written behind a
 * length prefix taken from their cached size, so each size method must count exactly what its
 * writeTo writes. Enum-like int fields store only their listed values when parsed; any other value
 * is read and dropped.
 */
package proto.payload;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;
import java.util.Arrays;

public interface MessageTypes {

  /**
   * Interface fields are implicitly public static final, so these are compile-time constants
   * reachable as MessageTypes.TYPE_0 and so on; nested classes in an interface are likewise
   * implicitly public and static.
   */
  int TYPE_0 = 0;
  int TYPE_1 = 1;
  int TYPE_2 = 2;

  /**
   * Wire layout: field 1 is the byte string data (length-delimited) and field 2 is version as an
   * unsigned varint.
   */
  public static final class Payload extends com.google.protobuf.nano.ExtendableMessageNano<Payload> {

    /**
     * Zero-length array handed out by emptyArray(). It is volatile so that a thread which sees it
     * non-null also sees a fully built array.
     */
    private static volatile Payload[] emptyArrayCache;

    /**
     * Never null after clear(), which points it at the library's shared empty array.
     */
    public byte[] data;
    public int version;

    /**
     * clear() sets the field defaults and marks the size as not yet computed, so a new instance is
     * ready to parse or write.
     */
    public Payload() {
      clear();
    }

    /**
     * Uses double-checked locking. The outer check keeps the common path free of locks, and the
     * inner check stops two threads that both saw null from each creating an array. The monitor is
     * the library's shared lazy-init lock, which every class here uses.
     */
    public static Payload[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Payload[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      // super adds the size of any unknown fields kept by storeUnknownField, which super.writeTo
      // later re-emits, so the two totals stay in step.
      int computed = super.computeSerializedSize();
      // data is counted even when empty, because writeTo writes it without a check. An empty array
      // costs 2 bytes: 1 tag byte and a length byte of 0.
      computed += CodedOutputByteBufferNano.computeBytesSize(1, this.data);
      // version is skipped at 0, as in writeTo. For example, version 300 adds 1 tag byte plus 2
      // varint bytes, 3 in all.
      if (this.version != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(2, this.version);
      }
      return computed;
    }

    @Override
    public Payload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        // readTag returns the decoded tag, (field number << 3) | wire type, and returns 0 when the
        // buffer or its current limit is exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags matched by no case go to storeUnknownField, which keeps them in unknownFieldData
          // for re-writing. A false return ends the loop and returns the message as parsed so far.
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 10 = 1 << 3 | 2: field 1 with the length-delimited wire type. A later field-1 record
          // replaces the array.
          case 10: {
            this.data = input.readBytes();
            break;
          }
          // 16 = 2 << 3 | 0: field 2 as a varint. For scalars the last occurrence wins.
          case 16: {
            this.version = input.readUInt32();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Field order and skip conditions must mirror computeSerializedSize. super.writeTo appends
      // the kept unknown fields last.
      output.writeBytes(1, this.data);
      if (this.version != 0) {
        output.writeUInt32(2, this.version);
      }
      super.writeTo(output);
    }

    public Payload clear() {
      // EMPTY_BYTES is a shared zero-length array, so clearing allocates nothing.
      this.data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      this.version = 0;
      // The inherited unknownFieldData and cachedSize are reset along with the fields. Every clear() in this file ends
      // with these same two lines.
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException. A zero-length array hits tag 0 at
     * once and yields a Payload with all defaults.
     */
    public static Payload parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Payload(), data);
    }

    /**
     * Consumes the stream until it ends or reaches its current limit, so the caller positions the
     * stream on the message first.
     */
    public static Payload parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Payload().mergeFrom(input);
    }
  }

  /**
   * Single field 1 holding MODE_OFF or MODE_ON. It is written even at 0.
   */
  public static final class Mode extends com.google.protobuf.nano.ExtendableMessageNano<Mode> {

    private static volatile Mode[] emptyArrayCache;

    /**
     * These are the only two values mergeFrom will store in mode.
     */
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    public int mode;

    public Mode() {
      clear();
    }

    public static Mode[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Mode[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // Counted without a check, so a default Mode still serializes to 2 bytes: tag 8 and a varint
      // 0.
      computed += CodedOutputByteBufferNano.computeInt32Size(1, this.mode);
      return computed;
    }

    @Override
    public Mode mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 8 = field 1 with the varint wire type.
          case 8: {
            int value = input.readInt32();
            // Only 0 and 1 are stored. For any other value, continue skips to the next loop pass:
            // the varint is consumed but neither stored in mode nor kept as an unknown field, so
            // mode keeps its earlier value.
            switch (value) {
              case MODE_OFF:
              case MODE_ON:
                this.mode = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeInt32(1, this.mode);
      super.writeTo(output);
    }

    public Mode clear() {
      this.mode = MODE_OFF;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Mode parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Mode(), data);
    }

    public static Mode parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Mode().mergeFrom(input);
    }
  }

  /**
   * Same shape as Mode. The status field accepts six values on parse: 0 through 4 and 10.
   */
  public static final class Status2 extends com.google.protobuf.nano.ExtendableMessageNano<Status2> {

    private static volatile Status2[] emptyArrayCache;

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_10 = 10;

    public int status;

    public Status2() {
      clear();
    }

    public static Status2[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Status2[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // status is always written, even at STATUS_0. A negative value assigned directly would cost
      // 10 varint bytes, because int32 varints are sign-extended to 64 bits.
      computed += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
      return computed;
    }

    @Override
    public Status2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            // A parsed 5, for example, matches no case and is discarded, leaving status unchanged.
            switch (value) {
              case STATUS_0:
              case STATUS_1:
              case STATUS_2:
              case STATUS_3:
              case STATUS_4:
              case STATUS_10:
                this.status = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeInt32(1, this.status);
      super.writeTo(output);
    }

    public Status2 clear() {
      this.status = STATUS_0;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Status2 parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Status2(), data);
    }

    public static Status2 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Status2().mergeFrom(input);
    }
  }

  /**
   * Wire layout: flagA (field 1) and flagB (field 2) are each limited to 0 or 1 on parse and
   * always written. count (field 3) is an unsigned varint written only when non-zero.
   */
  public static final class Options extends com.google.protobuf.nano.ExtendableMessageNano<Options> {

    private static volatile Options[] emptyArrayCache;

    /**
     * The A and B pairs share the values 0 and 1. Each parse switch below tests its own pair.
     */
    public static final int FLAG_A_OFF = 0;
    public static final int FLAG_A_ON = 1;
    public static final int FLAG_B_OFF = 0;
    public static final int FLAG_B_ON = 1;

    public int flagA;
    public int flagB;
    public int count;

    public Options() {
      clear();
    }

    public static Options[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Options[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      computed += CodedOutputByteBufferNano.computeInt32Size(1, this.flagA);
      computed += CodedOutputByteBufferNano.computeInt32Size(2, this.flagB);
      // count is skipped at zero, so a default Options is 4 bytes: two one-byte tags and two zero
      // varints.
      if (this.count != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(3, this.count);
      }
      return computed;
    }

    @Override
    public Options mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            // Reading flagA = 2 drops the value, so an earlier valid value survives.
            switch (value) {
              case FLAG_A_OFF:
              case FLAG_A_ON:
                this.flagA = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          case 16: {
            int value = input.readInt32();
            // Same rule for flagB: a value outside 0 and 1 is read and dropped.
            switch (value) {
              case FLAG_B_OFF:
              case FLAG_B_ON:
                this.flagB = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          case 24: {
            // 24 = field 3, varint. readUInt32 returns the raw 32 bits, so values above
            // Integer.MAX_VALUE show up negative in the int.
            this.count = input.readUInt32();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeInt32(1, this.flagA);
      output.writeInt32(2, this.flagB);
      if (this.count != 0) {
        output.writeUInt32(3, this.count);
      }
      super.writeTo(output);
    }

    public Options clear() {
      this.flagA = FLAG_A_OFF;
      this.flagB = FLAG_B_OFF;
      this.count = 0;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Options parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Options(), data);
    }

    public static Options parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Options().mergeFrom(input);
    }
  }

  /**
   * Five unsigned int fields numbered 1 to 5. The first three are always written; the last two are
   * written only when non-zero.
   */
  public static final class Stats extends com.google.protobuf.nano.ExtendableMessageNano<Stats> {

    private static volatile Stats[] emptyArrayCache;

    public int valueOne;
    public int valueTwo;
    public int valueThree;
    public int valueFour;
    public int valueFive;

    public Stats() {
      clear();
    }

    public static Stats[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Stats[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // A default Stats counts 6 bytes: three fields, each a 1-byte tag plus a 1-byte zero.
      computed += CodedOutputByteBufferNano.computeUInt32Size(1, this.valueOne);
      computed += CodedOutputByteBufferNano.computeUInt32Size(2, this.valueTwo);
      computed += CodedOutputByteBufferNano.computeUInt32Size(3, this.valueThree);
      if (this.valueFour != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(4, this.valueFour);
      }
      if (this.valueFive != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(5, this.valueFive);
      }
      return computed;
    }

    @Override
    public Stats mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // The tags 8, 16, 24, 32 and 40 are fields 1 to 5 with wire type 0, each being field
          // number × 8.
          case 8: {
            this.valueOne = input.readUInt32();
            break;
          }
          case 16: {
            this.valueTwo = input.readUInt32();
            break;
          }
          case 24: {
            this.valueThree = input.readUInt32();
            break;
          }
          case 32: {
            this.valueFour = input.readUInt32();
            break;
          }
          case 40: {
            this.valueFive = input.readUInt32();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Mirrors computeSerializedSize condition for condition. Changing one without the other
      // would leave a wrong length prefix when a Stats is nested in Event2.
      output.writeUInt32(1, this.valueOne);
      output.writeUInt32(2, this.valueTwo);
      output.writeUInt32(3, this.valueThree);
      if (this.valueFour != 0) {
        output.writeUInt32(4, this.valueFour);
      }
      if (this.valueFive != 0) {
        output.writeUInt32(5, this.valueFive);
      }
      super.writeTo(output);
    }

    public Stats clear() {
      this.valueOne = 0;
      this.valueTwo = 0;
      this.valueThree = 0;
      this.valueFour = 0;
      this.valueFive = 0;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Stats parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Stats(), data);
    }

    public static Stats parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Stats().mergeFrom(input);
    }
  }

  /**
   * Two unsigned ints (fields 1 and 2) and an enum-like choice (field 3). choice is limited to 0,
   * 1, 2 or 10 on parse, and all three fields are always written.
   */
  public static final class Setting extends com.google.protobuf.nano.ExtendableMessageNano<Setting> {

    private static volatile Setting[] emptyArrayCache;

    public static final int SETTING_0 = 0;
    public static final int SETTING_1 = 1;
    public static final int SETTING_2 = 2;
    public static final int SETTING_10 = 10;

    public int valueOne;
    public int valueTwo;
    public int choice;

    public Setting() {
      clear();
    }

    public static Setting[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Setting[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      computed += CodedOutputByteBufferNano.computeUInt32Size(1, this.valueOne);
      computed += CodedOutputByteBufferNano.computeUInt32Size(2, this.valueTwo);
      // choice uses int32 sizing where fields 1 and 2 use uint32. Both give 1 byte for values 0 to
      // 127.
      computed += CodedOutputByteBufferNano.computeInt32Size(3, this.choice);
      return computed;
    }

    @Override
    public Setting mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.valueOne = input.readUInt32();
            break;
          }
          case 16: {
            this.valueTwo = input.readUInt32();
            break;
          }
          case 24: {
            int value = input.readInt32();
            // A parsed 3, for example, falls to default and is discarded.
            switch (value) {
              case SETTING_0:
              case SETTING_1:
              case SETTING_2:
              case SETTING_10:
                this.choice = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeUInt32(1, this.valueOne);
      output.writeUInt32(2, this.valueTwo);
      output.writeInt32(3, this.choice);
      super.writeTo(output);
    }

    public Setting clear() {
      this.valueOne = 0;
      this.valueTwo = 0;
      this.choice = SETTING_0;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Setting parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Setting(), data);
    }

    public static Setting parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Setting().mergeFrom(input);
    }
  }

  /**
   * Holds an enum-like type (field 1), an optional byte body (field 2) and an optional nested
   * Response (field 3).
   */
  public static final class Envelope extends com.google.protobuf.nano.ExtendableMessageNano<Envelope> {

    private static volatile Envelope[] emptyArrayCache;

    public static final int ENVELOPE_TYPE_0 = 0;
    public static final int ENVELOPE_TYPE_1 = 1;
    public static final int ENVELOPE_TYPE_2 = 2;
    public static final int ENVELOPE_TYPE_3 = 3;
    public static final int ENVELOPE_TYPE_4 = 4;
    public static final int ENVELOPE_TYPE_5 = 5;
    public static final int ENVELOPE_TYPE_10 = 10;

    public int type;
    public byte[] body;
    /**
     * null means absent, and the response is written only when set.
     */
    public Response response;

    public Envelope() {
      clear();
    }

    public static Envelope[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Envelope[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      computed += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      // Arrays.equals compares contents, so any zero-length body is skipped, not just the shared
      // instance. Parsing without field 2 leaves body at EMPTY_BYTES, so an empty body still
      // round-trips.
      if (!Arrays.equals(this.body, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        computed += CodedOutputByteBufferNano.computeBytesSize(2, this.body);
      }
      if (this.response != null) {
        // computeMessageSize asks response for its serialized size, which also refreshes the
        // cached size that writeMessage later uses as the length prefix. Changing response between
        // the two calls would make that prefix stale.
        computed += CodedOutputByteBufferNano.computeMessageSize(3, this.response);
      }
      return computed;
    }

    @Override
    public Envelope mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            // The accepted types are 0 to 5 and 10; 6 to 9 are read and dropped.
            switch (value) {
              case ENVELOPE_TYPE_0:
              case ENVELOPE_TYPE_1:
              case ENVELOPE_TYPE_2:
              case ENVELOPE_TYPE_3:
              case ENVELOPE_TYPE_4:
              case ENVELOPE_TYPE_5:
              case ENVELOPE_TYPE_10:
                this.type = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          // 18 = 2 << 3 | 2: field 2, length-delimited.
          case 18: {
            this.body = input.readBytes();
            break;
          }
          // 26 = field 3, length-delimited. An existing response is reused, so a second field-3
          // record merges into it field by field instead of replacing it. readMessage bounds the
          // nested read to the recorded length.
          case 26: {
            if (this.response == null) {
              this.response = new Response();
            }
            input.readMessage(this.response);
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // type is always written; body and response are written under the same conditions used in
      // computeSerializedSize.
      output.writeInt32(1, this.type);
      if (!Arrays.equals(this.body, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(2, this.body);
      }
      if (this.response != null) {
        output.writeMessage(3, this.response);
      }
      super.writeTo(output);
    }

    public Envelope clear() {
      this.type = ENVELOPE_TYPE_0;
      this.body = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      // The Response reference is dropped, not cleared, so a Response object held elsewhere keeps
      // its values.
      this.response = null;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Envelope parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Envelope(), data);
    }

    public static Envelope parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Envelope().mergeFrom(input);
    }
  }

  /**
   * Fields: requestNumber (1, uint32), an optional nested location (2), kind (3, accepted 0 to
   * 10), priority (4, accepted REQUEST_0 to REQUEST_3) and an optional byte payload (5).
   */
  public static final class Request2 extends com.google.protobuf.nano.ExtendableMessageNano<Request2> {

    private static volatile Request2[] emptyArrayCache;

    public static final int REQUEST_0 = 0;
    public static final int REQUEST_1 = 1;
    public static final int REQUEST_2 = 2;
    public static final int REQUEST_3 = 3;

    public int requestNumber;
    public LayoutProtos.Tag2 location;
    public int kind;
    public int priority;
    public byte[] payload;

    public Request2() {
      clear();
    }

    public static Request2[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Request2[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // requestNumber, kind and priority are always counted. location is counted only when
      // non-null, and payload only when it has bytes.
      computed += CodedOutputByteBufferNano.computeUInt32Size(1, this.requestNumber);
      if (this.location != null) {
        computed += CodedOutputByteBufferNano.computeMessageSize(2, this.location);
      }
      computed += CodedOutputByteBufferNano.computeInt32Size(3, this.kind);
      computed += CodedOutputByteBufferNano.computeInt32Size(4, this.priority);
      if (!Arrays.equals(this.payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        computed += CodedOutputByteBufferNano.computeBytesSize(5, this.payload);
      }
      return computed;
    }

    @Override
    public Request2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.requestNumber = input.readUInt32();
            break;
          }
          case 18: {
            // location is created on first sight, and later field-2 records merge into the same
            // Tag2.
            if (this.location == null) {
              this.location = new LayoutProtos.Tag2();
            }
            input.readMessage(this.location);
            break;
          }
          case 24: {
            // kind accepts the literal range 0 to 10, independent of the REQUEST_ constants, which
            // bound only priority.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
              case 10:
                this.kind = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          case 32: {
            // priority accepts 0 to 3. A parsed 4 or more leaves priority unchanged.
            int value = input.readInt32();
            switch (value) {
              case REQUEST_0:
              case REQUEST_1:
              case REQUEST_2:
              case REQUEST_3:
                this.priority = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          case 42: {
            this.payload = input.readBytes();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeUInt32(1, this.requestNumber);
      if (this.location != null) {
        output.writeMessage(2, this.location);
      }
      output.writeInt32(3, this.kind);
      output.writeInt32(4, this.priority);
      // Same content test as Envelope.body: any zero-length payload is left out.
      if (!Arrays.equals(this.payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(5, this.payload);
      }
      super.writeTo(output);
    }

    public Request2 clear() {
      this.requestNumber = 0;
      this.location = null;
      // kind is reset with REQUEST_0, whose value 0 is also the lowest kind accepted on parse.
      this.kind = REQUEST_0;
      this.priority = REQUEST_0;
      this.payload = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Request2 parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Request2(), data);
    }

    public static Request2 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Request2().mergeFrom(input);
    }
  }

  /**
   * Fields: code (1, enum-like 0 to 10, always written), count (2), optional location (3),
   * retryCount (4) and success (5). Fields 2 to 5 are left out at their defaults.
   */
  public static final class Response extends com.google.protobuf.nano.ExtendableMessageNano<Response> {

    private static volatile Response[] emptyArrayCache;

    public int code;
    public int count;
    public LayoutProtos.Tag2 location;
    public int retryCount;
    public boolean success;

    public Response() {
      clear();
    }

    public static Response[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Response[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // Because code is always counted, a default Response serializes to 2 bytes: tag 8 and 0.
      computed += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      if (this.count != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(2, this.count);
      }
      if (this.location != null) {
        computed += CodedOutputByteBufferNano.computeMessageSize(3, this.location);
      }
      if (this.retryCount != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(4, this.retryCount);
      }
      // success is counted only when true. True costs 2 bytes: tag 40 and the value 1.
      if (this.success) {
        computed += CodedOutputByteBufferNano.computeBoolSize(5, this.success);
      }
      return computed;
    }

    @Override
    public Response mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            // A code of 11 or a negative value matches no case and is dropped.
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
              case 10:
                this.code = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          case 16: {
            this.count = input.readUInt32();
            break;
          }
          // Same reuse-and-merge rule as Envelope.response: repeated field-3 records fold into one
          // Tag2.
          case 26: {
            if (this.location == null) {
              this.location = new LayoutProtos.Tag2();
            }
            input.readMessage(this.location);
            break;
          }
          case 32: {
            this.retryCount = input.readUInt32();
            break;
          }
          // 40 = field 5, varint. readBool treats any non-zero varint as true.
          case 40: {
            this.success = input.readBool();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeInt32(1, this.code);
      if (this.count != 0) {
        output.writeUInt32(2, this.count);
      }
      if (this.location != null) {
        output.writeMessage(3, this.location);
      }
      if (this.retryCount != 0) {
        output.writeUInt32(4, this.retryCount);
      }
      if (this.success) {
        output.writeBool(5, this.success);
      }
      super.writeTo(output);
    }

    public Response clear() {
      this.code = 0;
      this.count = 0;
      this.location = null;
      this.retryCount = 0;
      this.success = false;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Response parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Response(), data);
    }

    public static Response parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Response().mergeFrom(input);
    }
  }

  /**
   * Two booleans, compressed (1) and enabled (4), are always written. Between them sit two
   * optional Rect2 bounds (2 and 3).
   */
  public static final class Header extends com.google.protobuf.nano.ExtendableMessageNano<Header> {

    private static volatile Header[] emptyArrayCache;

    public boolean compressed;
    public LayoutProtos.Rect2 minBounds;
    public LayoutProtos.Rect2 maxBounds;
    public boolean enabled;

    public Header() {
      clear();
    }

    public static Header[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Header[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // Both booleans are counted without a check, so a default Header is 4 bytes: two tag bytes
      // and two false values.
      computed += CodedOutputByteBufferNano.computeBoolSize(1, this.compressed);
      if (this.minBounds != null) {
        computed += CodedOutputByteBufferNano.computeMessageSize(2, this.minBounds);
      }
      if (this.maxBounds != null) {
        computed += CodedOutputByteBufferNano.computeMessageSize(3, this.maxBounds);
      }
      computed += CodedOutputByteBufferNano.computeBoolSize(4, this.enabled);
      return computed;
    }

    @Override
    public Header mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.compressed = input.readBool();
            break;
          }
          case 18: {
            // Each bound is created on first sight and merged into on later records of the same
            // field.
            if (this.minBounds == null) {
              this.minBounds = new LayoutProtos.Rect2();
            }
            input.readMessage(this.minBounds);
            break;
          }
          case 26: {
            if (this.maxBounds == null) {
              this.maxBounds = new LayoutProtos.Rect2();
            }
            input.readMessage(this.maxBounds);
            break;
          }
          case 32: {
            this.enabled = input.readBool();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeBool(1, this.compressed);
      if (this.minBounds != null) {
        output.writeMessage(2, this.minBounds);
      }
      if (this.maxBounds != null) {
        output.writeMessage(3, this.maxBounds);
      }
      output.writeBool(4, this.enabled);
      super.writeTo(output);
    }

    public Header clear() {
      this.compressed = false;
      // Set to null rather than an empty Rect2, so a cleared Header writes no bound at all.
      this.minBounds = null;
      this.maxBounds = null;
      this.enabled = false;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Header parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Header(), data);
    }

    public static Header parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Header().mergeFrom(input);
    }
  }

  /**
   * kind (1, INFO_0 or INFO_1), sequence (2), active (3) and weight (4), all four always written.
   */
  public static final class Info extends com.google.protobuf.nano.ExtendableMessageNano<Info> {

    private static volatile Info[] emptyArrayCache;

    public static final int INFO_0 = 0;
    public static final int INFO_1 = 1;

    public int kind;
    public int sequence;
    public boolean active;
    public int weight;

    public Info() {
      clear();
    }

    public static Info[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Info[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // A default Info costs 8 bytes: four fields, each a 1-byte tag and a 1-byte zero.
      computed += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
      computed += CodedOutputByteBufferNano.computeUInt32Size(2, this.sequence);
      computed += CodedOutputByteBufferNano.computeBoolSize(3, this.active);
      computed += CodedOutputByteBufferNano.computeUInt32Size(4, this.weight);
      return computed;
    }

    @Override
    public Info mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            switch (value) {
              // Only 0 and 1 are stored; any other kind is consumed and dropped.
              case INFO_0:
              case INFO_1:
                this.kind = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          case 16: {
            this.sequence = input.readUInt32();
            break;
          }
          case 24: {
            this.active = input.readBool();
            break;
          }
          case 32: {
            this.weight = input.readUInt32();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      output.writeInt32(1, this.kind);
      output.writeUInt32(2, this.sequence);
      output.writeBool(3, this.active);
      output.writeUInt32(4, this.weight);
      super.writeTo(output);
    }

    public Info clear() {
      this.kind = INFO_0;
      this.sequence = 0;
      this.active = false;
      this.weight = 0;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Info parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Info(), data);
    }

    public static Info parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Info().mergeFrom(input);
    }
  }

  /**
   * Eight fields, each left out at its default. ratio (2) and score (8) are 32-bit floats with
   * fixed-width encoding; unit (4) is enum-like, limited to 0, 1 or 2 on parse.
   */
  public static final class Metrics extends com.google.protobuf.nano.ExtendableMessageNano<Metrics> {

    private static volatile Metrics[] emptyArrayCache;

    public int sampleCount;
    public float ratio;
    public int minValue;
    public int unit;
    public int maxValue;
    public int sum;
    public int errors;
    public float score;

    public Metrics() {
      clear();
    }

    public static Metrics[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Metrics[0];
          }
        }
      }
      return emptyArrayCache;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      if (this.sampleCount != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(1, this.sampleCount);
      }
      // Compares bit patterns, so only +0.0f is skipped. -0.0f has different bits and is written,
      // which keeps its sign through a round trip, whereas == would treat it as equal to 0.
      if (Float.floatToIntBits(this.ratio)
          != Float.floatToIntBits(0)) {
        // A float always takes 5 bytes: 1 tag byte and 4 data bytes.
        computed += CodedOutputByteBufferNano.computeFloatSize(2, this.ratio);
      }
      if (this.minValue != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(3, this.minValue);
      }
      if (this.unit != 0) {
        computed += CodedOutputByteBufferNano.computeInt32Size(4, this.unit);
      }
      if (this.maxValue != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(5, this.maxValue);
      }
      if (this.sum != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(6, this.sum);
      }
      if (this.errors != 0) {
        computed += CodedOutputByteBufferNano.computeUInt32Size(7, this.errors);
      }
      if (Float.floatToIntBits(this.score)
          != Float.floatToIntBits(0)) {
        computed += CodedOutputByteBufferNano.computeFloatSize(8, this.score);
      }
      return computed;
    }

    @Override
    public Metrics mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.sampleCount = input.readUInt32();
            break;
          }
          // 21 = 2 × 8 + 5: field 2 with wire type 5, a 32-bit fixed value.
          case 21: {
            this.ratio = input.readFloat();
            break;
          }
          case 24: {
            this.minValue = input.readUInt32();
            break;
          }
          case 32: {
            int value = input.readInt32();
            // unit accepts 0, 1 and 2; a parsed 3 is read and dropped.
            switch (value) {
              case 0:
              case 1:
              case 2:
                this.unit = value;
                break;
              default: {
                continue;
              }
            }
            break;
          }
          case 40: {
            this.maxValue = input.readUInt32();
            break;
          }
          case 48: {
            this.sum = input.readUInt32();
            break;
          }
          case 56: {
            this.errors = input.readUInt32();
            break;
          }
          // 69 = 8 × 8 + 5: field 8 as a 32-bit fixed value.
          case 69: {
            this.score = input.readFloat();
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // A default Metrics writes nothing of its own, so it serializes to zero bytes plus any kept
      // unknown fields.
      if (this.sampleCount != 0) {
        output.writeUInt32(1, this.sampleCount);
      }
      if (Float.floatToIntBits(this.ratio)
          != Float.floatToIntBits(0)) {
        output.writeFloat(2, this.ratio);
      }
      if (this.minValue != 0) {
        output.writeUInt32(3, this.minValue);
      }
      if (this.unit != 0) {
        output.writeInt32(4, this.unit);
      }
      if (this.maxValue != 0) {
        output.writeUInt32(5, this.maxValue);
      }
      if (this.sum != 0) {
        output.writeUInt32(6, this.sum);
      }
      if (this.errors != 0) {
        output.writeUInt32(7, this.errors);
      }
      if (Float.floatToIntBits(this.score)
          != Float.floatToIntBits(0)) {
        output.writeFloat(8, this.score);
      }
      super.writeTo(output);
    }

    public Metrics clear() {
      this.sampleCount = 0;
      // The int 0 widens to +0.0f, so cleared floats are skipped by the bit-pattern test.
      this.ratio = 0;
      this.minValue = 0;
      this.unit = 0;
      this.maxValue = 0;
      this.sum = 0;
      this.errors = 0;
      this.score = 0;
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public static Metrics parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Metrics(), data);
    }

    public static Metrics parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Metrics().mergeFrom(input);
    }
  }

  /**
   * A one-of. value holds at most one member, and valueCase records which, using the member's
   * field number as the case. Parsing a different member replaces the held one; parsing the same
   * member again merges into it.
   */
  public static final class Event2 extends com.google.protobuf.nano.ExtendableMessageNano<Event2> {

    private static volatile Event2[] emptyArrayCache;

    /**
     * The CASE_ numbers equal the wire field numbers. Members 8, 9 and 20 to 24 are handled by
     * bare literals in the methods below, and CASE_MODE (30) is declared further down.
     */
    public static final int CASE_NOT_SET = 0;
    public static final int CASE_METRICS = 1;
    public static final int CASE_BYTES = 2;
    public static final int CASE_ALT_BYTES = 3;
    public static final int CASE_4 = 4;
    public static final int CASE_5 = 5;
    public static final int CASE_10 = 10;
    public static final int CASE_11 = 11;
    public static final int CASE_12 = 12;
    public static final int CASE_13 = 13;
    public static final int CASE_26 = 26;
    public static final int CASE_OPTIONS = 27;
    public static final int CASE_STATUS = 28;
    public static final int CASE_PAYLOAD = 29;
    public static final int CASE_32 = 32;
    public static final int CASE_33 = 33;
    public static final int CASE_34 = 34;

    /**
     * These are field numbers, not encoded tags. OPTIONS_TAG, STATUS_TAG and PAYLOAD_TAG equal
     * CASE_OPTIONS, CASE_STATUS and CASE_PAYLOAD, and the code uses the two names interchangeably.
     */
    public static final int METRICS_TAG = 1;
    public static final int BYTES_TAG = 2;
    public static final int ALT_BYTES_TAG = 3;
    public static final int INFO_TAG = 8;
    public static final int HEADER_TAG = 9;
    public static final int REQUEST_TAG = 20;
    public static final int ENVELOPE_TAG = 21;
    public static final int SETTING_TAG = 22;
    public static final int STATS_TAG = 23;
    public static final int RESPONSE_TAG = 24;
    public static final int OPTIONS_TAG = 27;
    public static final int STATUS_TAG = 28;
    public static final int PAYLOAD_TAG = 29;

    /**
     * valueCase and value change together: each setter, each mergeFrom branch and clearValue
     * assigns both. The casts in the getters and write methods rely on value's type matching
     * valueCase.
     */
    private int valueCase = CASE_NOT_SET;
    private Object value;

    public Event2() {
      clear();
    }

    /**
     * Returns the shared empty array, not null, when another member is held, so an empty result
     * does not tell absent from set-to-empty; hasAltBytes does.
     */
    public byte[] getAltBytes() {
      if (this.valueCase == CASE_ALT_BYTES) {
        return (byte[]) this.value;
      }
      return com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
    }

    /**
     * Replaces whatever member was held. The caller's array is stored as given, not copied.
     */
    public Event2 setAltBytes(byte[] value) {
      this.valueCase = CASE_ALT_BYTES;
      this.value = value;
      return this;
    }

    public boolean hasAltBytes() {
      return this.valueCase == CASE_ALT_BYTES;
    }

    /**
     * Same contract as getAltBytes, for field 2.
     */
    public byte[] getBytes() {
      if (this.valueCase == CASE_BYTES) {
        return (byte[]) this.value;
      }
      return com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
    }

    public Event2 setBytes(byte[] value) {
      this.valueCase = CASE_BYTES;
      this.value = value;
      return this;
    }

    public boolean hasBytes() {
      return this.valueCase == CASE_BYTES;
    }

    public static Event2[] emptyArray() {
      if (emptyArrayCache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new Event2[0];
          }
        }
      }
      return emptyArrayCache;
    }

    /**
     * Leaves unknownFieldData and cachedSize alone; clear() resets those as well.
     */
    public Event2 clearValue() {
      this.valueCase = CASE_NOT_SET;
      this.value = null;
      return this;
    }

    /**
     * Returns CASE_NOT_SET (0) when nothing is held, otherwise the field number of the held
     * member, for example 24 for a Response.
     */
    public int getValueCase() {
      return this.valueCase;
    }

    @Override
    protected int computeSerializedSize() {
      int computed = super.computeSerializedSize();
      // At most one branch matches, since valueCase has a single value. With a default Response
      // held, only case 24 adds: tag 194 takes 2 varint bytes, plus a 1-byte length, plus 2 bytes
      // of body, for 5 in all.
      if (this.valueCase == CASE_METRICS) {
        computed += CodedOutputByteBufferNano.computeMessageSize(
                METRICS_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_BYTES) {
        computed += CodedOutputByteBufferNano.computeBytesSize(BYTES_TAG, (byte[]) this.value);
      }
      if (this.valueCase == CASE_ALT_BYTES) {
        computed += CodedOutputByteBufferNano.computeBytesSize(ALT_BYTES_TAG, (byte[]) this.value);
      }
      // Cases 8, 9 and 20 to 24 use the field number itself as the case value.
      if (this.valueCase == 8) {
        computed += CodedOutputByteBufferNano.computeMessageSize(8, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 9) {
        computed += CodedOutputByteBufferNano.computeMessageSize(9, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 20) {
        computed += CodedOutputByteBufferNano.computeMessageSize(20, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 21) {
        computed += CodedOutputByteBufferNano.computeMessageSize(21, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 22) {
        computed += CodedOutputByteBufferNano.computeMessageSize(22, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 23) {
        computed += CodedOutputByteBufferNano.computeMessageSize(23, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 24) {
        computed += CodedOutputByteBufferNano.computeMessageSize(24, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_OPTIONS) {
        computed += CodedOutputByteBufferNano.computeMessageSize(
                OPTIONS_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_STATUS) {
        computed += CodedOutputByteBufferNano.computeMessageSize(
                STATUS_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_PAYLOAD) {
        computed += CodedOutputByteBufferNano.computeMessageSize(
                PAYLOAD_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      // CASE_MODE is declared later in the class; a static constant can be used before its
      // declaration inside a method body.
      if (this.valueCase == CASE_MODE) {
        computed += CodedOutputByteBufferNano.computeMessageSize(CASE_MODE, (com.google.protobuf.nano.MessageNano) this.value);
      }
      return computed;
    }

    @Override
    public Event2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // The case labels are encoded tags: field N, length-delimited, gives N × 8 + 2. So 0x0a
          // is field 1, and 0xa2 = 162 = 20 × 8 + 2 is Request2.
          case 0x0a: {
            // A fresh Metrics is created unless Metrics is already held. A repeated field 1
            // therefore merges into the existing object, while any other held member is dropped.
            if (this.valueCase != CASE_METRICS) {
              this.value = new Metrics();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = CASE_METRICS;
            break;
          }
          case 0x12: {
            // Bytes members are replaced, never merged, so a later field-2 record wins.
            this.value = input.readBytes();
            this.valueCase = CASE_BYTES;
            break;
          }
          case 0x1a: {
            this.value = input.readBytes();
            this.valueCase = CASE_ALT_BYTES;
            break;
          }
          case 0x42: {
            // 0x42 = 66 = 8 × 8 + 2 selects Info as case 8.
            if (this.valueCase != 8) {
              this.value = new Info();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 8;
            break;
          }
          case 0x4a: {
            if (this.valueCase != 9) {
              this.value = new Header();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 9;
            break;
          }
          // 0xa2 to 0xc2 step by 8, covering fields 20 to 24: Request2, Envelope, Setting, Stats
          // and Response.
          case 0xa2: {
            if (this.valueCase != 20) {
              this.value = new Request2();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 20;
            break;
          }
          case 0xaa: {
            if (this.valueCase != 21) {
              this.value = new Envelope();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 21;
            break;
          }
          case 0xb2: {
            if (this.valueCase != 22) {
              this.value = new Setting();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 22;
            break;
          }
          case 0xba: {
            if (this.valueCase != 23) {
              this.value = new Stats();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 23;
            break;
          }
          case 0xc2: {
            if (this.valueCase != 24) {
              this.value = new Response();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 24;
            break;
          }
          case 0xda: {
            if (this.valueCase != OPTIONS_TAG) {
              this.value = new Options();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = OPTIONS_TAG;
            break;
          }
          case 0xe2: {
            if (this.valueCase != STATUS_TAG) {
              this.value = new Status2();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = STATUS_TAG;
            break;
          }
          case 0xea: {
            if (this.valueCase != PAYLOAD_TAG) {
              this.value = new Payload();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = PAYLOAD_TAG;
            break;
          }
          // 0xf2 = 242 = 30 × 8 + 2, the Mode member.
          case 0xf2: {
            if (this.valueCase != 30) {
              this.value = new Mode();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano)this.value);
            this.valueCase = 30;
            break;
          }
        }
      }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // The branch order differs from computeSerializedSize, but with one case held only one
      // branch writes, so the bytes still match the computed size.
      if (this.valueCase == CASE_METRICS) {
        output.writeMessage(METRICS_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_BYTES) {
        output.writeBytes(BYTES_TAG, (byte[]) this.value);
      }
      if (this.valueCase == CASE_ALT_BYTES) {
        output.writeBytes(ALT_BYTES_TAG, (byte[]) this.value);
      }
      if (this.valueCase == CASE_OPTIONS) {
        output.writeMessage(OPTIONS_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_STATUS) {
        output.writeMessage(STATUS_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_PAYLOAD) {
        output.writeMessage(PAYLOAD_TAG, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == CASE_MODE) {
        output.writeMessage(CASE_MODE, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 8) {
        output.writeMessage(8, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 9) {
        output.writeMessage(9, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 20) {
        output.writeMessage(20, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 21) {
        output.writeMessage(21, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 22) {
        output.writeMessage(22, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 23) {
        output.writeMessage(23, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == 24) {
        output.writeMessage(24, (com.google.protobuf.nano.MessageNano) this.value);
      }
      // super.writeTo appends the kept unknown fields after the member.
      super.writeTo(output);
    }

    /**
     * Returns null, not a default instance, when Metrics is not held. The result is the held
     * object itself, so changing it changes this Event2.
     */
    public Metrics getMetrics() {
      if (this.valueCase == CASE_METRICS) {
        return (Metrics) this.value;
      }
      return null;
    }

    /**
     * Rejects null with NullPointerException, so a message member is never held as null. The
     * argument is stored by reference.
     */
    public Event2 setMetrics(Metrics value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = CASE_METRICS;
      this.value = value;
      return this;
    }

    public boolean hasMetrics() {
      return this.valueCase == CASE_METRICS;
    }

    /**
     * Tested against OPTIONS_TAG (27), which equals CASE_OPTIONS.
     */
    public Options getOptions() {
      if (this.valueCase == OPTIONS_TAG) {
        return (Options) this.value;
      }
      return null;
    }

    public Event2 setOptions(Options value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = OPTIONS_TAG;
      this.value = value;
      return this;
    }

    public boolean hasOptions() {
      return this.valueCase == OPTIONS_TAG;
    }

    public Status2 getStatus() {
      if (this.valueCase == STATUS_TAG) {
        return (Status2) this.value;
      }
      return null;
    }

    public Event2 setStatus(Status2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = STATUS_TAG;
      this.value = value;
      return this;
    }

    public boolean hasStatus() {
      return this.valueCase == STATUS_TAG;
    }

    public Payload getPayload() {
      if (this.valueCase == PAYLOAD_TAG) {
        return (Payload) this.value;
      }
      return null;
    }

    public Event2 setPayload(Payload value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = PAYLOAD_TAG;
      this.value = value;
      return this;
    }

    public boolean hasPayload() {
      return this.valueCase == PAYLOAD_TAG;
    }

    /**
     * Its first uses in computeSerializedSize, mergeFrom and writeTo appear earlier in the class.
     */
    public static final int CASE_MODE = 30;

    public Mode getMode() {
      if (this.valueCase == CASE_MODE) {
        return (Mode) this.value;
      }
      return null;
    }

    /**
     * Same contract as setMetrics: null is rejected, and case 30 replaces any held member.
     */
    public Event2 setMode(Mode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = CASE_MODE;
      this.value = value;
      return this;
    }

    public boolean hasMode() {
      return this.valueCase == CASE_MODE;
    }

    public Info getInfo() {
      // Info is case 8, matching INFO_TAG.
      if (this.valueCase == 8) {
        return (Info) this.value;
      }
      return null;
    }

    public Event2 setInfo(Info value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = 8;
      this.value = value;
      return this;
    }

    public boolean hasInfo() {
      return this.valueCase == 8;
    }

    public Header getHeader() {
      if (this.valueCase == 9) {
        return (Header) this.value;
      }
      return null;
    }

    public Event2 setHeader(Header value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = 9;
      this.value = value;
      return this;
    }

    public boolean hasHeader() {
      return this.valueCase == 9;
    }

    /**
     * Member 9 under the name and type the sedentary screens use; SedentaryReminder carries the
     * same fields on the wire as Header.
     */
    public SettingProtos.SedentaryReminder getDetectSetting() {
      // Builds a fresh SedentaryReminder on each call, so edits to the result do not reach the
      // held Header. Returns null when member 9 is not held.
      Header header = getHeader();
      return header == null ? null : convert(header, new SettingProtos.SedentaryReminder());
    }

    public Event2 setDetectSetting(SettingProtos.SedentaryReminder value) {
      // value is copied into a new Header through its bytes, so later edits to value are not
      // reflected here. As with setHeader, the held member becomes case 9.
      return setHeader(convert(value, new Header()));
    }

    /**
     * Copies by a round trip: from is serialized and merged into to, which is returned. A parse
     * failure, meaning the two types disagree on the wire, is rethrown unchecked as
     * IllegalArgumentException.
     */
    private static <T extends com.google.protobuf.nano.MessageNano> T convert(com.google.protobuf.nano.MessageNano from, T to) {
      try {
        return com.google.protobuf.nano.MessageNano.mergeFrom(to, com.google.protobuf.nano.MessageNano.toByteArray(from));
      } catch (com.google.protobuf.nano.InvalidProtocolBufferNanoException e) {
        throw new IllegalArgumentException(e);
      }
    }

    public Request2 getRequest() {
      // Uses the literal 20, which equals REQUEST_TAG.
      if (this.valueCase == 20) {
        return (Request2) this.value;
      }
      return null;
    }

    public Event2 setRequest(Request2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = 20;
      this.value = value;
      return this;
    }

    public boolean hasRequest() {
      return this.valueCase == 20;
    }

    public Envelope getEnvelope() {
      if (this.valueCase == 21) {
        return (Envelope) this.value;
      }
      return null;
    }

    public Event2 setEnvelope(Envelope value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = 21;
      this.value = value;
      return this;
    }

    public boolean hasEnvelope() {
      return this.valueCase == 21;
    }

    public Setting getSetting() {
      if (this.valueCase == 22) {
        return (Setting) this.value;
      }
      return null;
    }

    public Event2 setSetting(Setting value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = 22;
      this.value = value;
      return this;
    }

    public boolean hasSetting() {
      return this.valueCase == 22;
    }

    public Stats getStats() {
      if (this.valueCase == 23) {
        return (Stats) this.value;
      }
      return null;
    }

    public Event2 setStats(Stats value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = 23;
      this.value = value;
      return this;
    }

    public boolean hasStats() {
      return this.valueCase == 23;
    }

    public Response getResponse() {
      if (this.valueCase == 24) {
        return (Response) this.value;
      }
      return null;
    }

    public Event2 setResponse(Response value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.valueCase = 24;
      this.value = value;
      return this;
    }

    public boolean hasResponse() {
      return this.valueCase == 24;
    }

    /**
     * Empties the held member first, then resets the inherited unknownFieldData and cachedSize.
     */
    public Event2 clear() {
      clearValue();
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    /**
     * A message with no member parses to CASE_NOT_SET. If several members appear, the last one
     * read decides the case.
     */
    public static Event2 parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Event2(), data);
    }

    public static Event2 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
      return new Event2().mergeFrom(input);
    }
  }
}
