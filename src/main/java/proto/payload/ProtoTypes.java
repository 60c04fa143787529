/*
 * Defines protocol buffer nano message classes and shared integer constants for a payload format;
 * each message reads itself from the wire format and writes itself back. Value is the hub: it
 * holds at most one member at a time, tracked by a field number in kind and an Object in value,
 * and its parser creates or reuses Meta, Wrapper, Node, Text, Pair2, Counter, Name.NameList,
 * Range, Frame, Label, Flag and shortcut messages as their tags arrive. CounterList, NameList,
 * RangeList and FlagList gather repeated entries of their element type under field 1. Every class
 * except Frame overrides writeTo and computeSerializedSize as a pair that must cover exactly the
 * same fields, so the length prefix written for a nested message matches the bytes that follow.
 * Each clear resets fields to defaults, drops retained unknown fields and sets cachedSize to -1 so
 * the next size request recomputes.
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

/**
 * Fields declared in an interface are implicitly public, static and final, and nested classes are
 * implicitly public and static, so every constant and message type here is reached as ProtoTypes.X
 * without any implementing class.
 */
public interface ProtoTypes {

  /**
   * These are compile-time constants, which Java inlines into the classes that read them, so
   * changing a value here takes effect in a caller only after that caller is recompiled too.
   */
  int TAG_0 = 0;

  int TAG_1 = 1;

  int TAG_W32 = 32;

  int TAG_Z35 = 35;

  int TAG_Y34 = 34;

  int TAG_X33 = 33;

  int LIMIT_C = 10;

  int TAG_C0 = 0;

  int TAG_D1 = 1;

  int LIMIT_D = 99;

  int LIMIT_E = 100;

  int TAG_E1 = 1;

  int TAG_F2 = 2;

  int TAG_G3 = 3;

  int TAG_H4 = 4;

  int TAG_I5 = 5;

  int TAG_J6 = 6;

  int TAG_K7 = 7;

  int TAG_L8 = 8;

  int TAG_M9 = 9;

  int TAG_N10 = 10;

  int TAG_O11 = 11;

  int TAG_P12 = 12;

  int TAG_Q13 = 13;

  int TAG_R14 = 14;

  int TAG_S15 = 15;

  int TAG_T16 = 16;

  int TAG_U17 = 17;

  int TAG_V18 = 18;

  int MIN_B = 0;

  int MAX_A = 36;

  /**
   * Message with three varint fields: count as field 1, enabled as field 2 and limit as field 3;
   * the nested CounterList carries a repeated run of these.
   */
  final class Counter extends ExtendableMessageNano<Counter> {

    /**
     * Shared zero-length array; volatile so a thread that reads it as non-null also sees the fully
     * constructed array.
     */
    private static volatile Counter[] cache;

