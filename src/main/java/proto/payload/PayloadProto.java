/*
 * Holds one protocol-buffer nano message, Payload, made of a kind number, a count and a single
 * value that can be one of many message types or a plain int, and converts it to and from bytes.
 * Parsing goes through mergeFrom, which reads tag by tag into the fields and picks the message
 * class for each value member, in one case by the kind read earlier in the same stream.
 * computeSerializedSize and writeTo walk the same fields in the same order to size and write them.
 * The value and its case number are shared state: every setter replaces both, and getters return
 * the value only when the case matches. Where several message types share one member number,
 * getMember turns the stored message into the requested type by writing it to bytes and parsing
 * them again.
 */
package proto.payload;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

/**
 * Holds the Payload message class as a nested type; the interface declares nothing else.
 */
public interface PayloadProto {

  /**
   * Extends ExtendableMessageNano, which keeps the bytes of fields that mergeFrom doesn't
   * recognise and writes them back after the known fields.
   */
  public final static class Payload extends
      com.google.protobuf.nano.ExtendableMessageNano<Payload> {

    /**
     * Shared zero-length array, created on the first call to emptyArray(); volatile so the second
     * null check in that method sees a write made by another thread.
     */
    private static volatile Payload[] emptyArray;
    /**
     * Field 1 on the wire; mergeFrom only stores values that equal one of the KIND_ constants, but
     * code can assign any int here directly.
     */
    public int kind;
    /**
     * Field 2, written as an unsigned varint, so a negative int set here is sent as its 32-bit
     * unsigned value.
     */
    public int count;
    /**
     * The one live member of the value oneof: a MessageNano for the message cases or a boxed
     * Integer for INT_VALUE_CASE; null when valueCase is 0.
     */
    private Object value;
    /**
     * Which member value holds; 0 means none, so computeSerializedSize and writeTo emit no value
     * field at all.
     */
    private int valueCase = 0;

    // Values accepted for the kind field.
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;
    public static final int KIND_13 = 13;
    public static final int KIND_14 = 14;
    public static final int KIND_15 = 15;
    public static final int KIND_16 = 16;
    public static final int KIND_17 = 17;
    public static final int KIND_18 = 18;

    // Cases of the value oneof, equal to the field numbers.
    public static final int VALUE3_CASE = 3;
    public static final int VALUE4_CASE = 4;
    public static final int VALUE6_CASE = 6;
    public static final int VALUE7_CASE = 7;
    public static final int VALUE9_CASE = 9;
    public static final int VALUE10_CASE = 10;
    public static final int VALUE11_CASE = 11;
    public static final int VALUE12_CASE = 12;
    public static final int VALUE13_CASE = 13;
    public static final int VALUE14_CASE = 14;
    public static final int VALUE15_CASE = 15;
    public static final int VALUE16_CASE = 16;
    public static final int VALUE17_CASE = 17;
    public static final int VALUE18_CASE = 18;
    public static final int VALUE19_CASE = 19;
    public static final int VALUE20_CASE = 20;
    /**
     * Field number 100 holds a plain int rather than a message, so it is stored boxed and read
     * through getIntValue, never through getMember.
     */
    public static final int INT_VALUE_CASE = 100;

    /**
     * Double-checked lazy creation under the library's shared init lock: the outer check avoids
     * locking once the array exists, and the inner one stops two threads that both saw null from
     * each creating an array.
     */
    public static Payload[] emptyArray() {
      if (emptyArray == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (emptyArray == null) {
            emptyArray = new Payload[0];
          }
        }
      }
      return emptyArray;
    }

    /**
     * Runs clear() so a new message starts with kind KIND_0, count 0, no value and no computed
     * size.
     */
    public Payload() {
      clear();
    }

