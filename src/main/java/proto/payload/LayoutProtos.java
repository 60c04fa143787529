/*
 * Defines integer constants for alignment, direction and length units, plus five small
 * protobuf-nano messages for layout geometry and labels. Each message follows one cycle: clear()
 * sets zero or empty defaults, writeTo and computeSerializedSize emit and count the same fields in
 * the same order, and mergeFrom dispatches on tags until tag 0. Signed values (Point2, Tag2.rank
 * and level, Label.kind) use ZigZag sint32 encoding, while sizes and rectangle edges use unsigned
 * varints. Tag2 and Rect2 omit some fields at their defaults, and all other fields are written
 * even when zero or empty.
 */
package proto.payload;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public interface LayoutProtos {


    /**
     * These are plain int constants, not an enum, so nothing here checks that a stored value is
     * one of them. ALIGN_AUTO sits apart from the contiguous range 0 to 3.
     */
    public static final int ALIGN_START = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_END = 2;
    public static final int ALIGN_STRETCH = 3;
    public static final int ALIGN_AUTO = 255;

    /**
     * DIRECTION values run from 0 to 5 without gaps.
     */
    public static final int DIRECTION_ROW = 0;
    public static final int DIRECTION_COLUMN = 1;
    public static final int DIRECTION_REVERSE = 2;
    public static final int DIRECTION_WRAP = 3;
    public static final int DIRECTION_NONE = 4;
    public static final int DIRECTION_INHERIT = 5;

    /**
     * UNIT values run from 0 to 10 without gaps. As with the other groups, no code here rejects an
     * out-of-range int.
     */
    public static final int UNIT_PIXEL = 0;
    public static final int UNIT_PERCENT = 1;
    public static final int UNIT_EM = 2;
    public static final int UNIT_REM = 3;
    public static final int UNIT_VIEWPORT = 4;
    public static final int UNIT_POINT = 5;
    public static final int UNIT_INCH = 6;
    public static final int UNIT_CM = 7;
    public static final int UNIT_MM = 8;
    public static final int UNIT_AUTO = 9;
    public static final int UNIT_NONE = 10;
  /**
   * Signed 2D coordinate pair whose two fields are always written as ZigZag varints.
   */
  final class Point2 extends
          com.google.protobuf.nano.ExtendableMessageNano<Point2> {
      private static volatile Point2[] _emptyArray;

      /**
       * Uses the same double-checked lazy pattern as the other messages, where the volatile field
       * plus the locked recheck yield one shared instance per class.
       */
      public static Point2[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new Point2[0];
                  }
              }
          }
          return _emptyArray;
      }

      /**
       * x and y may be negative. ZigZag maps -1 to 1 and 1 to 2, so small magnitudes of either
       * sign take one byte; for example, x = -3 encodes as 5.
       */
      public int x;
      public int y;

      public Point2() {
        clear();
      }
      public Point2 clear() {
        x = 0;
        y = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      /**
       * Writes x and then y, followed by any unknown fields kept from an earlier parse. Zero
       * coordinates are still written, at two bytes each.
       */
      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeSInt32(1, this.x);
        output.writeSInt32(2, this.y);
        super.writeTo(output);
      }

      /**
       * Must match writeTo exactly, because this count becomes the length prefix when the message
       * is nested inside another.
       */
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.computeSInt32Size(1, this.x);
          size += CodedOutputByteBufferNano.computeSInt32Size(2, this.y);
        return size;
      }

      @Override
      public Point2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
            // A tag is the field number times 8 plus the wire type, so field 1 as a varint gives 8
            // and field 2 gives 16.
            case 8: {
              this.x = input.readSInt32();
              break;
            }
            case 16: {
              this.y = input.readSInt32();
              break;
            }
          }
        }
      }

      /**
       * Decodes a whole buffer into a fresh instance, so absent coordinates stay 0.
       */
      public static Point2 parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new Point2(), data);
        }

      public static Point2 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new Point2().mergeFrom(input);
      }

  }
  /**
   * Three unsigned dimensions, each always written, so an all-zero Size still encodes to six
   * bytes.
   */
  final class Size extends
          com.google.protobuf.nano.ExtendableMessageNano<Size> {
      private static volatile Size[] _emptyArray;

      public static Size[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new Size[0];
                  }
              }
          }
          return _emptyArray;
      }

      /**
       * Written with uint32, so a negative int round-trips as the same bits but takes five bytes
       * on the wire.
       */
      public int width;
      public int height;
      public int depth;

      public Size() {
        clear();
      }
      public Size clear() {
        width = 0;
        height = 0;
        depth = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.width);
        output.writeUInt32(2, this.height);
        output.writeUInt32(3, this.depth);
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.computeUInt32Size(1, this.width);
          size += CodedOutputByteBufferNano.computeUInt32Size(2, this.height);
          size += CodedOutputByteBufferNano.computeUInt32Size(3, this.depth);
        return size;
      }

      @Override
      public Size mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // An unrecognized tag is stored and skipped. storeUnknownField returns false only
              // for an end-group tag, which ends the merge early.
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              this.width = input.readUInt32();
              break;
            }
            case 16: {
              this.height = input.readUInt32();
              break;
            }
            // depth is field 3 as a varint, giving tag 3*8 + 0 = 24.
            case 24: {
              this.depth = input.readUInt32();
              break;
            }
          }
        }
      }

      public static Size parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new Size(), data);
        }

      /**
       * Reads until tag 0 or an end-group tag, so any length limit must be pushed on the stream
       * first.
       */
      public static Size parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new Size().mergeFrom(input);
      }

  }
  /**
   * rank is always encoded, while level and label are skipped at 0 and the empty string. Decoding
   * into a fresh instance restores those defaults, so a round trip through parseFrom preserves all
   * three.
   */
  final class Tag2 extends
          com.google.protobuf.nano.ExtendableMessageNano<Tag2> {
      private static volatile Tag2[] _emptyArray;

      public static Tag2[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new Tag2[0];
                  }
              }
          }
          return _emptyArray;
      }

      public int rank;
      public int level;
      public String label;

      public Tag2() {
        clear();
      }
      /**
       * label must stay non-null, because writeTo and computeSerializedSize call equals on it.
       * clear sets it to the empty string for that reason.
       */
      public Tag2 clear() {
        rank = 0;
        level = 0;
        label = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeSInt32(1, this.rank);
        // level and label are written only when they differ from their defaults
        if (this.level != 0) {
          output.writeSInt32(2, this.level);
        }
        if (!this.label.equals("")) {
          output.writeString(3, this.label);
        }
        super.writeTo(output);
      }

      /**
       * Uses the same two conditions as writeTo, so a rank of 0 still costs two bytes while a
       * level of 0 and an empty label cost none.
       */
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.computeSInt32Size(1, this.rank);
        if (this.level != 0) {
          size += CodedOutputByteBufferNano.computeSInt32Size(2, this.level);
        }
        if (!this.label.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(3, this.label);
        }
        return size;
      }

      /**
       * Merging into an existing Tag2 keeps its prior level and label when the input omits them,
       * because a missing field leaves the target untouched.
       */
      @Override
      public Tag2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
              this.rank = input.readSInt32();
              break;
            }
            case 16: {
              this.level = input.readSInt32();
              break;
            }
            // label is field 3 and length-delimited, so its tag is 3*8 + 2 = 26, unlike the varint
            // tags 8 and 16.
            case 26: {
              this.label = input.readString();
              break;
            }
          }
        }
      }

      public static Tag2 parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new Tag2(), data);
        }

      public static Tag2 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new Tag2().mergeFrom(input);
      }

  }
  /**
   * Text plus a signed kind, both always written, so an empty text still costs its tag and a zero
   * length byte.
   */
  final class Label extends
          com.google.protobuf.nano.ExtendableMessageNano<Label> {
      private static volatile Label[] _emptyArray;

      public static Label[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new Label[0];
                  }
              }
          }
          return _emptyArray;
      }

      public String text;
      public int kind;

      public Label() {
        clear();
      }
      public Label clear() {
        text = "";
        kind = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The string is written length-prefixed after its tag, so computeStringSize below must
        // count the same text for the sizes to agree.
        output.writeString(1, this.text);
        output.writeSInt32(2, this.kind);
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
          size += CodedOutputByteBufferNano.computeSInt32Size(2, this.kind);
        return size;
      }

      @Override
      public Label mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
            // text is field 1 and length-delimited, giving tag 10, while kind is field 2 as a
            // varint, giving tag 16.
            case 10: {
              this.text = input.readString();
              break;
            }
            case 16: {
              this.kind = input.readSInt32();
              break;
            }
          }
        }
      }

      /**
       * Decodes into a fresh Label, so missing text stays empty and missing kind stays 0.
       */
      public static Label parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new Label(), data);
        }

      public static Label parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new Label().mergeFrom(input);
      }

  }
  /**
   * Four unsigned edges: left and top are always written, while right and bottom are written only
   * when non-zero.
   */
  final class Rect2 extends
          com.google.protobuf.nano.ExtendableMessageNano<Rect2> {
      private static volatile Rect2[] _emptyArray;

      public static Rect2[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new Rect2[0];
                  }
              }
          }
          return _emptyArray;
      }

      /**
       * Edges are encoded as uint32, so a negative value takes five bytes and reads back unchanged
       * as an int.
       */
      public int left;
      public int top;
      public int right;
      public int bottom;

      public Rect2() {
        clear();
      }
      public Rect2 clear() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.left);
        output.writeUInt32(2, this.top);
        // right and bottom are written only when non-zero
        if (this.right != 0) {
          output.writeUInt32(3, this.right);
        }
        if (this.bottom != 0) {
          output.writeUInt32(4, this.bottom);
        }
        super.writeTo(output);
      }

      /**
       * Mirrors the two non-zero checks in writeTo. For example, left 5 with top, right and bottom
       * all 0 counts 2 + 2 = 4 bytes, with fields 3 and 4 absent.
       */
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.computeUInt32Size(1, this.left);
          size += CodedOutputByteBufferNano.computeUInt32Size(2, this.top);
        if (this.right != 0) {
          size += CodedOutputByteBufferNano.computeUInt32Size(3, this.right);
        }
        if (this.bottom != 0) {
          size += CodedOutputByteBufferNano.computeUInt32Size(4, this.bottom);
        }
        return size;
      }

      @Override
      public Rect2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints. An edge missing from the input
            // keeps its current value.
            case 8: {
              this.left = input.readUInt32();
              break;
            }
            case 16: {
              this.top = input.readUInt32();
              break;
            }
            case 24: {
              this.right = input.readUInt32();
              break;
            }
            case 32: {
              this.bottom = input.readUInt32();
              break;
            }
          }
        }
      }

      /**
       * A fresh instance is used, so omitted right and bottom decode as 0, which matches the
       * values writeTo skipped.
       */
      public static Rect2 parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new Rect2(), data);
        }

      public static Rect2 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new Rect2().mergeFrom(input);
      }

  }


}