    /**
     * Double-checked lazy creation: the unlocked read skips locking once the array exists, and the
     * second check under the library-wide lock keeps two racing threads from each building one. A
     * zero-length array has no slots to change, so one instance serves every caller, including
     * CounterList.clear.
     */
    public static Counter[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Counter[0];
          }
        }
      }
      return cache;
    }

    /**
     * Field 1, encoded as an unsigned 32-bit varint; a negative int still encodes, as its unsigned
     * bit pattern in five bytes.
     */
    public int count;

    public boolean enabled;

    /**
     * Field 3; zero counts as absent and is left off the wire, so a reader cannot tell an explicit
     * 0 from a missing field.
     */
    public int limit;

    /**
     * Starts from the cleared state so fields hold their defaults and cachedSize is -1 before
     * first use.
     */
    public Counter() {
      clear();
    }

    /**
     * Resets every field to its default and returns this so calls can chain; unknownFieldData is
     * dropped so a reused instance does not re-emit fields from an earlier parse.
     */
    public Counter clear() {
      count = 0;
      enabled = false;
      limit = 0;
      unknownFieldData = null;
      // -1 marks the size as not yet computed, forcing recomputation instead of reuse of a byte
      // count from before the reset.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // count and enabled are written even at 0 and false, unlike limit; a cleared Counter
      // therefore writes four bytes: tag 8, value 0, tag 16, value 0.
      output.writeUInt32(1, count);
      output.writeBool(2, enabled);
      if (limit != 0) {
        output.writeUInt32(3, limit);
      }
      // Appends any unknown fields kept from parsing, after the known ones, so fields this class
      // does not recognise survive a round trip.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Starts from the size of the retained unknown fields; each known field added below must
      // follow the same condition as its branch in writeTo, or a parent's length prefix will
      // disagree with the bytes written.
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeUInt32Size(1, count);
      size += CodedOutputByteBufferNano.computeBoolSize(2, enabled);
      if (limit != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(3, limit);
      }
      return size;
    }

    /**
     * Reads tags until tag 0 marks the end of input and overwrites fields in place, so merging
     * into a populated Counter keeps any field the input omits. A tag is the field number shifted
     * left three bits plus the wire type: 8, 16 and 24 are fields 1, 2 and 3 as varints.
     */
    @Override
    public Counter mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.count = input.readUInt32();
            break;
          }
          case 16: {
            this.enabled = input.readBool();
            break;
          }
          case 24: {
            this.limit = input.readUInt32();
            break;
          }
          default: {
            // An unrecognised tag is skipped and kept in unknownFieldData for writeTo to re-emit;
            // a false result ends parsing and returns what has been read so far.
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh Counter; malformed bytes surface as
     * InvalidProtocolBufferNanoException rather than a partial object.
     */
    public static Counter parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Counter(), data);
    }

    /**
     * Continues from a stream the caller has already positioned, reading until the stream yields
     * tag 0.
     */
    public static Counter parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Counter().mergeFrom(input);
    }

    /**
     * Holds repeated Counter entries under field 1; null slots in counters are skipped by both
     * writeTo and the size count, so they vanish after a round trip.
     */
    public static final class CounterList extends ExtendableMessageNano<CounterList> {

      private static volatile CounterList[] cache;

      /**
       * Same double-checked lazy creation as Counter.emptyArray, keyed to this class's own cache
       * field.
       */
      public static CounterList[] emptyArray() {
        if (cache == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (cache == null) {
              cache = new CounterList[0];
            }
          }
        }
        return cache;
      }

      public Counter[] counters;

      public CounterList() {
        clear();
      }

      public CounterList clear() {
        // Uses the shared empty array rather than null, so later code sees length 0 without
        // allocating; writeTo still tolerates a caller-assigned null.
        counters = Counter.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each non-null element becomes its own length-delimited field 1 entry, in array order,
        // with its size prefix taken from the element's computed size.
        if (counters != null && counters.length > 0) {
          for (int i = 0; i < counters.length; i++) {
            Counter element = counters[i];
            if (element != null) {
              output.writeMessage(1, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (counters != null && counters.length > 0) {
          for (int i = 0; i < counters.length; i++) {
            Counter element = counters[i];
            if (element != null) {
              // computeMessageSize counts the tag, the length prefix and the nested message's
              // bytes, matching writeMessage in writeTo.
              size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
          }
        }
        return size;
      }

      @Override
      public CounterList mergeFrom(
              CodedInputByteBufferNano input) throws IOException {
        // A field 1 entry that appears again later in the input, after other tags, is appended to
        // the entries already read rather than replacing them.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              // Append the run of consecutive repeated entries to the existing array.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              // Counting from the entries already present makes a later run append; arrayLength
              // includes the entry whose tag was just read, so it is at least 1 and the final read
              // below always has a slot. For 2 existing entries and a run of 3, newArray has 5
              // slots.
              int i = counters == null ? 0 : counters.length;
              Counter[] newArray = new Counter[i + arrayLength];
              if (i != 0) {
                System.arraycopy(counters, 0, newArray, 0, i);
              }
              // Each pass reads one entry, then consumes the next tag, which the counting step
              // found to be another field 1; in the 5-slot example i runs 2 and 3 here. The entry
              // at i = 4 is read below without consuming a tag, so the outer loop's readTag sees
              // whatever follows the run.
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Counter();
                input.readMessage(newArray[i]);
                input.readTag();
              }
              newArray[i] = new Counter();
              input.readMessage(newArray[i]);
              // The field is swapped only after every entry in the run has been read, so an
              // IOException part-way through leaves counters as it was.
              counters = newArray;
              break;
            }
            default: {
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }

      /**
       * Parses a whole byte array into a fresh CounterList whose counters start as the shared
       * empty array.
       */
      public static CounterList parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new CounterList(), data);
      }

      public static CounterList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CounterList().mergeFrom(input);
      }
    }
  }

  /**
   * Message with no known fields: mergeFrom keeps every field it meets as unknown data, and the
   * inherited writeTo and size computation emit only that data.
   */
  final class Frame extends ExtendableMessageNano<Frame> {

    public static final int FRAME_KIND_A = 0;

    public static final int FRAME_KIND_B = 1;

    public static final int FRAME_KIND_C = 2;

    private static volatile Frame[] cache;

    public static Frame[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Frame[0];
          }
        }
      }
      return cache;
    }

    public Frame() {
      clear();
    }

    /**
     * With no fields of its own, clearing only drops unknown data and invalidates the cached size.
     */
    public Frame clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public Frame mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      // Every non-zero tag falls to the default branch, so the whole input is retained as unknown
      // fields until the stream ends or storeUnknownField returns false.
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
        }
      }
    }

    public static Frame parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Frame(), data);
    }

    public static Frame parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Frame().mergeFrom(input);
    }

    /**
     * Message with enabled as field 1, level as field 2, title as field 3 and body as field 4;
     * level accepts only 0, 1 and 2 when parsed.
     */
    public static final class FrameInfo extends ExtendableMessageNano<FrameInfo> {

      private static volatile FrameInfo[] cache;

      public static FrameInfo[] emptyArray() {
        if (cache == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (cache == null) {
              cache = new FrameInfo[0];
            }
          }
        }
        return cache;
      }

      public boolean enabled;

      public int level;

      public String title;

      public String body;

      public FrameInfo() {
        clear();
      }

      /**
       * Strings reset to the empty string rather than null, which writeTo depends on when it calls
       * body.equals.
       */
      public FrameInfo clear() {
        enabled = false;
        level = 0;
        title = "";
        body = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // enabled, level and title are written even at their defaults; body only when non-empty.
        // body must not be null, since the equals check would throw a NullPointerException.
        output.writeBool(1, enabled);
        output.writeInt32(2, level);
        output.writeString(3, title);
        if (!body.equals("")) {
          output.writeString(4, body);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        // Mirrors writeTo: three unconditional fields plus body when non-empty, on top of the
        // unknown fields' size.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
        size += CodedOutputByteBufferNano.computeInt32Size(2, level);
        size += CodedOutputByteBufferNano.computeStringSize(3, title);
        if (!body.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(4, body);
        }
        return size;
      }

      @Override
      public FrameInfo mergeFrom(
              CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: {
              this.enabled = input.readBool();
              break;
            }
            case 16: {
              // Accepts only 0, 1 and 2; any other number has already been read from the stream
              // and is dropped, leaving level unchanged and keeping nothing as unknown data.
              // Reading 5 after level was 1 leaves level at 1.
              int value = input.readInt32();
              switch (value) {
                case 0:
                case 1:
                case 2: {
                  this.level = value;
                  break;
                }
                default: {
                  break;
                }
              }
              break;
            }
            case 26: {
              // A second field 3 entry replaces the first string; later entries win.
              this.title = input.readString();
              break;
            }
            case 34: {
              this.body = input.readString();
              break;
            }
            default: {
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }

      public static FrameInfo parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new FrameInfo(), data);
      }

      public static FrameInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FrameInfo().mergeFrom(input);
      }
    }

    /**
     * Message with a single int32 field, kind, as field 1; the parser accepts values 0 through 5.
     */
    public static final class FrameItem extends ExtendableMessageNano<FrameItem> {

      private static volatile FrameItem[] cache;

      public static FrameItem[] emptyArray() {
        if (cache == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (cache == null) {
              cache = new FrameItem[0];
            }
          }
        }
        return cache;
      }

      public int kind;

      public FrameItem() {
        clear();
      }

      public FrameItem clear() {
        kind = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // kind is written even when 0, so every FrameItem costs at least two bytes.
        output.writeInt32(1, kind);
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
        return size;
      }

      @Override
      public FrameItem mergeFrom(
              CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: {
              // Accepts 0 through 5; any other number is consumed and discarded, so kind keeps its
              // prior value, for example 6 read into a fresh FrameItem leaves kind at 0.
              int value = input.readInt32();
              switch (value) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                  this.kind = value;
                  break;
                }
                default: {
                  break;
                }
              }
              break;
            }
            default: {
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }

      public static FrameItem parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new FrameItem(), data);
      }

      public static FrameItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FrameItem().mergeFrom(input);
      }
    }
  }

  /**
   * Message holding one string, text, as field 1.
   */
  final class Label extends ExtendableMessageNano<Label> {

    private static volatile Label[] cache;

    public static Label[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Label[0];
          }
        }
      }
      return cache;
    }

    public String text;

    public Label() {
      clear();
    }

    public Label clear() {
      text = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Written even when empty, so an empty text still costs two bytes: tag 10 and a zero length.
      output.writeString(1, text);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeStringSize(1, text);
      return size;
    }

    @Override
    public Label mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Tag 10 is field 1 with wire type 2; a repeated entry replaces the earlier string.
            this.text = input.readString();
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Label parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Label(), data);
    }

    public static Label parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Label().mergeFrom(input);
    }
  }

  /**
   * Message with four string fields: name as field 1, author as field 2, version as field 3 and
   * summary as field 4.
   */
  final class Meta extends ExtendableMessageNano<Meta> {

    private static volatile Meta[] cache;

    public static Meta[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Meta[0];
          }
        }
      }
      return cache;
    }

    public String name;

    public String author;

    public String version;

    public String summary;

    public Meta() {
      clear();
    }

    public Meta clear() {
      name = "";
      author = "";
      version = "";
      summary = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // name and author are written even when empty; version and summary are left out when empty,
      // so a reader sees them as the empty string either way.
      output.writeString(1, name);
      output.writeString(2, author);
      if (!version.equals("")) {
        output.writeString(3, version);
      }
      if (!summary.equals("")) {
        output.writeString(4, summary);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Conditions here must match writeTo exactly; dropping a check on one side makes the size
      // disagree with the bytes written.
      size += CodedOutputByteBufferNano.computeStringSize(1, name);
      size += CodedOutputByteBufferNano.computeStringSize(2, author);
      if (!version.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, version);
      }
      if (!summary.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, summary);
      }
      return size;
    }

    @Override
    public Meta mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2; each assignment replaces
          // the previous value, so the last entry for a field wins.
          case 10: {
            this.name = input.readString();
            break;
          }
          case 18: {
            this.author = input.readString();
            break;
          }
          case 26: {
            this.version = input.readString();
            break;
          }
          case 34: {
            this.summary = input.readString();
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Meta parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Meta(), data);
    }

    public static Meta parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Meta().mergeFrom(input);
    }
  }

  /**
   * Message holding two strings: first as field 1, always written, and second as field 2, written
   * only when non-empty.
   */
  final class Name extends ExtendableMessageNano<Name> {

    private static volatile Name[] cache;

    public static Name[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Name[0];
          }
        }
      }
      return cache;
    }

    public String first;

    public String second;

    public Name() {
      clear();
    }

    public Name clear() {
      first = "";
      second = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      output.writeString(1, first);
      // second must be non-null here, since equals is called on it.
      if (!second.equals("")) {
        output.writeString(2, second);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeStringSize(1, first);
      if (!second.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, second);
      }
      return size;
    }

    @Override
    public Name mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Tags 10 and 18 are fields 1 and 2 as length-delimited strings; later entries replace
            // earlier ones.
            this.first = input.readString();
            break;
          }
          case 18: {
            this.second = input.readString();
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Name parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Name(), data);
    }

    public static Name parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Name().mergeFrom(input);
    }

    /**
     * Holds repeated Name entries under field 1; Value carries it as its kind 10 member.
     */
    public static final class NameList extends ExtendableMessageNano<NameList> {

      private static volatile NameList[] cache;

      public static NameList[] emptyArray() {
        if (cache == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (cache == null) {
              cache = new NameList[0];
            }
          }
        }
        return cache;
      }

      public Name[] names;

      public NameList() {
        clear();
      }

      public NameList clear() {
        // Starts from the shared empty Name array, so a fresh list writes nothing but unknown
        // fields.
        names = Name.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null slots in names are skipped here and in the size count, so a list with a null in the
        // middle serialises as if that slot were absent.
        if (names != null && names.length > 0) {
          for (int i = 0; i < names.length; i++) {
            Name element = names[i];
            if (element != null) {
              output.writeMessage(1, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (names != null && names.length > 0) {
          for (int i = 0; i < names.length; i++) {
            Name element = names[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
          }
        }
        return size;
      }

      @Override
      public NameList mergeFrom(
              CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              // Append the run of consecutive repeated entries to the existing array.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              // Counting from the existing length makes a second run of field 1 append to names
              // instead of replacing it; 1 existing entry and a run of 2 give a 3-slot array.
              int i = names == null ? 0 : names.length;
              Name[] newArray = new Name[i + arrayLength];
              if (i != 0) {
                System.arraycopy(names, 0, newArray, 0, i);
              }
              // In the 3-slot example this loop reads slot 1 and consumes the following field 1
              // tag; slot 2 is read after the loop with no tag consumed, leaving the next tag for
              // the outer loop.
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Name();
                input.readMessage(newArray[i]);
                input.readTag();
              }
              newArray[i] = new Name();
              input.readMessage(newArray[i]);
              // Assigned only once the whole run is read, so a failing read leaves names
              // untouched.
              names = newArray;
              break;
            }
            default: {
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }

      public static NameList parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new NameList(), data);
      }

      public static NameList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new NameList().mergeFrom(input);
      }
    }
  }

  /**
   * Message with three optional sub-messages from LayoutProtos: name as field 1, range as field 2
   * and meta as field 3; null means absent.
   */
  final class Node extends ExtendableMessageNano<Node> {

    private static volatile Node[] cache;

    public static Node[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Node[0];
          }
        }
      }
      return cache;
    }

    public LayoutProtos.Size name;

    public LayoutProtos.Rect2 range;

    public LayoutProtos.Tag2 meta;

    public Node() {
      clear();
    }

    /**
     * Setting the sub-messages to null rather than to empty instances keeps a cleared Node at zero
     * known bytes on the wire.
     */
    public Node clear() {
      name = null;
      range = null;
      meta = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each sub-message is written only when set; an empty but non-null one still costs its tag
      // and a zero length.
      if (name != null) {
        output.writeMessage(1, name);
      }
      if (range != null) {
        output.writeMessage(2, range);
      }
      if (meta != null) {
        output.writeMessage(3, meta);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (name != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, name);
      }
      if (range != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, range);
      }
      if (meta != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, meta);
      }
      return size;
    }

    @Override
    public Node mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Creates the sub-message on first sight and merges into it afterwards, so two field 1
            // entries in the input combine instead of the second replacing the first.
            if (name == null) {
              name = new LayoutProtos.Size();
            }
            input.readMessage(name);
            break;
          }
          case 18: {
            // Tag 18 is field 2 with wire type 2; the same create-then-merge rule applies to
            // range.
            if (range == null) {
              range = new LayoutProtos.Rect2();
            }
            input.readMessage(range);
            break;
          }
          case 26: {
            // Tag 26 is field 3; meta follows the same create-then-merge rule.
            if (meta == null) {
              meta = new LayoutProtos.Tag2();
            }
            input.readMessage(meta);
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Node parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Node(), data);
    }

    public static Node parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Node().mergeFrom(input);
    }
  }

  /**
   * Message with a boolean, enabled, as field 1 and a string, value, as field 2; both are written
   * even at their defaults.
   */
  final class Text extends ExtendableMessageNano<Text> {

    private static volatile Text[] cache;

    public static Text[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Text[0];
          }
        }
      }
      return cache;
    }

    public boolean enabled;

    public String value;

    public Text() {
      clear();
    }

    public Text clear() {
      enabled = false;
      value = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A cleared Text writes four bytes: tag 8, false, tag 18 and a zero length.
      output.writeBool(1, enabled);
      output.writeString(2, value);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
      size += CodedOutputByteBufferNano.computeStringSize(2, value);
      return size;
    }

    @Override
    public Text mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.enabled = input.readBool();
            break;
          }
          case 18: {
            // Tag 18 is field 2 as a string; a later entry replaces an earlier one.
            this.value = input.readString();
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Text parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Text(), data);
    }

    public static Text parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Text().mergeFrom(input);
    }
  }

  /**
   * Message holding one optional WrapperInner as field 1; null means absent.
   */
  final class Wrapper extends ExtendableMessageNano<Wrapper> {

    private static volatile Wrapper[] cache;

    public static Wrapper[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Wrapper[0];
          }
        }
      }
      return cache;
    }

    public WrapperInner inner;

    public Wrapper() {
      clear();
    }

    public Wrapper clear() {
      inner = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Written only when set, so a cleared Wrapper has no known bytes.
      if (inner != null) {
        output.writeMessage(1, inner);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (inner != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, inner);
      }
      return size;
    }

    @Override
    public Wrapper mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Creates the inner message on first sight and merges later field 1 entries into it,
            // so fields from several entries combine.
            if (inner == null) {
              inner = new WrapperInner();
            }
            input.readMessage(inner);
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Wrapper parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Wrapper(), data);
    }

    public static Wrapper parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Wrapper().mergeFrom(input);
    }

    /**
     * Message with id as an unsigned varint field 1 and kind as an int32 field 2; the parser
     * accepts kind values 0 through 3.
     */
    public static final class WrapperInner extends ExtendableMessageNano<WrapperInner> {

      public static final int KIND_A = 0;

      public static final int KIND_B = 1;

      public static final int KIND_C = 2;

      public static final int KIND_D = 3;

      private static volatile WrapperInner[] cache;

      public static WrapperInner[] emptyArray() {
        if (cache == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (cache == null) {
              cache = new WrapperInner[0];
            }
          }
        }
        return cache;
      }

      public int id;

      public int kind;

      public WrapperInner() {
        clear();
      }

      public WrapperInner clear() {
        id = 0;
        kind = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // id is written even when 0, while kind 0 is left out; both read back as 0 from a missing
        // field.
        output.writeUInt32(1, id);
        if (kind != 0) {
          output.writeInt32(2, kind);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Mirrors writeTo: id unconditionally, kind only when non-zero.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, id);
        if (kind != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, kind);
        }
        return size;
      }

      @Override
      public WrapperInner mergeFrom(
              CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: {
              this.id = input.readUInt32();
              break;
            }
            case 16: {
              // Accepts 0 through 3; any other number is consumed and dropped, leaving kind at its
              // previous value.
              int value = input.readInt32();
              switch (value) {
                case 0:
                case 1:
                case 2:
                case 3: {
                  this.kind = value;
                  break;
                }
                default: {
                  break;
                }
              }
              break;
            }
            default: {
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }

      public static WrapperInner parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new WrapperInner(), data);
      }

      public static WrapperInner parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new WrapperInner().mergeFrom(input);
      }
    }
  }

  /**
   * Single-member message: kind names which field number is set and value holds it, so setting one
   * member replaces any other.
   */
  final class Value extends ExtendableMessageNano<Value> {

    public static final int NONE = 0;

    public static final int TAG_1 = 1;

    public static final int TAG_2 = 2;

    public static final int TAG_3 = 3;

    public static final int TAG_4 = 4;

    public static final int TAG_5 = 5;

    public static final int TAG_6 = 6;

    public static final int TAG_16 = 16;

    public static final int TAG_17 = 17;

    public static final int TAG_18 = 18;

    public static final int TAG_19 = 19;

    public static final int TAG_20 = 20;

    public static final int TAG_24 = 24;

    public static final int TAG_25 = 25;

    public static final int TAG_26 = 26;

    public static final int TAG_27 = 27;

    public static final int TAG_28 = 28;

    public static final int TAG_29 = 29;

    public static final int TAG_30 = 30;

    public static final int TAG_32 = 32;

    public static final int TAG_33 = 33;

    public static final int TAG_34 = 34;

    public static final int TYPE_A = 35;

    public static final int TYPE_B = 36;

    public static final int TYPE_C = 37;

    public static final int TYPE_D = 38;

    public static final int TYPE_E = 1;

    public static final int TYPE_F = 2;

    public static final int TYPE_G = 3;

    public static final int TYPE_H = 4;

    public static final int TYPE_I = 5;

    public static final int TYPE_J = 6;

    public static final int TYPE_K = 7;

    public static final int TYPE_L = 8;

    public static final int TYPE_M = 9;

    public static final int TYPE_N = 10;

    public static final int TYPE_O = 12;

    public static final int TYPE_P = 13;

    public static final int TYPE_Q = 16;

    public static final int TYPE_R = 17;

    public static final int TYPE_S = 20;

    public static final int TYPE_T = 21;

    public static final int TYPE_U = 22;

    private static volatile Value[] cache;

    /**
     * Same double-checked lazy creation of a shared zero-length array as the other message
     * classes.
     */
    public static Value[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Value[0];
          }
        }
      }
      return cache;
    }

    // Field number of the oneof member currently held in value; 0 when none is set.
    private int kind = 0;

    /**
     * Holds the member selected by kind: a boxed Integer for kinds 1 and 5, a message object for
     * the other kinds, and null when kind is 0.
     */
    private Object value;

    public Value() {
      clear();
    }

    /**
     * Drops the selected member as well as unknown data and the cached size; clearOneof alone
     * leaves those two untouched.
     */
    public Value clear() {
      clearOneof();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Resets kind and value as a pair; every getter checks kind before casting value, so the two
     * must never drift apart.
     */
    public Value clearOneof() {
      kind = 0;
      value = null;
      return this;
    }

    /**
     * Returns the member only when kind is 3, otherwise null, so the cast cannot meet a member of
     * another class.
     */
    public Meta getMeta() {
      if (kind == 3) {
        return (Meta) value;
      }
      return null;
    }

    /**
     * Returns the NameList only when kind is 10; null for every other kind.
     */
    public Name.NameList getNames() {
      if (kind == 10) {
        return (Name.NameList) value;
      }
      return null;
    }

    /**
     * Returns the Wrapper only when kind is 2.
     */
    public Wrapper getWrapper() {
      if (kind == 2) {
        return (Wrapper) value;
      }
      return null;
    }

    /**
     * Unboxes the stored Integer when kind is 5 and returns 0 for any other kind, which looks the
     * same as a stored 0; check getKind or isEnabled to tell them apart.
     */
    public int getIntValue() {
      if (kind == 5) {
        return (Integer) value;
      }
      return 0;
    }

    public Text getText() {
      if (kind == 6) {
        return (Text) value;
      }
      return null;
    }

    /**
     * Returns the Label only when kind is 20.
     */
    public Label getLabel() {
      if (kind == 20) {
        return (Label) value;
      }
      return null;
    }

    /**
     * Returns the field number of the set member, or 0 when none is set; for example 3 means
     * getMeta returns non-null.
     */
    public int getKind() {
      return kind;
    }

    /**
     * Returns the FrameInfo only when kind is 16.
     */
    public Frame.FrameInfo getFrameInfo() {
      if (kind == 16) {
        return (Frame.FrameInfo) value;
      }
      return null;
    }

    /**
     * Returns the FrameItem only when kind is 17.
     */
    public Frame.FrameItem getFrameItem() {
      if (kind == 17) {
        return (Frame.FrameItem) value;
      }
      return null;
    }

    /**
     * Unboxes the stored Integer when kind is 1 and returns 0 otherwise, so a stored 0 and an
     * unset member look the same here.
     */
    public int getEnumValue() {
      if (kind == 1) {
        return (Integer) value;
      }
      return 0;
    }

    /**
     * Returns the Range only when kind is 12; getRangeList below checks 13.
     */
    public Range getRange() {
      if (kind == 12) {
        return (Range) value;
      }
      return null;
    }

    public Range.RangeList getRangeList() {
      if (kind == 13) {
        return (Range.RangeList) value;
      }
      return null;
    }

    /**
     * Returns the shortcut item only when kind is 23, the value mergeFrom sets for tag 186.
     */
    public ShortcutProto.Item getShortcut() {
      if (kind == 23) {
        return (ShortcutProto.Item) value;
      }
      return null;
    }

    /**
     * Returns the shortcut item list only when kind is 24, set by mergeFrom for tag 194.
     */
    public ShortcutProto.ItemList getShortcutList() {
      if (kind == 24) {
        return (ShortcutProto.ItemList) value;
      }
      return null;
    }

    /**
     * Returns the Node only when kind is 4.
     */
    public Node getNode() {
      if (kind == 4) {
        return (Node) value;
      }
      return null;
    }

    /**
     * Returns the Counter only when kind is 8; getCounterList below checks 9.
     */
    public Counter getCounter() {
      if (kind == 8) {
        return (Counter) value;
      }
      return null;
    }

    public Counter.CounterList getCounterList() {
      if (kind == 9) {
        return (Counter.CounterList) value;
      }
      return null;
    }

    /**
     * The is and has methods compare kind alone and never inspect value.
     */
    public boolean isMeta() {
      return kind == 3;
    }

    public boolean isNames() {
      return kind == 10;
    }

    /**
     * Reports kind 5, the same case in which getIntValue returns the stored number.
     */
    public boolean isEnabled() {
      return kind == 5;
    }

    public boolean isLabel() {
      return kind == 20;
    }

    public boolean isText() {
      return kind == 6;
    }

    /**
     * Reports kind 16, the same case in which getFrameInfo returns non-null.
     */
    public boolean isFrameKindA() {
      return kind == 16;
    }

    /**
     * Reports kind 17, the same case in which getFrameItem returns non-null.
     */
    public boolean isFrameKindB() {
      return kind == 17;
    }

    public boolean isNumber() {
      return kind == 1;
    }

    public boolean isRange() {
      return kind == 12;
    }

    public boolean isRangeList() {
      return kind == 13;
    }

    public boolean isNode() {
      return kind == 4;
    }

    public boolean isCounter() {
      return kind == 8;
    }

    public boolean isCounterList() {
      return kind == 9;
    }

    /**
     * Reports kind 7, the field number under which a Pair2 is written and parsed.
     */
    public boolean isPair() {
      return kind == 7;
    }

    public Pair2 getPair() {
      if (kind == 7) {
        return (Pair2) value;
      }
      return null;
    }

    /**
     * Same test as isNames: both report kind 10.
     */
    public boolean hasNames() {
      return kind == 10;
    }

    /**
     * Reports kind 22; hasFlagList below reports 21.
     */
    public boolean hasFlag() {
      return kind == 22;
    }

    public Flag getFlag() {
      if (kind == 22) {
        return (Flag) value;
      }
      return null;
    }

    public boolean hasFlagList() {
      return kind == 21;
    }

    public Flag.FlagList getFlagList() {
      if (kind == 21) {
        return (Flag.FlagList) value;
      }
      return null;
    }

    /**
     * Autoboxes the int and makes kind 1 the selected member, dropping any previously set member.
     */
    public Value setEnumValue(int value) {
      this.kind = 1;
      this.value = value;
      return this;
    }

    /**
     * Stores the int as the kind 5 member; writeTo emits it as a varint under field 5.
     */
    public Value setIntValue(int value) {
      this.kind = 5;
      this.value = value;
      return this;
    }

    /**
     * throw null raises a NullPointerException before kind or value change, so a rejected call
     * leaves the previous member in place; on success that member is replaced.
     */
    public Value setMeta(Meta value) {
      if (value == null) {
        throw null;
      }
      this.kind = 3;
      this.value = value;
      return this;
    }

    /**
     * Same null rule; selects kind 10.
     */
    public Value setNames(Name.NameList value) {
      if (value == null) {
        throw null;
      }
      this.kind = 10;
      this.value = value;
      return this;
    }

    public Value setRange(Range value) {
      if (value == null) {
        throw null;
      }
      this.kind = 12;
      this.value = value;
      return this;
    }

    public Value setRangeList(Range.RangeList value) {
      if (value == null) {
        throw null;
      }
      this.kind = 13;
      this.value = value;
      return this;
    }

    /**
     * Same null rule; selects kind 25, which writeTo handles in its shared branch for 23 to 25.
     */
    public Value setShortcutSetRequest(ShortcutProto.SetRequest value) {
      if (value == null) {
        throw null;
      }
      this.kind = 25;
      this.value = value;
      return this;
    }

    public Value setText(Text value) {
      if (value == null) {
        throw null;
      }
      this.kind = 6;
      this.value = value;
      return this;
    }

    public Value setWrapper(Wrapper value) {
      if (value == null) {
        throw null;
      }
      this.kind = 2;
      this.value = value;
      return this;
    }

    /**
     * Same null rule; selects kind 8 and keeps a reference to the caller's Counter, so later
     * changes to it show up when this Value is written.
     */
    public Value setCounter(Counter value) {
      if (value == null) {
        throw null;
      }
      this.kind = 8;
      this.value = value;
      return this;
    }

    public Value setNode(Node value) {
      if (value == null) {
        throw null;
      }
      this.kind = 4;
      this.value = value;
      return this;
    }

    /**
     * Same null rule; selects kind 16, whose tag 130 takes two bytes on the wire.
     */
    public Value setFrameInfo(Frame.FrameInfo value) {
      if (value == null) {
        throw null;
      }
      this.kind = 16;
      this.value = value;
      return this;
    }

    public Value setPair(Pair2 value) {
      if (value == null) {
        throw null;
      }
      this.kind = 7;
      this.value = value;
      return this;
    }

    public Value setFlag(Flag value) {
      if (value == null) {
        throw null;
      }
      this.kind = 22;
      this.value = value;
      return this;
    }

    public Value setCounterList(Counter.CounterList value) {
      if (value == null) {
        throw null;
      }
      this.kind = 9;
      this.value = value;
      return this;
    }

    public Value setFrameItem(Frame.FrameItem value) {
      if (value == null) {
        throw null;
      }
      this.kind = 17;
      this.value = value;
      return this;
    }

    public Value setLabel(Label value) {
      if (value == null) {
        throw null;
      }
      this.kind = 20;
      this.value = value;
      return this;
    }

    public Value setFlagList(Flag.FlagList value) {
      if (value == null) {
        throw null;
      }
      this.kind = 21;
      this.value = value;
      return this;
    }

    /**
     * Writes only the member matching kind, with kind as the field number; kind holds one number,
     * so at most one branch fires, and kind 0 writes only unknown fields. Kinds 1 and 5 go out as
     * varints, the rest as length-delimited messages.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.kind == 1) {
        // The cast relies on setEnumValue and mergeFrom having stored an Integer for kind 1.
        output.writeEnum(1, ((Integer) this.value).intValue());
      }
      if (this.kind == 2) {
        output.writeMessage(2, (MessageNano) this.value);
      }
      if (this.kind == 3) {
        output.writeMessage(3, (MessageNano) this.value);
      }
      if (this.kind == 4) {
        output.writeMessage(4, (MessageNano) this.value);
      }
      if (this.kind == 5) {
        output.writeEnum(5, ((Integer) this.value).intValue());
      }
      if (this.kind == 6) {
        output.writeMessage(6, (MessageNano) this.value);
      }
      if (this.kind == 7) {
        output.writeMessage(7, (MessageNano) this.value);
      }
      if (this.kind == 8) {
        output.writeMessage(8, (MessageNano) this.value);
      }
      if (this.kind == 9) {
        output.writeMessage(9, (MessageNano) this.value);
      }
      if (this.kind == 10) {
        output.writeMessage(10, (MessageNano) this.value);
      }
      if (this.kind == 12) {
        output.writeMessage(12, (MessageNano) this.value);
      }
      if (this.kind == 13) {
        output.writeMessage(13, (MessageNano) this.value);
      }
      if (this.kind == 16) {
        output.writeMessage(16, (MessageNano) this.value);
      }
      if (this.kind == 17) {
        output.writeMessage(17, (MessageNano) this.value);
      }
      if (this.kind == 20) {
        output.writeMessage(20, (MessageNano) this.value);
      }
      if (this.kind == 21) {
        output.writeMessage(21, (MessageNano) this.value);
      }
      if (this.kind == 22) {
        output.writeMessage(22, (MessageNano) this.value);
      }
      // Handles 23, 24 and 25 in one branch by writing under field number kind; kind 24 writes its
      // message under tag 194, field 24 with wire type 2.
      if (this.kind >= 23 && this.kind <= 25) {
        output.writeMessage(this.kind, (MessageNano) this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo branch for branch; a kind added to one method must be added to the other,
      // or the cached size will disagree with the bytes written.
      int size = super.computeSerializedSize();
      if (this.kind == 1) {
        size += CodedOutputByteBufferNano.computeEnumSize(1, ((Integer) this.value).intValue());
      }
      if (this.kind == 2) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.value);
      }
      if (this.kind == 3) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.value);
      }
      if (this.kind == 4) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.value);
      }
      if (this.kind == 5) {
        size += CodedOutputByteBufferNano.computeEnumSize(5, ((Integer) this.value).intValue());
      }
      if (this.kind == 6) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.value);
      }
      if (this.kind == 7) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) this.value);
      }
      if (this.kind == 8) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, (MessageNano) this.value);
      }
      if (this.kind == 9) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, (MessageNano) this.value);
      }
      if (this.kind == 10) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, (MessageNano) this.value);
      }
      if (this.kind == 12) {
        size += CodedOutputByteBufferNano.computeMessageSize(12, (MessageNano) this.value);
      }
      if (this.kind == 13) {
        size += CodedOutputByteBufferNano.computeMessageSize(13, (MessageNano) this.value);
      }
      if (this.kind == 16) {
        size += CodedOutputByteBufferNano.computeMessageSize(16, (MessageNano) this.value);
      }
      if (this.kind == 17) {
        size += CodedOutputByteBufferNano.computeMessageSize(17, (MessageNano) this.value);
      }
      if (this.kind == 20) {
        size += CodedOutputByteBufferNano.computeMessageSize(20, (MessageNano) this.value);
      }
      if (this.kind == 21) {
        size += CodedOutputByteBufferNano.computeMessageSize(21, (MessageNano) this.value);
      }
      if (this.kind == 22) {
        size += CodedOutputByteBufferNano.computeMessageSize(22, (MessageNano) this.value);
      }
      // Same shared range as in writeTo, so the field number used for the size matches the one
      // written.
      if (this.kind >= 23 && this.kind <= 25) {
        size += CodedOutputByteBufferNano.computeMessageSize(this.kind, (MessageNano) this.value);
      }
      return size;
    }

    /**
     * Each recognised tag switches the single member to that field; when several members appear in
     * the input the last one wins, and a repeated entry for the current member merges into it.
     */
    @Override
    public Value mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            // The enum is stored as read, with no range check, unlike the enum fields in the
            // nested messages; kind is set only after the read succeeds.
            this.value = input.readEnum();
            this.kind = 1;
            break;
          }
          case 18: {
            // Reuses the existing Wrapper only when kind is already 2; otherwise a fresh one
            // replaces whatever member was held. The check reads the old kind, so kind must be
            // updated after the read, not before.
            if (this.kind != 2) {
              this.value = new Wrapper();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 2;
            break;
          }
          case 26: {
            if (this.kind != 3) {
              this.value = new Meta();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 3;
            break;
          }
          case 34: {
            if (this.kind != 4) {
              this.value = new Node();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 4;
            break;
          }
          case 40: {
            // Tag 40 is field 5 as a varint; like field 1 it is stored without a range check.
            this.value = input.readEnum();
            this.kind = 5;
            break;
          }
          case 50: {
            // Tag 50 is field 6; merges into an existing Text member, otherwise starts a fresh
            // one.
            if (this.kind != 6) {
              this.value = new Text();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 6;
            break;
          }
          case 58: {
            // Tag 58 is field 7; a Pair2 member is reused only when kind is already 7.
            if (this.kind != 7) {
              this.value = new Pair2();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 7;
            break;
          }
          case 66: {
            if (this.kind != 8) {
              this.value = new Counter();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 8;
            break;
          }
          case 74: {
            // Tag 74 is field 9; repeated entries merge, so their counters arrays are appended by
            // CounterList.mergeFrom.
            if (this.kind != 9) {
              this.value = new Counter.CounterList();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 9;
            break;
          }
          case 82: {
            // Tag 82 is field 10; a second entry appends its names to the existing NameList.
            if (this.kind != 10) {
              this.value = new Name.NameList();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 10;
            break;
          }
          case 98: {
            // Tag 98 is field 12, since 12 × 8 + 2 = 98; field 11 has no case here and would be
            // kept as unknown data.
            if (this.kind != 12) {
              this.value = new Range();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 12;
            break;
          }
          case 106: {
            if (this.kind != 13) {
              this.value = new Range.RangeList();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 13;
            break;
          }
          case 130: {
            // Tag 130 is field 16 with wire type 2 (16 × 8 + 2); from field 16 on, tags exceed 127
            // and take two varint bytes.
            if (this.kind != 16) {
              this.value = new Frame.FrameInfo();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 16;
            break;
          }
          case 138: {
            if (this.kind != 17) {
              this.value = new Frame.FrameItem();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 17;
            break;
          }
          case 162: {
            // Tag 162 is field 20, 20 × 8 + 2.
            if (this.kind != 20) {
              this.value = new Label();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 20;
            break;
          }
          case 170: {
            // Tag 170 is field 21; a repeated entry appends to the existing FlagList.
            if (this.kind != 21) {
              this.value = new Flag.FlagList();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 21;
            break;
          }
          case 178: {
            if (this.kind != 22) {
              this.value = new Flag();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 22;
            break;
          }
          case 186: {
            // Tags 186, 194 and 202 are fields 23, 24 and 25, the kinds that writeTo handles in
            // its shared range branch.
            if (this.kind != 23) {
              this.value = new ShortcutProto.Item();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 23;
            break;
          }
          case 194: {
            if (this.kind != 24) {
              this.value = new ShortcutProto.ItemList();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 24;
            break;
          }
          case 202: {
            if (this.kind != 25) {
              this.value = new ShortcutProto.SetRequest();
            }
            input.readMessage((MessageNano) this.value);
            this.kind = 25;
            break;
          }
          default: {
            // Unrecognised tags are kept as unknown data and leave kind and value as they were.
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh Value that starts with no member set.
     */
    public static Value parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Value(), data);
    }

    public static Value parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Value().mergeFrom(input);
    }
  }

  /**
   * Message with an int32 kind as field 1, written even at 0, and two optional LayoutProtos.Rect2
   * sub-messages, left as field 2 and right as field 3.
   */
  final class Pair2 extends ExtendableMessageNano<Pair2> {

    public static final int KIND_A = 0;

    public static final int KIND_B = 1;

    public static final int KIND_C = 2;

    private static volatile Pair2[] cache;

    public static Pair2[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Pair2[0];
          }
        }
      }
      return cache;
    }

    public int kind;

    public LayoutProtos.Rect2 left;

    public LayoutProtos.Rect2 right;

    public Pair2() {
      clear();
    }

    public Pair2 clear() {
      kind = 0;
      left = null;
      right = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // kind goes out even when 0; left and right only when non-null.
      output.writeInt32(1, kind);
      if (left != null) {
        output.writeMessage(2, left);
      }
      if (right != null) {
        output.writeMessage(3, right);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Mirrors writeTo: kind unconditionally, each Rect2 only when set.
      size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
      if (left != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, left);
      }
      if (right != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, right);
      }
      return size;
    }

    @Override
    public Pair2 mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            // Accepts 0, 1 and 2; other numbers are consumed and dropped, so kind keeps its
            // previous value.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2: {
                this.kind = value;
                break;
              }
              default: {
                break;
              }
            }
            break;
          }
          case 18: {
            // Creates left on first sight and merges later field 2 entries into it rather than
            // replacing it.
            if (left == null) {
              left = new LayoutProtos.Rect2();
            }
            input.readMessage(left);
            break;
          }
          case 26: {
            // Same create-then-merge rule for right under field 3.
            if (right == null) {
              right = new LayoutProtos.Rect2();
            }
            input.readMessage(right);
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Pair2 parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Pair2(), data);
    }

    public static Pair2 parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Pair2().mergeFrom(input);
    }
  }

  /**
   * Message with an int32 kind as field 1 and an unsigned index as field 2; the parser accepts
   * kind values 0 through 3.
   */
  final class Range extends ExtendableMessageNano<Range> {

    public static final int KIND_A = 0;

    public static final int KIND_B = 1;

    public static final int KIND_C = 2;

    public static final int KIND_D = 3;

    private static volatile Range[] cache;

    public static Range[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Range[0];
          }
        }
      }
      return cache;
    }

    public int kind;

    public int index;

    public Range() {
      clear();
    }

    public Range clear() {
      kind = 0;
      index = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // kind is written even when 0; index 0 is left out and reads back as 0.
      output.writeInt32(1, kind);
      if (index != 0) {
        output.writeUInt32(2, index);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Mirrors writeTo: kind unconditionally, index only when non-zero.
      size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(2, index);
      }
      return size;
    }

    @Override
    public Range mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            // Accepts 0 through 3; any other number is consumed and dropped, leaving kind
            // unchanged.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3: {
                this.kind = value;
                break;
              }
              default: {
                break;
              }
            }
            break;
          }
          case 16: {
            // Tag 16 is field 2 as a varint, read as an unsigned 32-bit value into an int.
            this.index = input.readUInt32();
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Range parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Range(), data);
    }

    public static Range parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Range().mergeFrom(input);
    }

    /**
     * Holds repeated Range entries under field 1; Value carries it as its kind 13 member.
     */
    public static final class RangeList extends ExtendableMessageNano<RangeList> {

      private static volatile RangeList[] cache;

      public static RangeList[] emptyArray() {
        if (cache == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (cache == null) {
              cache = new RangeList[0];
            }
          }
        }
        return cache;
      }

      public Range[] items;

      public RangeList() {
        clear();
      }

      public RangeList clear() {
        // Starts from the shared empty Range array rather than null.
        items = Range.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null slots are skipped here and in the size count, so only non-null items reach the
        // wire.
        if (items != null && items.length > 0) {
          for (int i = 0; i < items.length; i++) {
            Range element = items[i];
            if (element != null) {
              output.writeMessage(1, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
          for (int i = 0; i < items.length; i++) {
            Range element = items[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
          }
        }
        return size;
      }

      @Override
      public RangeList mergeFrom(
              CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              // Append the run of consecutive repeated entries to the existing array.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              // Counting from the existing length makes a later run of field 1 append to items; 0
              // existing and a run of 1 gives a 1-slot array, skipping the loop entirely.
              int i = items == null ? 0 : items.length;
              Range[] newArray = new Range[i + arrayLength];
              if (i != 0) {
                System.arraycopy(items, 0, newArray, 0, i);
              }
              // With a 1-slot array this loop does not run and the single entry is read below;
              // with more slots each pass reads one entry and consumes the next field 1 tag.
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Range();
                input.readMessage(newArray[i]);
                input.readTag();
              }
              newArray[i] = new Range();
              input.readMessage(newArray[i]);
              // Assigned only after the whole run is read, so a failing read leaves items as it
              // was.
              items = newArray;
              break;
            }
            default: {
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }

      public static RangeList parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new RangeList(), data);
      }

      public static RangeList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RangeList().mergeFrom(input);
      }
    }
  }

  /**
   * Message with an int32 kind as field 1, accepting 0, 1 and 2 when parsed, and a boolean enabled
   * as field 2; both are written even at their defaults.
   */
  final class Flag extends ExtendableMessageNano<Flag> {

    public static final int KIND_A = 0;

    public static final int KIND_B = 1;

    public static final int KIND_C = 2;

    private static volatile Flag[] cache;

    public static Flag[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Flag[0];
          }
        }
      }
      return cache;
    }

    public int kind;

    public boolean enabled;

    public Flag() {
      clear();
    }

    public Flag clear() {
      kind = 0;
      enabled = false;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A cleared Flag writes four bytes: tag 8, 0, tag 16, false.
      output.writeInt32(1, kind);
      output.writeBool(2, enabled);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
      size += CodedOutputByteBufferNano.computeBoolSize(2, enabled);
      return size;
    }

    @Override
    public Flag mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            // Accepts 0, 1 and 2; any other number is consumed and discarded, so kind keeps its
            // prior value.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2: {
                this.kind = value;
                break;
              }
              default: {
                break;
              }
            }
            break;
          }
          case 16: {
            // Tag 16 is field 2 as a varint bool; a later entry overwrites an earlier one.
            this.enabled = input.readBool();
            break;
          }
          default: {
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Flag parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano
              .mergeFrom(new Flag(), data);
    }

    public static Flag parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Flag().mergeFrom(input);
    }

    /**
     * Holds repeated Flag entries under field 1; Value carries it as its kind 21 member.
     */
    public static final class FlagList extends ExtendableMessageNano<FlagList> {

      private static volatile FlagList[] cache;

      public static FlagList[] emptyArray() {
        if (cache == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (cache == null) {
              cache = new FlagList[0];
            }
          }
        }
        return cache;
      }

      public Flag[] flags;

      public FlagList() {
        clear();
      }

      public FlagList clear() {
        // Starts from the shared empty Flag array, so a fresh list writes only unknown fields.
        flags = Flag.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each non-null Flag becomes its own field 1 entry in array order; null slots are dropped.
        if (flags != null && flags.length > 0) {
          for (int i = 0; i < flags.length; i++) {
            Flag element = flags[i];
            if (element != null) {
              output.writeMessage(1, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (flags != null && flags.length > 0) {
          for (int i = 0; i < flags.length; i++) {
            Flag element = flags[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
          }
        }
        return size;
      }

      @Override
      public FlagList mergeFrom(
              CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              // Append the run of consecutive repeated entries to the existing array.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              // Counting from the existing length makes a later run of field 1 append to flags
              // instead of replacing them; 3 existing entries and a run of 2 give a 5-slot array.
              int i = flags == null ? 0 : flags.length;
              Flag[] newArray = new Flag[i + arrayLength];
              if (i != 0) {
                System.arraycopy(flags, 0, newArray, 0, i);
              }
              // In the 5-slot example this loop reads slot 3 and consumes the following field 1
              // tag; slot 4 is read after the loop so the next tag stays for the outer loop.
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Flag();
                input.readMessage(newArray[i]);
                input.readTag();
              }
              newArray[i] = new Flag();
              input.readMessage(newArray[i]);
              // Swapped in only after the whole run is read, so a failing read leaves flags
              // unchanged.
              flags = newArray;
              break;
            }
            default: {
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
          }
        }
      }

      public static FlagList parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new FlagList(), data);
      }

      /**
       * Continues from a caller-positioned stream, appending any field 1 runs to a fresh, empty
       * FlagList until tag 0.
       */
      public static FlagList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FlagList().mergeFrom(input);
      }
    }
  }
}