    /**
     * Parses a whole byte array into a fresh Payload; malformed bytes raise
     * InvalidProtocolBufferNanoException instead of returning a partial message.
     */
    public static Payload parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Payload(), data);
    }

    /**
     * Parsing runs until the stream reports no more tags, so any bytes after this message must lie
     * beyond the stream's limit.
     */
    public static Payload parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
      return new Payload().mergeFrom(input);
    }

    /**
     * Each isValueType method compares the stored case only; because setters and parsing replace
     * the case, at most one of them is true at a time, and none after clear() or clearValue().
     */
    public boolean isValueTypeNineteen() {
      return this.valueCase == VALUE19_CASE;
    }

    public boolean isIntValue() {
      return this.valueCase == INT_VALUE_CASE;
    }

    public boolean isValueTypeFifteen() {
      return this.valueCase == VALUE15_CASE;
    }

    public boolean isValueTypeTen() {
      return this.valueCase == VALUE10_CASE;
    }

    public boolean isValueTypeEighteen() {
      return this.valueCase == VALUE18_CASE;
    }

    public boolean isValueTypeEleven() {
      return this.valueCase == VALUE11_CASE;
    }

    public boolean isValueTypeSeventeen() {
      return this.valueCase == VALUE17_CASE;
    }

    public boolean isValueTypeTwenty() {
      return this.valueCase == VALUE20_CASE;
    }

    public boolean isValueTypeSeven() {
      return this.valueCase == VALUE7_CASE;
    }

    public boolean isValueTypeNine() {
      return this.valueCase == VALUE9_CASE;
    }

    public boolean isValueTypeThirteen() {
      return this.valueCase == VALUE13_CASE;
    }

    public boolean isValueTypeFour() {
      return this.valueCase == VALUE4_CASE;
    }

    public boolean isValueTypeSix() {
      return this.valueCase == VALUE6_CASE;
    }

    public boolean isValueTypeTwelve() {
      return this.valueCase == VALUE12_CASE;
    }

    public boolean isValueTypeThree() {
      return this.valueCase == VALUE3_CASE;
    }

    public boolean isValueTypeSixteen() {
      return this.valueCase == VALUE16_CASE;
    }

    public boolean isValueTypeFourteen() {
      return this.valueCase == VALUE14_CASE;
    }

    /**
     * Must add exactly what writeTo writes, field for field, or the length prefix of an enclosing
     * message will be wrong. The base class's share covers the stored unknown fields.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // kind and count are counted even when 0, matching writeTo, which also writes them
      // unconditionally; a kind of 0 costs two bytes, one for the tag and one for the varint.
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
      size += CodedOutputByteBufferNano.computeUInt32Size(2, this.count);
      // Only the branch whose case equals valueCase adds anything, so one or no value member is
      // counted; the cast relies on every message case holding a MessageNano.
      if (this.valueCase == VALUE3_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE4_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE6_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE7_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE9_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE10_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE11_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(11, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE12_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(12, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE13_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(13, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE14_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(14, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE15_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(15, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE16_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(16, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE17_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(17, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE18_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(18, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE19_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(19, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE20_CASE) {
        size += CodedOutputByteBufferNano.computeMessageSize(20, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == INT_VALUE_CASE) {
        // Example: after setIntValue(3) this adds 3 bytes, two for tag 800 as a varint and one for
        // the value.
        size += CodedOutputByteBufferNano.computeEnumSize(100, (int) this.value);
      }
      return size;
    }

    /**
     * Replaces whatever member was set before; any int is accepted with no range check.
     */
    public Payload setIntValue(int intValue) {
      this.valueCase = INT_VALUE_CASE;
      this.value = intValue;
      return this;
    }

    /**
     * Each tag is the field number shifted left three bits plus the wire type, so tag 8 is field 1
     * as a varint, 26 is field 3 length-delimited and 800 is field 100 as a varint. Fields may
     * arrive in any order and may repeat; a later scalar overwrites an earlier one.
     */
    @Override
    public Payload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 is what readTag returns at the end of input, which ends a normal parse.
          case 0:
            return this;
          case 8: {
            int value = input.readInt32();
            // A kind not among the constants (for example 3 or 6) falls to default, whose continue
            // restarts the outer while loop: the value is dropped, not kept as an unknown field,
            // and kind keeps its previous value.
            switch (value) {
              case KIND_0:
              case KIND_1:
              case KIND_2:
              case KIND_4:
              case KIND_5:
              case KIND_7:
              case KIND_8:
              case KIND_9:
              case KIND_10:
              case KIND_11:
              case KIND_12:
              case KIND_13:
              case KIND_14:
              case KIND_15:
              case KIND_16:
              case KIND_17:
              case KIND_18:
                this.kind = value;
                break;
              default:
                continue;
            }
            break;
          }
          case 16: {
            this.count = input.readUInt32();
            break;
          }
          case 26: {
            // Keeping the existing instance when the case already matches makes a repeated field 3
            // merge into the same message, as protobuf does for embedded messages; a member of
            // another case is discarded and replaced by a new Messages.Envelope.
            if (this.valueCase != VALUE3_CASE) {
              this.value = new Messages.Envelope();
            }
            // readMessage reads the length prefix and parses only that many bytes into the object,
            // then returns to this message's remaining fields.
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE3_CASE;
            break;
          }
          case 34: {
            if (this.valueCase != VALUE4_CASE) {
              this.value = new ProtoTypes.Value();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE4_CASE;
            break;
          }

          case 50: {
            if (this.valueCase != VALUE6_CASE) {
              this.value = new Messages2.Payload();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE6_CASE;
            break;
          }
          case 58: {
            // Member seven of an NFC packet (kind 5) is the NFC value; of any other kind, Messages2.
            if (this.valueCase != VALUE7_CASE) {
              // The choice depends on kind as read so far, so it matches the kind only when field
              // 1 comes before field 7 in the stream; writeTo emits kind first, so bytes made by
              // this class meet that. If the case is already 7, the earlier object is reused
              // whatever its class.
              this.value = this.kind == KIND_5 ? new ProtoConstants2.Value() : new Messages2.Payload();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE7_CASE;
            break;
          }
          case 74: {
            if (this.valueCase != VALUE9_CASE) {
              this.value = new WidgetProto.WidgetMessage();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE9_CASE;
            break;
          }
          case 82: {
            // Member 10 carries the heart and sport events (Event2) or data ids (DataIds): it is
            // kept undecoded until getHeart, getValueTypeTen or getDataIds reads it as its type.
            if (this.valueCase != VALUE10_CASE) {
              // Value10 is the class parsed here whichever setter produced the bytes. Example:
              // after parsing, getHeart finds a Value10, not an Event2, so it serializes it and
              // parses those bytes into a new Event2.
              this.value = new Value10Proto.Value10();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE10_CASE;
            break;
          }
          case 90: {
            if (this.valueCase != VALUE11_CASE) {
              this.value = new StringHolder.StringValue();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE11_CASE;
            break;
          }
          case 98: {
            if (this.valueCase != VALUE12_CASE) {
              this.value = new WeatherProto.WeatherMessage();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE12_CASE;
            break;
          }
          case 106: {
            if (this.valueCase != VALUE13_CASE) {
              this.value = new StockProto.StockPayload();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE13_CASE;
            break;
          }
          case 114: {
            if (this.valueCase != VALUE14_CASE) {
              this.value = new MovementHeartRateProto.MovementMessage();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE14_CASE;
            break;
          }
          case 122: {
            if (this.valueCase != VALUE15_CASE) {
              this.value = new NfcProto.NfcMessage();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE15_CASE;
            break;
          }
          case 130: {
            if (this.valueCase != VALUE16_CASE) {
              this.value = new ScheduleProto.ScheduleMessage();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE16_CASE;
            break;
          }
          case 138: {
            if (this.valueCase != VALUE17_CASE) {
              this.value = new DataMessages.Envelope();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE17_CASE;
            break;
          }
          case 146: {
            if (this.valueCase != VALUE18_CASE) {
              this.value = new Value18Proto.Value18();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE18_CASE;
            break;
          }
          case 154: {
            // Member 19 carries alarms (PageProto.Variant) or the world clock (WorldClock): it is
            // kept undecoded until getAlarm or getWorldClock reads it as its type.
            if (this.valueCase != VALUE19_CASE) {
              // If the case is already 19, the existing object is kept, and it may be a Variant or
              // WorldClock stored by a setter rather than a Value19; the new bytes then merge into
              // that object.
              this.value = new Value19Proto.Value19();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE19_CASE;
            break;
          }
          case 162: {
            if (this.valueCase != VALUE20_CASE) {
              this.value = new MusicProto.Choice();
            }
            input.readMessage((com.google.protobuf.nano.MessageNano) this.value);
            this.valueCase = VALUE20_CASE;
            break;
          }
          case 800: {
            // The int is read as an enum varint with no check on its value, and any message member
            // held before is dropped.
            this.value = input.readEnum();
            this.valueCase = INT_VALUE_CASE;
            break;
          }
          default: {
            // storeUnknownField keeps the field's bytes for later writing; a false result, as for
            // an end-group tag, ends the parse with the fields read so far.
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Each typed setter rejects null before touching state, so a failed call leaves the previous
     * member in place; the message is stored by reference, so later changes to it show up in this
     * payload.
     */
    public Payload setValueTypeThree(Messages.Envelope value3) {
      if (value3 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE3_CASE;
      this.value = value3;
      return this;
    }

    public Payload setValueTypeSixteen(ScheduleProto.ScheduleMessage value16) {
      if (value16 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE16_CASE;
      this.value = value16;
      return this;
    }

    public Payload setValueTypeFourteen(MovementHeartRateProto.MovementMessage value14) {
      if (value14 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE14_CASE;
      this.value = value14;
      return this;
    }

    public Payload setValueTypeNineteen(PageProto.Variant value19) {
      if (value19 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE19_CASE;
      this.value = value19;
      return this;
    }

    public Payload setValueTypeFifteen(NfcProto.NfcMessage value15) {
      if (value15 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE15_CASE;
      this.value = value15;
      return this;
    }

    public Payload setValueTypeTen(MessageTypes.Event2 value10) {
      if (value10 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE10_CASE;
      this.value = value10;
      return this;
    }

    public Payload setValueTypeEighteen(Value18Proto.Value18 value18) {
      if (value18 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE18_CASE;
      this.value = value18;
      return this;
    }

    public Payload setValueTypeEleven(StringHolder.StringValue value11) {
      if (value11 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE11_CASE;
      this.value = value11;
      return this;
    }

    public Payload setValueTypeSeventeen(DataMessages.Envelope value17) {
      if (value17 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE17_CASE;
      this.value = value17;
      return this;
    }

    public Payload setValueTypeTwenty(MusicProto.Choice value20) {
      if (value20 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE20_CASE;
      this.value = value20;
      return this;
    }

    public Payload setValueTypeSeven(Messages2.Payload value7) {
      if (value7 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE7_CASE;
      this.value = value7;
      return this;
    }

    /**
     * Stores a ProtoConstants2.Value under case 7, the same case setValueTypeSeven uses for a
     * Messages2.Payload; whichever setter ran last decides which of getValueSeven and
     * getValueTypeSeven returns non-null.
     */
    public Payload setValueSeven(ProtoConstants2.Value value7) {
      if (value7 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE7_CASE;
      this.value = value7;
      return this;
    }

    /**
     * Checks the class as well as the case, since member 7 can hold either of two types; returns
     * null instead of converting, unlike getMember.
     */
    public ProtoConstants2.Value getValueSeven() {
      if (this.valueCase == VALUE7_CASE && this.value instanceof ProtoConstants2.Value) {
        return (ProtoConstants2.Value) this.value;
      }
      return null;
    }

    public Payload setValueTypeNine(WidgetProto.WidgetMessage value9) {
      if (value9 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE9_CASE;
      this.value = value9;
      return this;
    }

    public Payload setValueTypeThirteen(StockProto.StockPayload value13) {
      if (value13 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE13_CASE;
      this.value = value13;
      return this;
    }

    public Payload setValueTypeFour(ProtoTypes.Value value4) {
      if (value4 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE4_CASE;
      this.value = value4;
      return this;
    }

    public Payload setValueTypeSix(Messages2.Payload value6) {
      if (value6 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE6_CASE;
      this.value = value6;
      return this;
    }

    public Payload setValueTypeTwelve(WeatherProto.WeatherMessage value12) {
      if (value12 == null) {
        throw new NullPointerException();
      }
      this.valueCase = VALUE12_CASE;
      this.value = value12;
      return this;
    }

    /**
     * The value oneof under the names of the payload kinds; the member number is the kind plus 2
     * (kind 1 is member 3, kind 17 member 19). A member that was parsed as another message type of
     * the same number is read again from its bytes by the getter.
     */
    private Payload setMember(int valueCase, com.google.protobuf.nano.MessageNano member) {
      if (member == null) {
        throw new NullPointerException();
      }
      this.valueCase = valueCase;
      this.value = member;
      return this;
    }

    /**
     * Returns null when another member, the int member or no member is set. If the stored object
     * already has the requested class it is returned itself, so edits change this payload;
     * otherwise the result is a new object parsed from the stored one's bytes, and edits to it are
     * not seen here until it is set back.
     */
    @SuppressWarnings("unchecked")
    private <T extends com.google.protobuf.nano.MessageNano> T getMember(int valueCase, T empty) {
      if (this.valueCase != valueCase || !(this.value instanceof com.google.protobuf.nano.MessageNano)) {
        return null;
      }
      // Example: with setHeart(e) stored, getHeart returns e itself; with a parsed Value10 stored,
      // it returns a fresh Event2 on every call.
      if (empty.getClass().isInstance(this.value)) {
        return (T) this.value;
      }
      try {
        // The empty instance passed in becomes the result, which is why every caller passes a new
        // object.
        return com.google.protobuf.nano.MessageNano.mergeFrom(empty,
                com.google.protobuf.nano.MessageNano.toByteArray((com.google.protobuf.nano.MessageNano) this.value));
      } catch (InvalidProtocolBufferNanoException e) {
        // Bytes that don't parse as the target type yield null, not an exception.
        return null;
      }
    }

    /**
     * Account shares case 3 with the Messages.Envelope of setValueTypeThree; getAccount and
     * getValueTypeThree each convert the other's object through getMember.
     */
    public Payload setAccount(AccountProto.Account account) {
      return setMember(VALUE3_CASE, account);
    }

    public AccountProto.Account getAccount() {
      return getMember(VALUE3_CASE, new AccountProto.Account());
    }

    public Payload setSystem(ProtoTypes.Value system) {
      return setMember(VALUE4_CASE, system);
    }

    public ProtoTypes.Value getSystem() {
      return getMember(VALUE4_CASE, new ProtoTypes.Value());
    }

    public Payload setWatchFace(Messages2.Payload watchFace) {
      return setMember(VALUE6_CASE, watchFace);
    }

    public Messages2.Payload getWatchFace() {
      return getMember(VALUE6_CASE, new Messages2.Payload());
    }

    public Payload setWidget(WidgetProto.WidgetMessage widget) {
      return setMember(VALUE9_CASE, widget);
    }

    /**
     * Shares case 9 with setWidget and setValueTypeNine; getValueTypeNine reads a stored
     * notification by converting its bytes into a WidgetMessage.
     */
    public Payload setNotification(NotifyProto.NotificationMessage notification) {
      return setMember(VALUE9_CASE, notification);
    }

    public Payload setHeart(MessageTypes.Event2 heart) {
      return setMember(VALUE10_CASE, heart);
    }

    /**
     * getHeart and getValueTypeTen make the same call, so either returns the very Event2 that
     * setHeart or setValueTypeTen stored.
     */
    public MessageTypes.Event2 getHeart() {
      return getMember(VALUE10_CASE, new MessageTypes.Event2());
    }

    /**
     * The fitness data ids of kind 8 (member ten), as the fitness sync reads and acknowledges them.
     */
    public Payload setDataIds(sdk.wear.protocol.nano.packet.BleResponse.DataIds dataIds) {
      return setMember(VALUE10_CASE, dataIds);
    }

    /**
     * Converts whatever case 10 holds, including a stored Event2, into DataIds through its bytes;
     * with case 10 unset it returns null.
     */
    public sdk.wear.protocol.nano.packet.BleResponse.DataIds getDataIds() {
      return getMember(VALUE10_CASE, new sdk.wear.protocol.nano.packet.BleResponse.DataIds());
    }

    public Payload setWorldClock(WorldClockProtos.WorldClock worldClock) {
      return setMember(VALUE19_CASE, worldClock);
    }

    /**
     * Same member as getAlarm and getValueTypeNineteen: asking for a WorldClock after setAlarm
     * converts the Variant's bytes.
     */
    public WorldClockProtos.WorldClock getWorldClock() {
      return getMember(VALUE19_CASE, new WorldClockProtos.WorldClock());
    }

    public Payload setWeather(WeatherProto.WeatherMessage weather) {
      return setMember(VALUE12_CASE, weather);
    }

    public Payload setStock(StockProto.StockPayload stock) {
      return setMember(VALUE13_CASE, stock);
    }

    public StockProto.StockPayload getStock() {
      return getMember(VALUE13_CASE, new StockProto.StockPayload());
    }

    public Payload setMovement(MovementHeartRateProto.MovementMessage movement) {
      return setMember(VALUE14_CASE, movement);
    }

    /**
     * Shares case 14 with setMovement; getValueTypeFourteen converts a stored PageRequest into a
     * MovementMessage through its bytes.
     */
    public Payload setCalendar(CalendarProto.PageRequest calendar) {
      return setMember(VALUE14_CASE, calendar);
    }

    public Payload setNfc(NfcProto.NfcMessage nfc) {
      return setMember(VALUE15_CASE, nfc);
    }

    public Payload setSchedule(ScheduleProto.ScheduleMessage schedule) {
      return setMember(VALUE16_CASE, schedule);
    }

    /**
     * Every path that sets case 17 stores a DataMessages.Envelope, so getMember returns the stored
     * object itself, the same result getValueTypeSeventeen gives by a direct cast.
     */
    public DataMessages.Envelope getDataMessage() {
      return getMember(VALUE17_CASE, new DataMessages.Envelope());
    }

    public Payload setAlarm(PageProto.Variant alarm) {
      return setMember(VALUE19_CASE, alarm);
    }

    public PageProto.Variant getAlarm() {
      return getMember(VALUE19_CASE, new PageProto.Variant());
    }

    /**
     * Writes fields in ascending field number, then the base class appends stored unknown fields,
     * so an unknown field that came between known ones moves to the end when the message is
     * written again.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
      // kind is written as int32 even when 0 and even when it is none of the KIND_ constants; this
      // class's own parser would drop such a value on reading it back.
      output.writeInt32(1, this.kind);
      output.writeUInt32(2, this.count);
      // Same branches and order as computeSerializedSize; a change to one must be made to the
      // other.
      if (this.valueCase == VALUE3_CASE) {
        output.writeMessage(3, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE4_CASE) {
        output.writeMessage(4, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE6_CASE) {
        output.writeMessage(6, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE7_CASE) {
        output.writeMessage(7, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE9_CASE) {
        output.writeMessage(9, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE10_CASE) {
        output.writeMessage(10, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE11_CASE) {
        output.writeMessage(11, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE12_CASE) {
        output.writeMessage(12, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE13_CASE) {
        output.writeMessage(13, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE14_CASE) {
        output.writeMessage(14, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE15_CASE) {
        output.writeMessage(15, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE16_CASE) {
        output.writeMessage(16, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE17_CASE) {
        output.writeMessage(17, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE18_CASE) {
        output.writeMessage(18, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE19_CASE) {
        output.writeMessage(19, (com.google.protobuf.nano.MessageNano) this.value);
      }
      if (this.valueCase == VALUE20_CASE) {
        output.writeMessage(20, (com.google.protobuf.nano.MessageNano) this.value);
      }
      // Only INT_VALUE_CASE reaches this cast, so the unboxing never meets a message object.
      if (this.valueCase == INT_VALUE_CASE) {
        output.writeEnum(100, (int) this.value);
      }
      super.writeTo(output);
    }

    /**
     * Resets everything that mergeFrom or the setters may have set, including unknown fields, so
     * one instance can be reused for a new parse.
     */
    public Payload clear() {
      this.kind = KIND_0;
      this.count = 0;
      clearValue();
      this.unknownFieldData = null;
      // -1 marks the size as not yet computed, so the next size request recomputes it instead of
      // reusing a value from before the reset.
      this.cachedSize = -1;
      return this;
    }

    /**
     * Leaves kind, count and unknown fields untouched; only the oneof is emptied, after which the
     * getters return null and getIntValue returns 0.
     */
    public Payload clearValue() {
      this.valueCase = 0;
      this.value = null;
      return this;
    }

    /**
     * Converts an Account stored by setAccount into a Messages.Envelope; a parsed or directly set
     * Envelope is returned as is.
     */
    public Messages.Envelope getValueTypeThree() {
      return getMember(VALUE3_CASE, new Messages.Envelope());
    }

    /**
     * 0 when no member is set, otherwise the field number of the live member, one of the _CASE
     * constants.
     */
    public int getValueCase() {
      return this.valueCase;
    }

    /**
     * The direct casts in this and the other plain getters hold because every path that sets the
     * matching case stores exactly the cast type; a setter of another type added for one of these
     * cases would make them throw ClassCastException.
     */
    public ProtoTypes.Value getValueTypeFour() {
      if (this.valueCase == VALUE4_CASE) {
        return (ProtoTypes.Value) this.value;
      }
      return null;
    }

    /**
     * 0 is returned both for a stored 0 and when another member is set, so isIntValue is needed to
     * tell them apart.
     */
    public int getIntValue() {
      if (this.valueCase == INT_VALUE_CASE) {
        return (int) this.value;
      }
      return 0;
    }

    public Messages2.Payload getValueTypeSix() {
      if (this.valueCase == VALUE6_CASE) {
        return (Messages2.Payload) this.value;
      }
      return null;
    }

    /**
     * After a parse, the class of member 7 was fixed by kind at read time, so this returns null
     * for a kind-5 payload even when field 7 was present in the bytes.
     */
    public Messages2.Payload getValueTypeSeven() {
      if (this.valueCase == VALUE7_CASE && this.value instanceof Messages2.Payload) {
        return (Messages2.Payload) this.value;
      }
      return null;
    }

    /**
     * Notifications set with setNotification come back converted to WidgetMessage; a parsed field
     * 9 is already a WidgetMessage and is returned itself.
     */
    public WidgetProto.WidgetMessage getValueTypeNine() {
      return getMember(VALUE9_CASE, new WidgetProto.WidgetMessage());
    }

    public MessageTypes.Event2 getValueTypeTen() {
      return getMember(VALUE10_CASE, new MessageTypes.Event2());
    }

    public StringHolder.StringValue getValueTypeEleven() {
      if (this.valueCase == VALUE11_CASE) {
        return (StringHolder.StringValue) this.value;
      }
      return null;
    }

    public WeatherProto.WeatherMessage getValueTypeTwelve() {
      if (this.valueCase == VALUE12_CASE) {
        return (WeatherProto.WeatherMessage) this.value;
      }
      return null;
    }

    public StockProto.StockPayload getValueTypeThirteen() {
      if (this.valueCase == VALUE13_CASE) {
        return (StockProto.StockPayload) this.value;
      }
      return null;
    }

    /**
     * A parsed field 14, or one set with setMovement, is returned itself; a PageRequest from
     * setCalendar is converted through its bytes.
     */
    public MovementHeartRateProto.MovementMessage getValueTypeFourteen() {
      return getMember(VALUE14_CASE, new MovementHeartRateProto.MovementMessage());
    }

    public NfcProto.NfcMessage getValueTypeFifteen() {
      if (this.valueCase == VALUE15_CASE) {
        return (NfcProto.NfcMessage) this.value;
      }
      return null;
    }

    public ScheduleProto.ScheduleMessage getValueTypeSixteen() {
      if (this.valueCase == VALUE16_CASE) {
        return (ScheduleProto.ScheduleMessage) this.value;
      }
      return null;
    }

    public DataMessages.Envelope getValueTypeSeventeen() {
      if (this.valueCase == VALUE17_CASE) {
        return (DataMessages.Envelope) this.value;
      }
      return null;
    }

    public Value18Proto.Value18 getValueTypeEighteen() {
      if (this.valueCase == VALUE18_CASE) {
        return (Value18Proto.Value18) this.value;
      }
      return null;
    }

    /**
     * Same call as getAlarm: a parsed Value19 or a stored WorldClock is converted into a new
     * Variant on each call, so edits to the result must be stored back with setAlarm or
     * setValueTypeNineteen.
     */
    public PageProto.Variant getValueTypeNineteen() {
      return getMember(VALUE19_CASE, new PageProto.Variant());
    }

    public MusicProto.Choice getValueTypeTwenty() {
      if (this.valueCase == VALUE20_CASE) {
        return (MusicProto.Choice) this.value;
      }
      return null;
    }
  }

}
