/*
 * Protobuf nano message classes that encode to and decode from the protobuf wire format. Every
 * class follows one pattern. The constructor calls d() to reset fields to their defaults, e()
 * hands out a shared empty array of the type, and computeSerializedSize and writeTo walk the same
 * fields in the same order with the same skip rules. mergeFrom dispatches on each tag and keeps
 * unknown ones, and the static a(byte[]) and b(input) parse into a fresh instance. The messages
 * nest: j holds i; i holds a, b_2, r, g, FileOptions and t; and a holds further a, g, p,
 * MessageOptions and its own a_2 and b_2. A message must be sized before it is written, because
 * writeMessage takes each submessage's length from its cached size.
 */
package com.google.protobuf.nano;

import java.io.IOException;
import java.util.Arrays;

public interface DescriptorProtos {

  /**
   * A message holding one repeated submessage field, number 1, whose elements are the nested type
   * l.a. The encoded size of every field type here, computed by a(), must agree byte for byte with
   * what writeTo emits.
   */
  final class l extends
      ExtendableMessageNano<l> {

    /**
     * This is one shared zero-length array handed to every caller. It is volatile so that the
     * double-checked lazy initialisation below publishes a fully built array to other threads.
     */
    private static volatile l[] d;

    /**
     * An empty {@link l} array.
     */
    public static l[] e() {
      // The first check skips the lock once the array exists. The second check, inside the lock,
      // stops two racing threads from each creating one.
      if (d == null) {
        // LAZY_INIT_LOCK is one lock shared by every e() in this file, so first calls on different
        // types briefly wait for each other. Once d is set, no later call takes the lock again,
        // because nothing sets d back to null.
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (d == null) {
            d = new l[0];
          }
        }
      }
      // Every caller gets the same instance. It has no slots, so handing it to every message and
      // every reset exposes nothing that could be written into.
      return d;
    }

    /**
     * Elements of repeated field 1, each an l.a. The array may hold nulls, which writeTo and
     * computeSerializedSize both skip; mergeFrom fills every new slot with a fresh element, so
     * parsed arrays never contain nulls.
     */
    public a[] c;

    public l() {
      // Construction is just a reset, so a new l starts with c on the shared empty array, no
      // unknown fields and no cached size.
      d();
    }

    /**
     * Resets every field to its default and returns this so calls can be chained. A cachedSize of
     * -1 marks the cached encoded size as not yet computed.
     */
    public l d() {
      // The shared empty array, not null, is the resting value. The null checks in writeTo,
      // computeSerializedSize and mergeFrom still let a caller set c to null without failing.
      c = a.e();
      // Dropping unknownFieldData forgets any unrecognised fields kept by an earlier mergeFrom, so
      // after d() only this class's own field is written.
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Emits each element as tag 10, then its length, then its bytes. writeMessage takes the length
     * from the element's cached size, so the size pass must run after the last change to any
     * element. MessageNano.toByteArray does this by sizing the buffer before writing.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Null elements are skipped here and also in a(), so the written size and the computed size
      // stay equal.
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          a element = this.c[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      // super.writeTo emits the fields stored by storeUnknownField, so they always come after the
      // known field, even if they arrived before it in the input.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // The base size counts the stored unknown fields, matching what super.writeTo emits at the
      // end of writeTo.
      int size = super.computeSerializedSize();
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          a element = this.c[i];
          if (element != null) {
            // computeMessageSize adds the tag byte, the length varint and the element's own size,
            // and leaves that own size cached for the later writeMessage. An element of 5 bytes
            // costs 1 + 1 + 5 = 7, and one of 200 bytes needs a two-byte length, so 1 + 2 + 200 =
            // 203.
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public l mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      // Tag 0 ends the loop and returns the message.
      while (true) {
        // readTag gives 0 at the end of the bytes or at a limit pushed by readMessage. That is how
        // a nested l stops at the end of its own length-delimited block instead of reading into
        // its parent's next field.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1 with wire type 2, since 1 << 3 | 2 = 10. The count of consecutive
          // entries with this tag is at least 1, because the current tag is one of them.
          case 10: {
            // The count includes the tag already read plus every directly following tag 10, and
            // the input is rewound to just after that first tag. Three adjacent entries give 3. An
            // entry that comes after some other field is counted on a later pass through this
            // case.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // Parsed elements are appended after any elements already present, so merging twice
            // accumulates entries rather than replacing them.
            int i = this.c == null ? 0 : this.c.length;
            // With 2 elements already in c and 3 counted, newArray has 5 slots: slots 0 and 1 are
            // copied, and slots 2 to 4 are parsed.
            a[] newArray = new a[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.c, 0, newArray, 0, i);
            }
            // Every element except the last is followed by a step over the next repeated tag. The
            // final element skips that step so the outer loop can read whatever tag comes next.
            for (; i < newArray.length - 1; i++) {
              // Each slot gets a fresh l.a, so elements from an earlier merge are kept as they are
              // and never merged into.
              newArray[i] = new a();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new a();
            input.readMessage(newArray[i]);
            // c is replaced only after every element has parsed. If readMessage throws partway
            // through, c still holds the old array.
            this.c = newArray;
            break;
          }
          default: {
            // When storeUnknownField returns false, parsing stops here and the message is returned
            // as it stands.
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a new l. If parsing stops on an end-group tag rather than at
     * the end of the bytes, MessageNano.mergeFrom reports it as
     * InvalidProtocolBufferNanoException.
     */
    public static l a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new l(), data);
    }

    /**
     * Reads from an input positioned at a first tag, and stops at tag 0 or at an end-group tag.
     * Any bytes after that stay in the input for the caller, and no end-tag check is made here.
     */
    public static l b(CodedInputByteBufferNano input)
        throws IOException {
      return new l().mergeFrom(input);
    }

    /**
     * This nested message has one repeated int field, number 1, which is written in packed form,
     * plus a string and two ints.
     */
    public static final class a extends
        ExtendableMessageNano<a> {

      /**
       * Holds the lazily created shared empty l.a array, returned by e(); l's reset points its c
       * at it.
       */
      private static volatile a[] g_3;

      /**
       * An empty {@link a} array.
       */
      public static a[] e() {
        if (g_3 == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (g_3 == null) {
              g_3 = new a[0];
            }
          }
        }
        return g_3;
      }

      /**
       * Repeated int field 1. It is written only in packed form under tag 10, but both packed and
       * unpacked entries are read, and all of them append here in arrival order.
       */
      public int[] c;
      /**
       * String field 2. equals is called on it in writeTo and computeSerializedSize, so it must be
       * non-null at those times; the empty string counts as absent.
       */
      public String d;
      /**
       * Int fields 3 (e) and 4 (f) use 0 as absent, so a value of 0 is never put on the wire and
       * reads back as 0 anyway.
       */
      public int e;
      public int f;

      public a() {
        d();
      }

      public a d() {
        // The shared empty int array is never written into: every parse path builds a new array
        // and assigns it to c.
        c = WireFormatNano.EMPTY_INT_ARRAY;
        d = "";
        e = 0;
        f = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
        // The value sizes are summed first because the packed form puts the byte length ahead of
        // the values.
        if (this.c != null && this.c.length > 0) {
          // For c = {1, 300, -1}, dataSize is 1 + 2 + 10 = 13, because 300 needs two varint bytes
          // and a negative int32 is sign-extended to ten.
          int dataSize = 0;
          for (int i = 0; i < this.c.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.c[i]);
          }
          // packed: tag, byte length, then the values
          output.writeRawVarint32(10);
          // dataSize is the byte length of the values alone. The reader later passes it to
          // pushLimit to bound the packed block.
          output.writeRawVarint32(dataSize);
          for (int i = 0; i < this.c.length; i++) {
            // Each value is written with no tag of its own; the single tag 10 above covers the
            // whole block.
            output.writeInt32NoTag(this.c[i]);
          }
        }
        // Empty strings and zero ints are treated as defaults and are not written. A decoded
        // absent field and an explicit default therefore come out the same.
        if (!this.d.equals("")) {
          output.writeString(2, this.d);
        }
        if (this.e != 0) {
          // A negative e takes one tag byte and ten value bytes here, the same 11 that
          // computeInt32Size reports below.
          output.writeInt32(3, this.e);
        }
        if (this.f != 0) {
          output.writeInt32(4, this.f);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.c != null && this.c.length > 0) {
          int dataSize = 0;
          for (int i = 0; i < this.c.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.c[i]);
          }
          // For c = {1, 300}, dataSize is 3; adding the tag byte and a one-byte length gives 5,
          // the number of bytes writeTo emits for the field.
          size += dataSize;
          // This 1 is the single byte for tag 10. It holds only while the field number stays below
          // 16.
          size += 1;
          // The length varint grows to two bytes once dataSize reaches 128; for example, 130
          // one-byte values cost 1 + 2 + 130 = 133.
          size += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }
        if (!this.d.equals("")) {
          // computeStringSize counts the tag, the UTF-8 length varint and the bytes, so d = "ab"
          // costs 1 + 1 + 2 = 4.
          size += CodedOutputByteBufferNano.computeStringSize(2, this.d);
        }
        if (this.e != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(3, this.e);
        }
        if (this.f != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(4, this.f);
        }
        return size;
      }

      @Override
      public a mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            // Tag 8 is field 1 in unpacked varint form, since 1 << 3 | 0 = 8. Both this form and
            // the packed tag 10 below are accepted for the same array.
            case 8: {
              // Unpacked entries carry one tag 8 per value, so the count covers the run of
              // consecutive tag-8 entries starting with the one just read.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
              int i = this.c == null ? 0 : this.c.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.c, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.readInt32();
                // This consumes the next tag 8, which the counting call has already seen, so the
                // following readInt32 starts on a value.
                input.readTag();
              }
              newArray[i] = input.readInt32();
              this.c = newArray;
              break;
            }
            case 10: {
              // packed: count the values first, then rewind and read them
              int limit = input.pushLimit(input.readRawVarint32());
              int arrayLength = 0;
              int startPos = input.getPosition();
              // This first pass only counts the values so that the new array can be sized exactly.
              // The position is then restored and the same bytes are read a second time.
              while (input.getBytesUntilLimit() > 0) {
                // A 3-byte block holding 1 (one byte) and 150 (two bytes) makes this loop run
                // twice, so arrayLength becomes 2.
                input.readInt32();
                arrayLength++;
              }
              // Goes back to the first value byte, so the second loop reads the same values into
              // the new array.
              input.rewindToPosition(startPos);
              int i = this.c == null ? 0 : this.c.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.c, 0, newArray, 0, i);
              }
              // There is no readTag between values, because a packed block has one tag for all of
              // them; the loop stops by the count taken above.
              for (; i < newArray.length; i++) {
                newArray[i] = input.readInt32();
              }
              this.c = newArray;
              // The limit saved when entering the packed block is restored here. Dropping this
              // step would leave the remaining fields read against the inner limit.
              input.popLimit(limit);
              break;
            }
            case 18: {
              // A later tag 18 replaces d, so the last occurrence wins.
              this.d = input.readString();
              break;
            }
            case 24: {
              // readInt32 keeps the low 32 bits of the varint, so a ten-byte negative value comes
              // back as the same negative int.
              this.e = input.readInt32();
              break;
            }
            case 32: {
              this.f = input.readInt32();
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

      public static a a(byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new a(), data);
      }

      public static a b(CodedInputByteBufferNano input)
          throws IOException {
        return new a().mergeFrom(input);
      }
    }
  }

  /**
   * This is the same shape as l: a repeated field 1 holding t.a messages.
   */
  final class t extends
      ExtendableMessageNano<t> {

    private static volatile t[] d;

    /**
     * An empty {@link t} array.
     */
    public static t[] e() {
      if (d == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (d == null) {
            d = new t[0];
          }
        }
      }
      return d;
    }

    /**
     * Elements of repeated field 1, each a t.a. Nulls are skipped on write and in the size, and
     * parsing fills every new slot.
     */
    public a[] c;

    public t() {
      d();
    }

    public t d() {
      // The simple name a resolves to t's own nested a, so this is t.a's shared empty array, not
      // l.a's.
      c = a.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          a element = this.c[i];
          if (element != null) {
            // Tag 10 and the element's cached length come before each element's bytes, so sizing
            // must come first here too.
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          a element = this.c[i];
          if (element != null) {
            // An element holding only e = "ab" has own size 4, so with its tag and length it adds
            // 1 + 1 + 4 = 6.
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public t mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // As in l, parsed elements go after those already in c, so merging two inputs
            // concatenates their element lists.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.c == null ? 0 : this.c.length;
            a[] newArray = new a[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.c, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new a();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new a();
            input.readMessage(newArray[i]);
            // Assigned only after the loop, so a failure in readMessage leaves the earlier c
            // untouched.
            this.c = newArray;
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

    public static t a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new t(), data);
    }

    public static t b(CodedInputByteBufferNano input)
        throws IOException {
      return new t().mergeFrom(input);
    }

    /**
     * Two packed int arrays, fields 1 and 2, then two strings and a repeated string field, number
     * 6.
     */
    public static final class a extends
        ExtendableMessageNano<a> {

      private static volatile a[] h;

      /**
       * An empty {@link a} array.
       */
      public static a[] e() {
        if (h == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (h == null) {
              h = new a[0];
            }
          }
        }
        return h;
      }

      /**
       * Repeated int field 1, written packed under tag 10; both packed and unpacked input append
       * to it.
       */
      public int[] c;
      /**
       * Repeated int field 2, written packed under tag 18 after c; tags 16 and 18 both append to
       * it.
       */
      public int[] d;
      /**
       * String fields 3 (e) and 4 (f). The empty string means absent, and both must be non-null
       * when writing or sizing, since equals is called on them.
       */
      public String e;
      public String f;
      /**
       * Repeated string field 6. Null elements are neither written nor counted; parsed elements
       * are never null.
       */
      public String[] g_3;

      public a() {
        d();
      }

      public a d() {
        // c and d start out sharing one empty array. That array has length zero, so the sharing
        // never exposes a write, and parsing always replaces the array instead of filling it in
        // place.
        d = c = WireFormatNano.EMPTY_INT_ARRAY;
        e = "";
        f = "";
        // Shared empty string array; parsing assigns a new array instead of filling this one.
        g_3 = WireFormatNano.EMPTY_STRING_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
        if (this.c != null && this.c.length > 0) {
          int dataSize = 0;
          for (int i = 0; i < this.c.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.c[i]);
          }
          // packed: tag, byte length, then the values
          output.writeRawVarint32(10);
          output.writeRawVarint32(dataSize);
          for (int i = 0; i < this.c.length; i++) {
            output.writeInt32NoTag(this.c[i]);
          }
        }
        // d follows c, so the output keeps field-number order; mergeFrom accepts the fields in any
        // order.
        if (this.d != null && this.d.length > 0) {
          int dataSize = 0;
          for (int i = 0; i < this.d.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.d[i]);
          }
          // Tag 18 is field 2 in packed form, since 2 << 3 | 2 = 18.
          output.writeRawVarint32(18);
          output.writeRawVarint32(dataSize);
          for (int i = 0; i < this.d.length; i++) {
            output.writeInt32NoTag(this.d[i]);
          }
        }
        if (!this.e.equals("")) {
          output.writeString(3, this.e);
        }
        if (!this.f.equals("")) {
          output.writeString(4, this.f);
        }
        if (this.g_3 != null && this.g_3.length > 0) {
          for (int i = 0; i < this.g_3.length; i++) {
            String element = this.g_3[i];
            if (element != null) {
              // Strings have no packed form, so each non-null element gets its own tag 50, length
              // and bytes.
              output.writeString(6, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.c != null && this.c.length > 0) {
          int dataSize = 0;
          for (int i = 0; i < this.c.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.c[i]);
          }
          size += dataSize;
          // The tag byte for 10; the matching 1 for d's block below covers tag 18.
          size += 1;
          size += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }
        if (this.d != null && this.d.length > 0) {
          int dataSize = 0;
          for (int i = 0; i < this.d.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.d[i]);
          }
          size += dataSize;
          size += 1;
          // For d = {-1}, dataSize is 10, so field 2 costs 10 + 1 + 1 = 12.
          size += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }
        if (!this.e.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(3, this.e);
        }
        if (!this.f.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(4, this.f);
        }
        if (this.g_3 != null && this.g_3.length > 0) {
          int dataCount = 0;
          int dataSize = 0;
          for (String element : this.g_3) {
            if (element != null) {
              dataCount++;
              // computeStringSizeNoTag counts the length varint and the UTF-8 bytes: "ab" gives 1
              // + 2 = 3, and the tag byte added below makes 4.
              dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
            }
          }
          size += dataSize;
          // Each non-null string costs one tag byte, because tag 50 fits in one byte. Null entries
          // add nothing, which matches writeTo skipping them.
          size += 1 * dataCount;
        }
        return size;
      }

      @Override
      public a mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: {
              // Unpacked values of field 1 use tag 8. They append to any packed values read
              // earlier, keeping arrival order across both forms.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
              int i = this.c == null ? 0 : this.c.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.c, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.readInt32();
                input.readTag();
              }
              newArray[i] = input.readInt32();
              this.c = newArray;
              break;
            }
            case 10: {
              // packed: count the values first, then rewind and read them
              int limit = input.pushLimit(input.readRawVarint32());
              int arrayLength = 0;
              // startPos marks the first value byte inside the limit, so the count pass can be
              // undone by rewinding.
              int startPos = input.getPosition();
              while (input.getBytesUntilLimit() > 0) {
                input.readInt32();
                arrayLength++;
              }
              input.rewindToPosition(startPos);
              int i = this.c == null ? 0 : this.c.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.c, 0, newArray, 0, i);
              }
              for (; i < newArray.length; i++) {
                newArray[i] = input.readInt32();
              }
              this.c = newArray;
              // Restores the outer limit returned by pushLimit, so later fields are again read up
              // to the end of the enclosing message.
              input.popLimit(limit);
              break;
            }
            // Tag 16 is unpacked field 2 and tag 18 is packed field 2. Both forms append to d.
            case 16: {
              // Counts the run of unpacked tag-16 entries, one value each.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
              int i = this.d == null ? 0 : this.d.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.d, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.readInt32();
                input.readTag();
              }
              newArray[i] = input.readInt32();
              this.d = newArray;
              break;
            }
            case 18: {
              // The limit is the block length just read, so the count loop stops at the end of
              // field 2's bytes and cannot run into the next field.
              int limit = input.pushLimit(input.readRawVarint32());
              int arrayLength = 0;
              int startPos = input.getPosition();
              while (input.getBytesUntilLimit() > 0) {
                input.readInt32();
                arrayLength++;
              }
              input.rewindToPosition(startPos);
              int i = this.d == null ? 0 : this.d.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.d, 0, newArray, 0, i);
              }
              for (; i < newArray.length; i++) {
                newArray[i] = input.readInt32();
              }
              this.d = newArray;
              input.popLimit(limit);
              break;
            }
            case 26: {
              // Tag 26 (3 << 3 | 2) fills e, and a repeat replaces it.
              this.e = input.readString();
              break;
            }
            case 34: {
              // Tag 34 (4 << 3 | 2) fills f.
              this.f = input.readString();
              break;
            }
            // Tag 50 is field 6 with wire type 2, since 6 << 3 | 2 = 50.
            case 50: {
              // Counts the run of tag-50 strings; each string is read whole before readTag steps
              // over the next tag.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
              int i = this.g_3 == null ? 0 : this.g_3.length;
              String[] newArray = new String[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.g_3, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.readString();
                input.readTag();
              }
              newArray[i] = input.readString();
              this.g_3 = newArray;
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

      public static a a(byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new a(), data);
      }

      public static a b(CodedInputByteBufferNano input)
          throws IOException {
        return new a().mergeFrom(input);
      }
    }
  }

  /**
   * A message with a repeated field 2 of u.a, then a string, two longs, a double, bytes and a
   * second string, numbered 3 through 8.
   */
  final class u extends
      ExtendableMessageNano<u> {

    private static volatile u[] j;

    /**
     * An empty {@link u} array.
     */
    public static u[] e() {
      if (j == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (j == null) {
            j = new u[0];
          }
        }
      }
      return j;
    }

    /**
     * Repeated u.a elements under field 2; this message declares no field 1, so a tag for field 1
     * goes to storeUnknownField.
     */
    public a[] c;
    /**
     * String field 3; empty means absent.
     */
    public String d;
    /**
     * Field 4, written as an unsigned varint. Values above Long.MAX_VALUE are held as negative
     * longs.
     */
    public long e;
    /**
     * Field 5, a signed 64-bit varint.
     */
    public long f;
    /**
     * Double field 6, written as 8 fixed bytes whenever its bits differ from those of +0.0.
     */
    public double g_3;
    /**
     * Bytes field 7. Any zero-length array counts as absent, whether or not it is the shared
     * instance.
     */
    public byte[] h;
    /**
     * String field 8.
     */
    public String i_3;

    public u() {
      d();
    }

    public u d() {
      c = a.e();
      d = "";
      e = 0L;
      f = 0L;
      g_3 = 0.0D;
      // Shared empty byte array; mergeFrom assigns the array returned by readBytes instead of
      // filling this one.
      h = WireFormatNano.EMPTY_BYTES;
      i_3 = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          a element = this.c[i];
          if (element != null) {
            // Elements use field 2, so tag 18 and each element's cached length precede its bytes.
            output.writeMessage(2, element);
          }
        }
      }
      if (!this.d.equals("")) {
        output.writeString(3, this.d);
      }
      if (this.e != 0L) {
        // writeUInt64 and writeInt64 put the same varint bytes on the wire for a long, so a
        // negative e or f takes ten bytes either way.
        output.writeUInt64(4, this.e);
      }
      if (this.f != 0L) {
        output.writeInt64(5, this.f);
      }
      // Bit patterns are compared instead of values. As a result -0.0 counts as non-default and is
      // written, and any NaN is written too.
      if (Double.doubleToLongBits(this.g_3) != Double.doubleToLongBits(0D)) {
        // A written double always costs the tag byte plus 8 fixed bytes, 9 in all, which
        // computeDoubleSize also reports.
        output.writeDouble(6, this.g_3);
      }
      // Only content differing from the empty array is written, so a zero-length array that is not
      // the shared instance is still skipped.
      if (!Arrays.equals(this.h, WireFormatNano.EMPTY_BYTES)) {
        // writeBytes puts the array length before the bytes, so a 3-byte h costs 1 + 1 + 3 = 5.
        output.writeBytes(7, this.h);
      }
      if (!this.i_3.equals("")) {
        output.writeString(8, this.i_3);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          a element = this.c[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      if (!this.d.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.d);
      }
      if (this.e != 0L) {
        // e = 300 costs the tag byte plus two varint bytes, 3 in all.
        size += CodedOutputByteBufferNano.computeUInt64Size(4, this.e);
      }
      if (this.f != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.f);
      }
      if (Double.doubleToLongBits(this.g_3) != Double.doubleToLongBits(0D)) {
        // Uses the same bit comparison as writeTo, so -0.0 and NaN are counted exactly when they
        // are written.
        size += CodedOutputByteBufferNano.computeDoubleSize(6, this.g_3);
      }
      if (!Arrays.equals(this.h, WireFormatNano.EMPTY_BYTES)) {
        // Arrays.equals compares contents, so this test and the one in writeTo agree for any empty
        // array.
        size += CodedOutputByteBufferNano.computeBytesSize(7, this.h);
      }
      if (!this.i_3.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.i_3);
      }
      return size;
    }

    @Override
    public u mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 18: {
            // Tag 18 is field 2 with wire type 2. Elements are counted, appended and parsed the
            // same way as l's field 1.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.c == null ? 0 : this.c.length;
            a[] newArray = new a[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.c, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new a();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new a();
            input.readMessage(newArray[i]);
            this.c = newArray;
            break;
          }
          case 26: {
            this.d = input.readString();
            break;
          }
          case 32: {
            // readUInt64 reads the full varint into a long, so an unsigned value of 2^63 or more
            // arrives negative.
            this.e = input.readUInt64();
            break;
          }
          case 40: {
            this.f = input.readInt64();
            break;
          }
          // Tag 49 is field 6 with wire type 1, the 64-bit fixed form used for a double, since 6
          // << 3 | 1 = 49.
          case 49: {
            this.g_3 = input.readDouble();
            break;
          }
          case 58: {
            // A second tag 58 replaces h rather than appending to it.
            this.h = input.readBytes();
            break;
          }
          case 66: {
            // Tag 66 (8 << 3 | 2) fills i_3.
            this.i_3 = input.readString();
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

    public static u a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new u(), data);
    }

    public static u b(CodedInputByteBufferNano input)
        throws IOException {
      return new u().mergeFrom(input);
    }

    /**
     * Unlike the other messages, this one writes both of its fields every time, even when they
     * hold defaults. Its size therefore never drops to just the unknown-field data.
     */
    public static final class a extends
        ExtendableMessageNano<a> {

      private static volatile a[] e;

      /**
       * An empty {@link a} array.
       */
      public static a[] e() {
        if (e == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (e == null) {
              e = new a[0];
            }
          }
        }
        return e;
      }

      /**
       * String field 1. It is written even when empty, so it must never be null when the message
       * is written or sized.
       */
      public String c;
      /**
       * Bool field 2, written even when false.
       */
      public boolean d;

      public a() {
        d();
      }

      public a d() {
        c = "";
        d = false;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
        // c must not be null here, because there is no emptiness check before the write.
        output.writeString(1, this.c);
        // false goes out as tag 16 followed by a single 0 byte.
        output.writeBool(2, this.d);
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For a default element, the string costs 1 + 1 + 0 = 2 and the bool 1 + 1 = 2. Its own
        // size is therefore 4, and it never drops to 0.
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
        size += CodedOutputByteBufferNano.computeBoolSize(2, this.d);
        return size;
      }

      @Override
      public a mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              // An explicit empty string read here leaves c just as the default does.
              this.c = input.readString();
              break;
            }
            case 16: {
              // readBool treats any non-zero varint as true.
              this.d = input.readBool();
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

      public static a a(byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new a(), data);
      }

      public static a b(CodedInputByteBufferNano input)
          throws IOException {
        return new a().mergeFrom(input);
      }
    }
  }

  /**
   * Holds a flag at field 33, an int restricted to 0..2 at field 34, and a repeated field 999 of
   * u.
   */
  final class o extends
      ExtendableMessageNano<o> {

    private static volatile o[] i_3;

    /**
     * An empty {@link o} array.
     */
    public static o[] e() {
      if (i_3 == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (i_3 == null) {
            i_3 = new o[0];
          }
        }
      }
      return i_3;
    }

    /**
     * These constants name the only values that mergeFrom accepts into d.
     */
    public static final int f = 0;
    public static final int g_3 = 1;
    public static final int h = 2;

    /**
     * Bool field 33, written only when true.
     */
    public boolean c;
    /**
     * Int field 34. mergeFrom keeps it in 0..2, but a value set directly in code is written
     * without any check.
     */
    public int d;
    /**
     * Repeated u at field 999. Nulls are skipped, and parsing appends to the existing list.
     */
    public u[] e;

    public o() {
      d();
    }

    public o d() {
      c = false;
      d = 0;
      // The simple name u is the top-level u, so e starts on u's shared empty array.
      e = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c) {
        // Field 33 needs a two-byte tag, because 33 << 3 = 264 is above 127. That is why this
        // field uses computeBoolSize rather than a fixed count.
        output.writeBool(33, this.c);
      }
      if (this.d != 0) {
        // Field 34's tag is 272, which takes two bytes, so d = 2 costs 2 + 1 = 3 bytes.
        output.writeInt32(34, this.d);
      }
      if (this.e != null && this.e.length > 0) {
        for (int i = 0; i < this.e.length; i++) {
          u element = this.e[i];
          if (element != null) {
            // Field 999's tag, 7994, takes two varint bytes before each element's length.
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c) {
        // computeBoolSize(33, true) is 2 tag bytes plus 1 value byte, 3 in all.
        size += CodedOutputByteBufferNano.computeBoolSize(33, this.c);
      }
      if (this.d != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(34, this.d);
      }
      if (this.e != null && this.e.length > 0) {
        for (int i = 0; i < this.e.length; i++) {
          u element = this.e[i];
          if (element != null) {
            // An element u holding only d = "ab" has own size 4, so it adds 2 + 1 + 4 = 7.
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public o mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 264 = 33 << 3 | 0, a varint field 33.
          case 264: {
            this.c = input.readBool();
            break;
          }
          case 272: {
            // 272 = 34 << 3 | 0. The value is read whatever it is, so the input moves past it even
            // when it is dropped.
            int value = input.readInt32();
            // Values outside 0..2 are read and then dropped, leaving d at its earlier value. They
            // are not stored as unknown fields.
            switch (value) {
              case 0:
              case 1:
              case 2:
                // For example, 5 read into a fresh o leaves d at 0; because it is not kept
                // anywhere, writing the message again loses it.
                this.d = value;
                break;
            }
            break;
          }
          // 7994 = 999 << 3 | 2, the length-delimited field 999 shared by every message that
          // carries a repeated u.
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.e == null ? 0 : this.e.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.e, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              // The tag read here is 7994 again, which the count guarantees.
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.e = newArray;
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

    public static o a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new o(), data);
    }

    public static o b(CodedInputByteBufferNano input)
        throws IOException {
      return new o().mergeFrom(input);
    }
  }

  /**
   * A flag at field 33 plus the repeated u at field 999.
   */
  final class s extends
      ExtendableMessageNano<s> {

    private static volatile s[] e;

    /**
     * An empty {@link s} array.
     */
    public static s[] e() {
      if (e == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (e == null) {
            e = new s[0];
          }
        }
      }
      return e;
    }

    /**
     * Bool field 33, written only when true.
     */
    public boolean c;
    /**
     * Repeated u at field 999. Nulls are skipped on write, and parsed elements are appended.
     */
    public u[] d;

    public s() {
      d();
    }

    public s d() {
      c = false;
      // Starts on u's shared empty array.
      d = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c) {
        output.writeBool(33, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          u element = this.d[i];
          if (element != null) {
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c) {
        // Costs the same 3 bytes as the flag in o, because field 33 needs a two-byte tag.
        size += CodedOutputByteBufferNano.computeBoolSize(33, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          u element = this.d[i];
          if (element != null) {
            // Each element adds 2 bytes for tag 7994, plus its length varint and its own size.
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public s mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 264: {
            // 264 = 33 << 3 | 0.
            this.c = input.readBool();
            break;
          }
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.d == null ? 0 : this.d.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.d, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            // Appended after the existing elements, so merging two s messages concatenates their u
            // lists.
            this.d = newArray;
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

    public static s a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new s(), data);
    }

    public static s b(CodedInputByteBufferNano input)
        throws IOException {
      return new s().mergeFrom(input);
    }
  }

  /**
   * The same pairing as s, except the flag uses field 1, which is tag 8.
   */
  final class e extends
      ExtendableMessageNano<e> {

    private static volatile e[] e;

    /**
     * An empty {@link e} array.
     */
    public static e[] e() {
      if (e == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (e == null) {
            e = new e[0];
          }
        }
      }
      return e;
    }

    /**
     * Bool field 1, written only when true.
     */
    public boolean c;
    /**
     * Repeated u at field 999.
     */
    public u[] d;

    public e() {
      d();
    }

    public e d() {
      c = false;
      d = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c) {
        // Field 1 gives tag 8, which is one byte, so a true c costs 2 bytes, one less than the
        // field-33 flag in s.
        output.writeBool(1, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          u element = this.d[i];
          if (element != null) {
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          u element = this.d[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public e mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            // 8 = 1 << 3 | 0.
            this.c = input.readBool();
            break;
          }
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.d == null ? 0 : this.d.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.d, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.d = newArray;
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

    public static e a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new e(), data);
    }

    public static e b(CodedInputByteBufferNano input)
        throws IOException {
      return new e().mergeFrom(input);
    }
  }

  /**
   * Two flags, at fields 2 and 3, plus the repeated u at field 999.
   */
  final class EnumOptions extends
      ExtendableMessageNano<EnumOptions> {

    private static volatile EnumOptions[] f;

    /**
     * An empty {@link EnumOptions} array.
     */
    public static EnumOptions[] e() {
      if (f == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (f == null) {
            f = new EnumOptions[0];
          }
        }
      }
      return f;
    }

    /**
     * Bool field 2, written only when true.
     */
    public boolean c;
    /**
     * Bool field 3, written only when true.
     */
    public boolean d;
    /**
     * Repeated u at field 999.
     */
    public u[] e;

    public EnumOptions() {
      d();
    }

    public EnumOptions d() {
      c = false;
      d = false;
      e = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c) {
        // Each true flag costs 2 bytes: a one-byte tag (16 or 24) and the value.
        output.writeBool(2, this.c);
      }
      if (this.d) {
        output.writeBool(3, this.d);
      }
      if (this.e != null && this.e.length > 0) {
        for (int i = 0; i < this.e.length; i++) {
          u element = this.e[i];
          if (element != null) {
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, this.c);
      }
      if (this.d) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.d);
      }
      if (this.e != null && this.e.length > 0) {
        for (int i = 0; i < this.e.length; i++) {
          u element = this.e[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public EnumOptions mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 16: {
            // 16 = 2 << 3 fills c, and 24 = 3 << 3 below fills d.
            this.c = input.readBool();
            break;
          }
          case 24: {
            this.d = input.readBool();
            break;
          }
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.e == null ? 0 : this.e.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.e, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.e = newArray;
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

    public static EnumOptions a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EnumOptions(), data);
    }

    public static EnumOptions b(CodedInputByteBufferNano input)
        throws IOException {
      return new EnumOptions().mergeFrom(input);
    }
  }

  /**
   * Only the repeated u at field 999.
   */
  final class q extends
      ExtendableMessageNano<q> {

    private static volatile q[] d;

    /**
     * An empty {@link q} array.
     */
    public static q[] e() {
      if (d == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (d == null) {
            d = new q[0];
          }
        }
      }
      return d;
    }

    /**
     * Repeated u at field 999, the only field, so an empty q encodes to no bytes beyond its stored
     * unknown fields.
     */
    public u[] c;

    public q() {
      d();
    }

    public q d() {
      c = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          u element = this.c[i];
          if (element != null) {
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          u element = this.c[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public q mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 7994: {
            // Three elements back to back give a count of 3 here; elements separated by other
            // fields arrive over several passes.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.c == null ? 0 : this.c.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.c, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.c = newArray;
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

    public static q a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new q(), data);
    }

    public static q b(CodedInputByteBufferNano input)
        throws IOException {
      return new q().mergeFrom(input);
    }
  }

  /**
   * Two ints restricted to 0..2, at fields 1 and 6, four flags, and the repeated u at field 999.
   * Fields are written in number order, not in declaration order.
   */
  final class FieldOptions extends
      ExtendableMessageNano<FieldOptions> {

    private static volatile FieldOptions[] p;

    /**
     * An empty {@link FieldOptions} array.
     */
    public static FieldOptions[] e() {
      if (p == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (p == null) {
            p = new FieldOptions[0];
          }
        }
      }
      return p;
    }

    /**
     * j, k and l_2 list the values accepted into c. m, n and o list those accepted into e. Both
     * sets are 0..2.
     */
    public static final int j = 0;
    public static final int k = 1;
    public static final int l_2 = 2;
    public static final int m = 0;
    public static final int n = 1;
    public static final int o = 2;

    /**
     * Int field 1, kept in 0..2 by mergeFrom.
     */
    public int c;
    /**
     * Bool field 2.
     */
    public boolean d;
    /**
     * Int field 6, kept in 0..2 by mergeFrom.
     */
    public int e;
    /**
     * Bool field 5.
     */
    public boolean f;
    /**
     * Bool field 3.
     */
    public boolean g_3;
    /**
     * Bool field 10.
     */
    public boolean h;
    /**
     * Repeated u at field 999.
     */
    public u[] i_3;

    public FieldOptions() {
      d();
    }

    public FieldOptions d() {
      c = 0;
      d = false;
      e = 0;
      f = false;
      g_3 = false;
      h = false;
      i_3 = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c != 0) {
        output.writeInt32(1, this.c);
      }
      if (this.d) {
        output.writeBool(2, this.d);
      }
      if (this.g_3) {
        // g_3 goes out as field 3 before f as field 5, although f is declared first.
        output.writeBool(3, this.g_3);
      }
      if (this.f) {
        output.writeBool(5, this.f);
      }
      if (this.e != 0) {
        output.writeInt32(6, this.e);
      }
      if (this.h) {
        // Field 10 gives tag 80, still a single byte, so h costs 2.
        output.writeBool(10, this.h);
      }
      if (this.i_3 != null && this.i_3.length > 0) {
        for (int i = 0; i < this.i_3.length; i++) {
          u element = this.i_3[i];
          if (element != null) {
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c != 0) {
        // A c set directly to -1 is counted here as 1 + 10 bytes and written, but reading those
        // bytes back drops the value and keeps 0.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.c);
      }
      if (this.d) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, this.d);
      }
      if (this.g_3) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.g_3);
      }
      if (this.f) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.f);
      }
      if (this.e != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.e);
      }
      if (this.h) {
        size += CodedOutputByteBufferNano.computeBoolSize(10, this.h);
      }
      if (this.i_3 != null && this.i_3.length > 0) {
        for (int i = 0; i < this.i_3.length; i++) {
          u element = this.i_3[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public FieldOptions mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            int value = input.readInt32();
            // Any value other than 0, 1 or 2 is discarded and c keeps its earlier value.
            switch (value) {
              case 0:
              case 1:
              case 2:
                this.c = value;
                break;
            }
            break;
          }
          case 16: {
            this.d = input.readBool();
            break;
          }
          case 24: {
            // 24 = 3 << 3 stores into g_3, and 40 = 5 << 3 below stores into f, matching the write
            // order.
            this.g_3 = input.readBool();
            break;
          }
          case 40: {
            this.f = input.readBool();
            break;
          }
          case 48: {
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
                // The same check as for c; e keeps its earlier value on any other input.
                this.e = value;
                break;
            }
            break;
          }
          case 80: {
            // 80 = 10 << 3.
            this.h = input.readBool();
            break;
          }
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.i_3 == null ? 0 : this.i_3.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.i_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.i_3 = newArray;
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

    public static FieldOptions a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FieldOptions(), data);
    }

    public static FieldOptions b(CodedInputByteBufferNano input)
        throws IOException {
      return new FieldOptions().mergeFrom(input);
    }
  }

  /**
   * Four flags, at fields 1, 2, 3 and 7, plus the repeated u at field 999.
   */
  final class MessageOptions extends
      ExtendableMessageNano<MessageOptions> {

    private static volatile MessageOptions[] h;

    /**
     * An empty {@link MessageOptions} array.
     */
    public static MessageOptions[] e() {
      if (h == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (h == null) {
            h = new MessageOptions[0];
          }
        }
      }
      return h;
    }

    /**
     * Bool fields 1 (c), 2 (d), 3 (e) and 7 (f), each written only when true.
     */
    public boolean c;
    public boolean d;
    public boolean e;
    public boolean f;
    /**
     * Repeated u at field 999.
     */
    public u[] g_3;

    public MessageOptions() {
      d();
    }

    public MessageOptions d() {
      c = false;
      d = false;
      e = false;
      f = false;
      g_3 = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c) {
        output.writeBool(1, this.c);
      }
      if (this.d) {
        output.writeBool(2, this.d);
      }
      if (this.e) {
        output.writeBool(3, this.e);
      }
      if (this.f) {
        // Field 7 gives tag 56. Tags for fields 4 to 6 are not handled in mergeFrom and go to
        // storeUnknownField.
        output.writeBool(7, this.f);
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        for (int i = 0; i < this.g_3.length; i++) {
          u element = this.g_3[i];
          if (element != null) {
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, this.c);
      }
      if (this.d) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, this.d);
      }
      if (this.e) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.e);
      }
      if (this.f) {
        size += CodedOutputByteBufferNano.computeBoolSize(7, this.f);
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        for (int i = 0; i < this.g_3.length; i++) {
          u element = this.g_3[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public MessageOptions mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.c = input.readBool();
            break;
          }
          case 16: {
            this.d = input.readBool();
            break;
          }
          case 24: {
            this.e = input.readBool();
            break;
          }
          case 56: {
            // 56 = 7 << 3.
            this.f = input.readBool();
            break;
          }
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.g_3 == null ? 0 : this.g_3.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.g_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.g_3 = newArray;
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

    public static MessageOptions a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MessageOptions(), data);
    }

    public static MessageOptions b(CodedInputByteBufferNano input)
        throws IOException {
      return new MessageOptions().mergeFrom(input);
    }
  }

  /**
   * Strings and flags spread over fields 1 to 42, an int h restricted to 1..3 at field 9, and the
   * repeated u at field 999.
   */
  final class FileOptions extends
      ExtendableMessageNano<FileOptions> {

    private static volatile FileOptions[] y;

    /**
     * An empty {@link FileOptions} array.
     */
    public static FileOptions[] e() {
      if (y == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (y == null) {
            y = new FileOptions[0];
          }
        }
      }
      return y;
    }

    /**
     * v, w and x are the values that mergeFrom accepts into h.
     */
    public static final int v = 1;
    public static final int w = 2;
    public static final int x = 3;

    /**
     * Field numbers: c 1, d 8, h 9, e 10, i_3 11, j 16, k 17, l_2 18, f 20, n 23, g_3 27, o 31, p
     * 36, q 37, r 39, s 40, t 41, m 42, u_2 999. Declaration order differs from number order, and
     * writeTo follows the numbers.
     */
    public String c;
    public String d;
    public boolean e;
    public boolean f;
    public boolean g_3;
    /**
     * Int field 9. Its default is 1, and mergeFrom keeps it in 1..3.
     */
    public int h;
    public String i_3;
    public boolean j;
    public boolean k;
    public boolean l_2;
    public boolean m;
    public boolean n;
    public boolean o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    /**
     * Repeated u at field 999.
     */
    public u[] u_2;

    public FileOptions() {
      d();
    }

    public FileOptions d() {
      c = "";
      d = "";
      e = false;
      f = false;
      g_3 = false;
      // The default for h is 1, not 0. writeTo and a() therefore skip h when it equals 1, and 0 is
      // never the resting value.
      h = 1;
      i_3 = "";
      j = false;
      k = false;
      l_2 = false;
      m = false;
      n = false;
      o = false;
      p = "";
      q = "";
      r = "";
      s = "";
      t = "";
      u_2 = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (!this.d.equals("")) {
        // d, field 8, goes out second because the output follows field numbers.
        output.writeString(8, this.d);
      }
      // Only values other than 1 are written. Setting h to 1 explicitly is indistinguishable on
      // the wire from leaving it unset.
      if (this.h != 1) {
        output.writeInt32(9, this.h);
      }
      if (this.e) {
        output.writeBool(10, this.e);
      }
      if (!this.i_3.equals("")) {
        output.writeString(11, this.i_3);
      }
      if (this.j) {
        // Field 16 is the first with a two-byte tag (128), so each flag from here on costs 3 bytes
        // when written.
        output.writeBool(16, this.j);
      }
      if (this.k) {
        output.writeBool(17, this.k);
      }
      if (this.l_2) {
        output.writeBool(18, this.l_2);
      }
      if (this.f) {
        output.writeBool(20, this.f);
      }
      if (this.n) {
        output.writeBool(23, this.n);
      }
      if (this.g_3) {
        output.writeBool(27, this.g_3);
      }
      if (this.o) {
        output.writeBool(31, this.o);
      }
      if (!this.p.equals("")) {
        // Field 36's tag, 290, takes two bytes, so p = "ab" costs 2 + 1 + 2 = 5.
        output.writeString(36, this.p);
      }
      if (!this.q.equals("")) {
        output.writeString(37, this.q);
      }
      if (!this.r.equals("")) {
        output.writeString(39, this.r);
      }
      if (!this.s.equals("")) {
        output.writeString(40, this.s);
      }
      if (!this.t.equals("")) {
        output.writeString(41, this.t);
      }
      if (this.m) {
        output.writeBool(42, this.m);
      }
      if (this.u_2 != null && this.u_2.length > 0) {
        for (int i = 0; i < this.u_2.length; i++) {
          u element = this.u_2[i];
          if (element != null) {
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (!this.d.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.d);
      }
      if (this.h != 1) {
        // h = 2 costs tag 72 plus one value byte, 2 in all; h = 1 adds nothing.
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.h);
      }
      if (this.e) {
        // Field 10's tag, 80, is one byte, so a true e costs 2.
        size += CodedOutputByteBufferNano.computeBoolSize(10, this.e);
      }
      if (!this.i_3.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, this.i_3);
      }
      if (this.j) {
        size += CodedOutputByteBufferNano.computeBoolSize(16, this.j);
      }
      if (this.k) {
        size += CodedOutputByteBufferNano.computeBoolSize(17, this.k);
      }
      if (this.l_2) {
        size += CodedOutputByteBufferNano.computeBoolSize(18, this.l_2);
      }
      if (this.f) {
        size += CodedOutputByteBufferNano.computeBoolSize(20, this.f);
      }
      if (this.n) {
        size += CodedOutputByteBufferNano.computeBoolSize(23, this.n);
      }
      if (this.g_3) {
        size += CodedOutputByteBufferNano.computeBoolSize(27, this.g_3);
      }
      if (this.o) {
        size += CodedOutputByteBufferNano.computeBoolSize(31, this.o);
      }
      if (!this.p.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(36, this.p);
      }
      if (!this.q.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(37, this.q);
      }
      if (!this.r.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(39, this.r);
      }
      if (!this.s.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(40, this.s);
      }
      if (!this.t.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(41, this.t);
      }
      if (this.m) {
        size += CodedOutputByteBufferNano.computeBoolSize(42, this.m);
      }
      if (this.u_2 != null && this.u_2.length > 0) {
        for (int i = 0; i < this.u_2.length; i++) {
          u element = this.u_2[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public FileOptions mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Tag 10 is field 1 with wire type 2.
            this.c = input.readString();
            break;
          }
          case 66: {
            this.d = input.readString();
            break;
          }
          // 72 = 9 << 3. Values outside 1..3 are read and then ignored.
          case 72: {
            int value = input.readInt32();
            switch (value) {
              case 1:
              case 2:
              case 3:
                // An h set to 0 in code is written by writeTo, since 0 differs from 1, yet here it
                // reads back as the default 1.
                this.h = value;
                break;
            }
            break;
          }
          case 80: {
            this.e = input.readBool();
            break;
          }
          case 90: {
            this.i_3 = input.readString();
            break;
          }
          // From field 16 onward the tags take two bytes. For example, 128 = 16 << 3 and 336 = 42
          // << 3.
          case 128: {
            this.j = input.readBool();
            break;
          }
          case 136: {
            this.k = input.readBool();
            break;
          }
          case 144: {
            this.l_2 = input.readBool();
            break;
          }
          case 160: {
            this.f = input.readBool();
            break;
          }
          case 184: {
            this.n = input.readBool();
            break;
          }
          case 216: {
            this.g_3 = input.readBool();
            break;
          }
          case 248: {
            this.o = input.readBool();
            break;
          }
          case 290: {
            // 290 = 36 << 3 | 2; tags 298 to 330 follow the same rule for fields 37 to 41.
            this.p = input.readString();
            break;
          }
          case 298: {
            this.q = input.readString();
            break;
          }
          case 314: {
            this.r = input.readString();
            break;
          }
          case 322: {
            this.s = input.readString();
            break;
          }
          case 330: {
            this.t = input.readString();
            break;
          }
          case 336: {
            // 336 = 42 << 3 | 0, the last flag.
            this.m = input.readBool();
            break;
          }
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.u_2 == null ? 0 : this.u_2.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.u_2, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.u_2 = newArray;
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

    public static FileOptions a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FileOptions(), data);
    }

    public static FileOptions b(CodedInputByteBufferNano input)
        throws IOException {
      return new FileOptions().mergeFrom(input);
    }
  }

  /**
   * Three strings, an optional o submessage at field 4, and two flags.
   */
  final class n extends
      ExtendableMessageNano<n> {

    private static volatile n[] i_3;

    /**
     * An empty {@link n} array.
     */
    public static n[] e() {
      if (i_3 == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (i_3 == null) {
            i_3 = new n[0];
          }
        }
      }
      return i_3;
    }

    /**
     * String fields 1 (c), 2 (d) and 3 (e); empty means absent.
     */
    public String c;
    public String d;
    public String e;
    /**
     * Optional o submessage at field 4; null means absent.
     */
    public o f;
    /**
     * Bool fields 5 (g_3) and 6 (h).
     */
    public boolean g_3;
    public boolean h;

    public n() {
      d();
    }

    public n d() {
      c = "";
      d = "";
      e = "";
      // A null f means the submessage is absent, and it is then neither written nor counted.
      f = null;
      g_3 = false;
      h = false;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (!this.d.equals("")) {
        output.writeString(2, this.d);
      }
      if (!this.e.equals("")) {
        output.writeString(3, this.e);
      }
      if (this.f != null) {
        // Written whenever f is non-null, with its cached length, so the size pass must have run
        // first.
        output.writeMessage(4, this.f);
      }
      if (this.g_3) {
        output.writeBool(5, this.g_3);
      }
      if (this.h) {
        output.writeBool(6, this.h);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (!this.d.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.d);
      }
      if (!this.e.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.e);
      }
      if (this.f != null) {
        // An empty o has own size 0, so a present but empty f still costs 1 + 1 = 2. Presence is
        // carried by the reference, not by the contents.
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.f);
      }
      if (this.g_3) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.g_3);
      }
      if (this.h) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.h);
      }
      return size;
    }

    @Override
    public n mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 18: {
            this.d = input.readString();
            break;
          }
          case 26: {
            this.e = input.readString();
            break;
          }
          case 34: {
            // A repeated occurrence of field 4 merges into the existing o instead of replacing it.
            if (this.f == null) {
              // The o is created only on first sight, so later occurrences merge into it: its flag
              // and d take the last value seen, and its u list grows.
              this.f = new o();
            }
            input.readMessage(this.f);
            break;
          }
          case 40: {
            // 40 = 5 << 3 fills g_3, and 48 below fills h.
            this.g_3 = input.readBool();
            break;
          }
          case 48: {
            this.h = input.readBool();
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

    public static n a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new n(), data);
    }

    public static n b(CodedInputByteBufferNano input)
        throws IOException {
      return new n().mergeFrom(input);
    }
  }

  /**
   * A string, a repeated n at field 2, and an optional s at field 3.
   */
  final class r extends
      ExtendableMessageNano<r> {

    private static volatile r[] f;

    /**
     * An empty {@link r} array.
     */
    public static r[] e() {
      if (f == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (f == null) {
            f = new r[0];
          }
        }
      }
      return f;
    }

    /**
     * String field 1.
     */
    public String c;
    /**
     * Repeated n at field 2; nulls are skipped.
     */
    public n[] d;
    /**
     * Optional s at field 3; null means absent.
     */
    public s e;

    public r() {
      d();
    }

    public r d() {
      c = "";
      d = n.e();
      e = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          n element = this.d[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      if (this.e != null) {
        // e is written whenever it is non-null, even with every field at its default.
        output.writeMessage(3, this.e);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          n element = this.d[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      if (this.e != null) {
        // An s with only c = true has own size 3, so it adds 1 + 1 + 3 = 5.
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.e);
      }
      return size;
    }

    @Override
    public r mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 18: {
            // Here tag 18 is the repeated n of field 2, counted and appended as in the other
            // repeated message fields.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.d == null ? 0 : this.d.length;
            n[] newArray = new n[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.d, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new n();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new n();
            input.readMessage(newArray[i]);
            this.d = newArray;
            break;
          }
          case 26: {
            if (this.e == null) {
              // Two tag-26 occurrences merge into one s, so their u lists concatenate.
              this.e = new s();
            }
            input.readMessage(this.e);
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

    public static r a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new r(), data);
    }

    public static r b(CodedInputByteBufferNano input)
        throws IOException {
      return new r().mergeFrom(input);
    }
  }

  /**
   * A string, an int at field 2 accepted without any range check, and an optional e at field 3.
   */
  final class d extends
      ExtendableMessageNano<d> {

    private static volatile d[] f;

    /**
     * An empty {@link d} array.
     */
    public static d[] e() {
      if (f == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (f == null) {
            f = new d[0];
          }
        }
      }
      return f;
    }

    /**
     * String field 1.
     */
    public String c;
    /**
     * Int field 2, with no range check.
     */
    public int d;
    /**
     * Optional e message at field 3; null means absent.
     */
    public e e;

    public d() {
      d();
    }

    public d d() {
      c = "";
      d = 0;
      e = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (this.d != 0) {
        // A negative d costs 1 + 10 bytes.
        output.writeInt32(2, this.d);
      }
      if (this.e != null) {
        output.writeMessage(3, this.e);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (this.d != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.d);
      }
      if (this.e != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.e);
      }
      return size;
    }

    @Override
    public d mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 16: {
            // Unlike o's field 34, every value read is kept.
            this.d = input.readInt32();
            break;
          }
          case 26: {
            if (this.e == null) {
              // The simple name e here is the type e, so this creates a new e message, which is
              // stored in the field of the same name.
              this.e = new e();
            }
            input.readMessage(this.e);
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

    public static d a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new d(), data);
    }

    public static d b(CodedInputByteBufferNano input)
        throws IOException {
      return new d().mergeFrom(input);
    }
  }

  /**
   * A string, a repeated d, an optional c, a repeated b_2.a and a repeated string, at fields 1
   * through 5.
   */
  final class b_2 extends
      ExtendableMessageNano<b_2> {

    private static volatile b_2[] h;

    /**
     * An empty {@link b_2} array.
     */
    public static b_2[] e() {
      if (h == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (h == null) {
            h = new b_2[0];
          }
        }
      }
      return h;
    }

    /**
     * String field 1.
     */
    public String c;
    /**
     * Inside this class the simple name d refers to the top-level message d, which is why this
     * field is named d_3 rather than d.
     */
    public d[] d_3;
    /**
     * Optional EnumOptions at field 3; null means absent.
     */
    public EnumOptions e;
    /**
     * Repeated b_2.a pairs at field 4.
     */
    public a[] f;
    /**
     * Repeated strings at field 5.
     */
    public String[] g_3;

    public b_2() {
      d();
    }

    public b_2 d() {
      c = "";
      // d names the top-level type d here, and its e() gives that type's shared empty array.
      d_3 = d.e();
      e = null;
      // a resolves to b_2's own nested a, the int pair, not the top-level a.
      f = a.e();
      g_3 = WireFormatNano.EMPTY_STRING_ARRAY;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (this.d_3 != null && this.d_3.length > 0) {
        for (int i = 0; i < this.d_3.length; i++) {
          d element = this.d_3[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      if (this.e != null) {
        output.writeMessage(3, this.e);
      }
      if (this.f != null && this.f.length > 0) {
        for (int i = 0; i < this.f.length; i++) {
          a element = this.f[i];
          if (element != null) {
            // Field 4 uses tag 34, followed by each pair's cached length.
            output.writeMessage(4, element);
          }
        }
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        for (int i = 0; i < this.g_3.length; i++) {
          String element = this.g_3[i];
          if (element != null) {
            // Each string's tag is 42, 5 << 3 | 2.
            output.writeString(5, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (this.d_3 != null && this.d_3.length > 0) {
        for (int i = 0; i < this.d_3.length; i++) {
          d element = this.d_3[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      if (this.e != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.e);
      }
      if (this.f != null && this.f.length > 0) {
        for (int i = 0; i < this.f.length; i++) {
          a element = this.f[i];
          if (element != null) {
            // A pair with c = 1 and d = 2 has own size 4, so it adds 1 + 1 + 4 = 6.
            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
          }
        }
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (String element : this.g_3) {
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        // Tag 42 fits in one byte, so each non-null string adds exactly 1 on top of its
        // length-prefixed body.
        size += 1 * dataCount;
      }
      return size;
    }

    @Override
    public b_2 mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.d_3 == null ? 0 : this.d_3.length;
            d[] newArray = new d[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.d_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new d();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new d();
            input.readMessage(newArray[i]);
            this.d_3 = newArray;
            break;
          }
          case 26: {
            if (this.e == null) {
              // A repeated tag 26 merges into the same EnumOptions: its flags take the last value
              // seen, and its u list grows.
              this.e = new EnumOptions();
            }
            input.readMessage(this.e);
            break;
          }
          case 34: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = this.f == null ? 0 : this.f.length;
            a[] newArray = new a[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.f, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new a();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new a();
            input.readMessage(newArray[i]);
            this.f = newArray;
            break;
          }
          case 42: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
            int i = this.g_3 == null ? 0 : this.g_3.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.g_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.g_3 = newArray;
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

    public static b_2 a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new b_2(), data);
    }

    public static b_2 b(CodedInputByteBufferNano input)
        throws IOException {
      return new b_2().mergeFrom(input);
    }

    /**
     * A pair of ints at fields 1 and 2, accepted without any range check.
     */
    public static final class a extends
        ExtendableMessageNano<a> {

      private static volatile a[] e;

      /**
       * An empty {@link a} array.
       */
      public static a[] e() {
        if (e == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (e == null) {
              e = new a[0];
            }
          }
        }
        return e;
      }

      /**
       * Int fields 1 (c) and 2 (d), with 0 meaning absent.
       */
      public int c;
      public int d;

      public a() {
        d();
      }

      public a d() {
        c = 0;
        d = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
        if (this.c != 0) {
          // Negative values cost 1 + 10 bytes.
          output.writeInt32(1, this.c);
        }
        if (this.d != 0) {
          output.writeInt32(2, this.d);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.c != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(1, this.c);
        }
        if (this.d != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, this.d);
        }
        return size;
      }

      @Override
      public a mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: {
              // 8 = 1 << 3, and 16 below = 2 << 3.
              this.c = input.readInt32();
              break;
            }
            case 16: {
              this.d = input.readInt32();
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

      public static a a(byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new a(), data);
      }

      public static a b(CodedInputByteBufferNano input)
          throws IOException {
        return new a().mergeFrom(input);
      }
    }
  }

  /**
   * A string plus an optional q at field 2.
   */
  final class p extends
      ExtendableMessageNano<p> {

    private static volatile p[] e;

    /**
     * An empty {@link p} array.
     */
    public static p[] e() {
      if (e == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (e == null) {
            e = new p[0];
          }
        }
      }
      return e;
    }

    /**
     * String field 1.
     */
    public String c;
    /**
     * Optional q at field 2; null means absent.
     */
    public q d;

    public p() {
      d();
    }

    public p d() {
      c = "";
      d = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (this.d != null) {
        // An empty q still costs 2 bytes here, because presence follows the reference.
        output.writeMessage(2, this.d);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (this.d != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.d);
      }
      return size;
    }

    @Override
    public p mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 18: {
            // A second occurrence of field 2 merges into the same q.
            if (this.d == null) {
              this.d = new q();
            }
            input.readMessage(this.d);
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

    public static p a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new p(), data);
    }

    public static p b(CodedInputByteBufferNano input)
        throws IOException {
      return new p().mergeFrom(input);
    }
  }

  /**
   * Strings, ints and an optional h at field 8. e is restricted to 1..3 and f to 1..18.
   */
  final class g extends
      ExtendableMessageNano<g> {

    private static volatile g[] H;

    /**
     * An empty {@link g} array.
     */
    public static g[] e() {
      if (H == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (H == null) {
            H = new g[0];
          }
        }
      }
      return H;
    }

    /**
     * m through D name the values 1..18 that mergeFrom accepts into f. E, F and G name the values
     * 1..3 that it accepts into e.
     */
    public static final int A = 15;
    public static final int B = 16;
    public static final int C = 17;
    public static final int D = 18;
    public static final int E = 1;
    public static final int F = 2;
    public static final int G = 3;
    public static final int m = 1;
    public static final int n = 2;
    public static final int o = 3;
    public static final int p = 4;
    public static final int q = 5;
    public static final int r = 6;
    public static final int s = 7;
    public static final int t = 8;
    public static final int u = 9;
    public static final int v = 10;
    public static final int w = 11;
    public static final int x = 12;
    public static final int y = 13;
    public static final int z = 14;

    /**
     * String field 1.
     */
    public String c;
    /**
     * Int field 3, with no range check.
     */
    public int d;
    /**
     * Int field 4. Its default is 1, and mergeFrom keeps it in 1..3.
     */
    public int e;
    /**
     * Int field 5. Its default is 1, and mergeFrom keeps it in 1..18.
     */
    public int f;
    /**
     * String field 6.
     */
    public String g_3;
    /**
     * String field 2.
     */
    public String h;
    /**
     * String field 7.
     */
    public String i_3;
    /**
     * Int field 9, with no range check.
     */
    public int j;
    /**
     * String field 10.
     */
    public String k;
    /**
     * Optional FieldOptions at field 8; null means absent.
     */
    public FieldOptions l;

    public g() {
      d();
    }

    public g d() {
      c = "";
      d = 0;
      // e and f default to 1, so writeTo and a() skip them only when they equal 1.
      e = 1;
      f = 1;
      g_3 = "";
      h = "";
      i_3 = "";
      j = 0;
      k = "";
      l = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      // Field 2 comes from h and is written second to keep field-number order, even though h is
      // declared later.
      if (!this.h.equals("")) {
        output.writeString(2, this.h);
      }
      if (this.d != 0) {
        output.writeInt32(3, this.d);
      }
      // An e set to 0 in code is written here, since 0 differs from 1; reading it back drops the 0
      // and keeps 1.
      if (this.e != 1) {
        output.writeInt32(4, this.e);
      }
      if (this.f != 1) {
        output.writeInt32(5, this.f);
      }
      if (!this.g_3.equals("")) {
        output.writeString(6, this.g_3);
      }
      if (!this.i_3.equals("")) {
        output.writeString(7, this.i_3);
      }
      if (this.l != null) {
        // l goes out as field 8, between i_3 (7) and j (9).
        output.writeMessage(8, this.l);
      }
      if (this.j != 0) {
        output.writeInt32(9, this.j);
      }
      if (!this.k.equals("")) {
        output.writeString(10, this.k);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (!this.h.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.h);
      }
      if (this.d != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.d);
      }
      if (this.e != 1) {
        // e = 3 costs tag 32 plus one value byte, 2 in all.
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.e);
      }
      if (this.f != 1) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.f);
      }
      if (!this.g_3.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.g_3);
      }
      if (!this.i_3.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.i_3);
      }
      if (this.l != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, this.l);
      }
      if (this.j != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.j);
      }
      if (!this.k.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, this.k);
      }
      return size;
    }

    @Override
    public g mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 18: {
            // Tag 18, field 2, lands in h.
            this.h = input.readString();
            break;
          }
          case 24: {
            // Tag 24, field 3, lands in d with no range check.
            this.d = input.readInt32();
            break;
          }
          // 32 = 4 << 3. A value outside 1..3 is read and then dropped, leaving e unchanged.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case 1:
              case 2:
              case 3:
                this.e = value;
                break;
            }
            break;
          }
          // 40 = 5 << 3. A value outside 1..18 is read and then dropped, leaving f unchanged.
          case 40: {
            int value = input.readInt32();
            switch (value) {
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
              case 11:
              case 12:
              case 13:
              case 14:
              case 15:
              case 16:
              case 17:
              case 18:
                this.f = value;
                break;
            }
            break;
          }
          case 50: {
            this.g_3 = input.readString();
            break;
          }
          case 58: {
            this.i_3 = input.readString();
            break;
          }
          case 66: {
            if (this.l == null) {
              // A repeated tag 66 merges into the same FieldOptions.
              this.l = new FieldOptions();
            }
            input.readMessage(this.l);
            break;
          }
          case 72: {
            // 72 = 9 << 3 fills j, and 82 below fills k.
            this.j = input.readInt32();
            break;
          }
          case 82: {
            this.k = input.readString();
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

    public static g a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new g(), data);
    }

    public static g b(CodedInputByteBufferNano input)
        throws IOException {
      return new g().mergeFrom(input);
    }
  }

  /**
   * Only the repeated u at field 999.
   */
  final class f extends
      ExtendableMessageNano<f> {

    private static volatile f[] d;

    /**
     * An empty {@link f} array.
     */
    public static f[] e() {
      if (d == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (d == null) {
            d = new f[0];
          }
        }
      }
      return d;
    }

    /**
     * Repeated u at field 999, the only field.
     */
    public u[] c;

    public f() {
      d();
    }

    public f d() {
      c = u.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          u element = this.c[i];
          if (element != null) {
            // Each element is preceded by tag 7994 and its cached length.
            output.writeMessage(999, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c != null && this.c.length > 0) {
        for (int i = 0; i < this.c.length; i++) {
          u element = this.c[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(999, element);
          }
        }
      }
      return size;
    }

    @Override
    public f mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 7994: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 7994);
            int i = this.c == null ? 0 : this.c.length;
            u[] newArray = new u[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.c, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new u();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new u();
            input.readMessage(newArray[i]);
            this.c = newArray;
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

    public static f a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new f(), data);
    }

    public static f b(CodedInputByteBufferNano input)
        throws IOException {
      return new f().mergeFrom(input);
    }
  }

  /**
   * A recursive message. Field 3 holds more instances of this same type a, alongside g lists at
   * fields 2 and 6 and several nested lists.
   */
  final class a extends
      ExtendableMessageNano<a> {

    private static volatile a[] m;

    /**
     * An empty {@link a} array.
     */
    public static a[] e() {
      if (m == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (m == null) {
            m = new a[0];
          }
        }
      }
      return m;
    }

    /**
     * String field 1.
     */
    public String c;
    /**
     * Repeated g at field 2.
     */
    public g[] d;
    /**
     * Repeated g at field 6: the same type as d, but a separate list.
     */
    public g[] e;
    /**
     * Repeated nested a at field 3; the type refers to itself.
     */
    public a[] f;
    /**
     * DescriptorProtos.b_2 names the top-level b_2. The unqualified b_2 used for k resolves to the
     * nested a.b_2 declared below. The two types differ.
     */
    public DescriptorProtos.b_2[] g_3;
    /**
     * Repeated a_2 at field 5.
     */
    public a_2[] h;
    /**
     * Repeated p at field 8.
     */
    public p[] i_3;
    /**
     * Optional MessageOptions at field 7; null means absent.
     */
    public MessageOptions j;
    /**
     * Repeated a.b_2 pairs at field 9.
     */
    public b_2[] k;
    /**
     * Repeated strings at field 10.
     */
    public String[] l_2;

    public a() {
      d();
    }

    public a d() {
      c = "";
      // d and e start on the same shared empty g array. Parsing always assigns a new array, so
      // they never share elements through it.
      d = g.e();
      e = g.e();
      // Calls this class's own static e(), so f starts as the shared empty a array.
      f = e();
      g_3 = DescriptorProtos.b_2.e();
      h = a_2.e();
      i_3 = p.e();
      // Null means field 7 is absent.
      j = null;
      k = b_2.e();
      l_2 = WireFormatNano.EMPTY_STRING_ARRAY;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          g element = this.d[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      // Fields are written in number order. That is why f, field 3, comes before e, field 6.
      if (this.f != null && this.f.length > 0) {
        for (int i = 0; i < this.f.length; i++) {
          a element = this.f[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        for (int i = 0; i < this.g_3.length; i++) {
          DescriptorProtos.b_2 element = this.g_3[i];
          if (element != null) {
            output.writeMessage(4, element);
          }
        }
      }
      if (this.h != null && this.h.length > 0) {
        for (int i = 0; i < this.h.length; i++) {
          a_2 element = this.h[i];
          if (element != null) {
            output.writeMessage(5, element);
          }
        }
      }
      if (this.e != null && this.e.length > 0) {
        for (int i = 0; i < this.e.length; i++) {
          g element = this.e[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (this.j != null) {
        // j goes out whenever it is non-null, between fields 6 and 8.
        output.writeMessage(7, this.j);
      }
      if (this.i_3 != null && this.i_3.length > 0) {
        for (int i = 0; i < this.i_3.length; i++) {
          p element = this.i_3[i];
          if (element != null) {
            output.writeMessage(8, element);
          }
        }
      }
      if (this.k != null && this.k.length > 0) {
        for (int i = 0; i < this.k.length; i++) {
          b_2 element = this.k[i];
          if (element != null) {
            output.writeMessage(9, element);
          }
        }
      }
      if (this.l_2 != null && this.l_2.length > 0) {
        for (int i = 0; i < this.l_2.length; i++) {
          String element = this.l_2[i];
          if (element != null) {
            // Each string goes out with tag 82, 10 << 3 | 2.
            output.writeString(10, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (this.d != null && this.d.length > 0) {
        for (int i = 0; i < this.d.length; i++) {
          g element = this.d[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      if (this.f != null && this.f.length > 0) {
        for (int i = 0; i < this.f.length; i++) {
          a element = this.f[i];
          if (element != null) {
            // computeMessageSize on a nested a runs that element's own size pass, so sizing walks
            // the whole tree. An a that contains itself would recurse without end.
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        for (int i = 0; i < this.g_3.length; i++) {
          DescriptorProtos.b_2 element = this.g_3[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
          }
        }
      }
      if (this.h != null && this.h.length > 0) {
        for (int i = 0; i < this.h.length; i++) {
          a_2 element = this.h[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, element);
          }
        }
      }
      if (this.e != null && this.e.length > 0) {
        for (int i = 0; i < this.e.length; i++) {
          g element = this.e[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (this.j != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.j);
      }
      if (this.i_3 != null && this.i_3.length > 0) {
        for (int i = 0; i < this.i_3.length; i++) {
          p element = this.i_3[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, element);
          }
        }
      }
      if (this.k != null && this.k.length > 0) {
        for (int i = 0; i < this.k.length; i++) {
          b_2 element = this.k[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, element);
          }
        }
      }
      if (this.l_2 != null && this.l_2.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (String element : this.l_2) {
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        // Tag 82 is one byte, so each non-null string adds 1.
        size += 1 * dataCount;
      }
      return size;
    }

    @Override
    public a mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.d == null ? 0 : this.d.length;
            g[] newArray = new g[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.d, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new g();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new g();
            input.readMessage(newArray[i]);
            this.d = newArray;
            break;
          }
          // Nested instances of this type are parsed recursively through readMessage, so the depth
          // follows the input.
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.f == null ? 0 : this.f.length;
            a[] newArray = new a[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.f, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new a();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new a();
            input.readMessage(newArray[i]);
            this.f = newArray;
            break;
          }
          case 34: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = this.g_3 == null ? 0 : this.g_3.length;
            // These elements use the top-level b_2, named in full because inside a the simple name
            // b_2 means the nested pair.
            DescriptorProtos.b_2[] newArray = new DescriptorProtos.b_2[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.g_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new DescriptorProtos.b_2();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new DescriptorProtos.b_2();
            input.readMessage(newArray[i]);
            this.g_3 = newArray;
            break;
          }
          case 42: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
            int i = this.h == null ? 0 : this.h.length;
            a_2[] newArray = new a_2[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.h, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new a_2();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new a_2();
            input.readMessage(newArray[i]);
            this.h = newArray;
            break;
          }
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = this.e == null ? 0 : this.e.length;
            g[] newArray = new g[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.e, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new g();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new g();
            input.readMessage(newArray[i]);
            this.e = newArray;
            break;
          }
          case 58: {
            // Tag 58 occurrences merge into one MessageOptions.
            if (this.j == null) {
              this.j = new MessageOptions();
            }
            input.readMessage(this.j);
            break;
          }
          case 66: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
            int i = this.i_3 == null ? 0 : this.i_3.length;
            p[] newArray = new p[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.i_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new p();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new p();
            input.readMessage(newArray[i]);
            this.i_3 = newArray;
            break;
          }
          case 74: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
            int i = this.k == null ? 0 : this.k.length;
            // Here b_2 is a.b_2, the two-int pair, while case 34 builds DescriptorProtos.b_2.
            b_2[] newArray = new b_2[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.k, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new b_2();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new b_2();
            input.readMessage(newArray[i]);
            this.k = newArray;
            break;
          }
          case 82: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
            int i = this.l_2 == null ? 0 : this.l_2.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.l_2, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.l_2 = newArray;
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

    public static a a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new a(), data);
    }

    public static a b(CodedInputByteBufferNano input)
        throws IOException {
      return new a().mergeFrom(input);
    }

    /**
     * A pair of ints at fields 1 and 2, distinct from the top-level b_2 despite the shared name.
     */
    public static final class b_2 extends
        ExtendableMessageNano<b_2> {

      private static volatile b_2[] e;

      /**
       * An empty {@link b_2} array.
       */
      public static b_2[] e() {
        if (e == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (e == null) {
              e = new b_2[0];
            }
          }
        }
        return e;
      }

      /**
       * Int fields 1 (c) and 2 (d), with 0 meaning absent.
       */
      public int c;
      public int d;

      public b_2() {
        d();
      }

      public b_2 d() {
        c = 0;
        d = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
        if (this.c != 0) {
          output.writeInt32(1, this.c);
        }
        if (this.d != 0) {
          output.writeInt32(2, this.d);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.c != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(1, this.c);
        }
        if (this.d != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, this.d);
        }
        return size;
      }

      @Override
      public b_2 mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: {
              // No range check: any int read is kept.
              this.c = input.readInt32();
              break;
            }
            case 16: {
              this.d = input.readInt32();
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

      public static b_2 a(byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new b_2(), data);
      }

      public static b_2 b(CodedInputByteBufferNano input)
          throws IOException {
        return new b_2().mergeFrom(input);
      }
    }

    /**
     * Two ints plus an optional f submessage at field 3.
     */
    public static final class a_2 extends
        ExtendableMessageNano<a_2> {

      private static volatile a_2[] f;

      /**
       * An empty {@link a_2} array.
       */
      public static a_2[] e() {
        if (f == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (f == null) {
              f = new a_2[0];
            }
          }
        }
        return f;
      }

      /**
       * Int field 1.
       */
      public int c;
      /**
       * Int field 2.
       */
      public int d;
      /**
       * Optional f at field 3; null means absent.
       */
      public f e;

      public a_2() {
        d();
      }

      public a_2 d() {
        c = 0;
        d = 0;
        e = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
        if (this.c != 0) {
          output.writeInt32(1, this.c);
        }
        if (this.d != 0) {
          output.writeInt32(2, this.d);
        }
        if (this.e != null) {
          // An empty f still costs 2 bytes when present.
          output.writeMessage(3, this.e);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.c != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(1, this.c);
        }
        if (this.d != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, this.d);
        }
        if (this.e != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(3, this.e);
        }
        return size;
      }

      @Override
      public a_2 mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: {
              this.c = input.readInt32();
              break;
            }
            case 16: {
              this.d = input.readInt32();
              break;
            }
            case 26: {
              if (this.e == null) {
                // A repeated tag 26 merges into one f, so the u lists concatenate.
                this.e = new f();
              }
              input.readMessage(this.e);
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

      public static a_2 a(byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new a_2(), data);
      }

      public static a_2 b(CodedInputByteBufferNano input)
          throws IOException {
        return new a_2().mergeFrom(input);
      }
    }
  }

  /**
   * Strings, repeated messages, two optional messages, and two repeated int fields, numbered 10
   * and 11, that are written unpacked.
   */
  final class i extends
      ExtendableMessageNano<i> {

    private static volatile i[] o;

    /**
     * An empty {@link i} array.
     */
    public static i[] e() {
      if (o == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (o == null) {
            o = new i[0];
          }
        }
      }
      return o;
    }

    /**
     * String fields 1 (c) and 2 (d).
     */
    public String c;
    public String d;
    /**
     * Repeated strings at field 3.
     */
    public String[] e;
    /**
     * Repeated int field 10, written unpacked.
     */
    public int[] f;
    /**
     * Repeated int field 11, written unpacked.
     */
    public int[] g_3;
    /**
     * Repeated a at field 4; a is the top-level type here, because i has no nested a.
     */
    public a[] h;
    /**
     * Repeated top-level b_2 at field 5.
     */
    public b_2[] i_3;
    /**
     * Repeated r at field 6.
     */
    public r[] j;
    /**
     * Repeated g at field 7.
     */
    public g[] k;
    /**
     * Optional FileOptions at field 8.
     */
    public FileOptions l_2;
    /**
     * Optional t at field 9.
     */
    public t m;
    /**
     * String field 12.
     */
    public String n;

    public i() {
      d();
    }

    public i d() {
      c = "";
      d = "";
      e = WireFormatNano.EMPTY_STRING_ARRAY;
      // f and g_3 share one empty array, which is safe because parsing always allocates a fresh
      // array before storing values.
      g_3 = f = WireFormatNano.EMPTY_INT_ARRAY;
      h = a.e();
      i_3 = b_2.e();
      j = r.e();
      k = g.e();
      // Both optional submessages start absent.
      l_2 = null;
      m = null;
      n = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (!this.c.equals("")) {
        output.writeString(1, this.c);
      }
      if (!this.d.equals("")) {
        output.writeString(2, this.d);
      }
      if (this.e != null && this.e.length > 0) {
        for (int i = 0; i < this.e.length; i++) {
          String element = this.e[i];
          if (element != null) {
            // Each string's tag is 26, 3 << 3 | 2.
            output.writeString(3, element);
          }
        }
      }
      if (this.h != null && this.h.length > 0) {
        for (int i = 0; i < this.h.length; i++) {
          a element = this.h[i];
          if (element != null) {
            output.writeMessage(4, element);
          }
        }
      }
      if (this.i_3 != null && this.i_3.length > 0) {
        for (int i = 0; i < this.i_3.length; i++) {
          b_2 element = this.i_3[i];
          if (element != null) {
            output.writeMessage(5, element);
          }
        }
      }
      if (this.j != null && this.j.length > 0) {
        for (int i = 0; i < this.j.length; i++) {
          r element = this.j[i];
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (this.k != null && this.k.length > 0) {
        for (int i = 0; i < this.k.length; i++) {
          g element = this.k[i];
          if (element != null) {
            output.writeMessage(7, element);
          }
        }
      }
      if (this.l_2 != null) {
        output.writeMessage(8, this.l_2);
      }
      if (this.m != null) {
        output.writeMessage(9, this.m);
      }
      // Each value is written with its own tag 80, not as a packed block. The reader still accepts
      // the packed tag 82.
      if (this.f != null && this.f.length > 0) {
        for (int i = 0; i < this.f.length; i++) {
          // For f = {1, 2} this emits tag 80, 1, tag 80, 2: four bytes, matching the 2 value bytes
          // plus 2 tag bytes counted in the size.
          output.writeInt32(10, this.f[i]);
        }
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        for (int i = 0; i < this.g_3.length; i++) {
          output.writeInt32(11, this.g_3[i]);
        }
      }
      if (!this.n.equals("")) {
        // Field 12 comes after the int lists, keeping number order.
        output.writeString(12, this.n);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.c.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.c);
      }
      if (!this.d.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.d);
      }
      if (this.e != null && this.e.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (String element : this.e) {
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += 1 * dataCount;
      }
      if (this.h != null && this.h.length > 0) {
        for (int i = 0; i < this.h.length; i++) {
          a element = this.h[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
          }
        }
      }
      if (this.i_3 != null && this.i_3.length > 0) {
        for (int i = 0; i < this.i_3.length; i++) {
          b_2 element = this.i_3[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, element);
          }
        }
      }
      if (this.j != null && this.j.length > 0) {
        for (int i = 0; i < this.j.length; i++) {
          r element = this.j[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (this.k != null && this.k.length > 0) {
        for (int i = 0; i < this.k.length; i++) {
          g element = this.k[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, element);
          }
        }
      }
      if (this.l_2 != null) {
        // A present but empty FileOptions still counts. With h at its default 1 skipped, its own
        // size is 0, so it adds 2.
        size += CodedOutputByteBufferNano.computeMessageSize(8, this.l_2);
      }
      if (this.m != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.m);
      }
      if (this.f != null && this.f.length > 0) {
        int dataSize = 0;
        for (int i = 0; i < this.f.length; i++) {
          dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.f[i]);
        }
        size += dataSize;
        // The one tag byte per value matches the unpacked write above, because tags 80 and 88 both
        // fit in one byte.
        size += 1 * this.f.length;
      }
      if (this.g_3 != null && this.g_3.length > 0) {
        int dataSize = 0;
        for (int i = 0; i < this.g_3.length; i++) {
          dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.g_3[i]);
        }
        size += dataSize;
        // For g_3 = {-1}: 10 value bytes plus 1 tag byte, 11 in all.
        size += 1 * this.g_3.length;
      }
      if (!this.n.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, this.n);
      }
      return size;
    }

    @Override
    public i mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.c = input.readString();
            break;
          }
          case 18: {
            this.d = input.readString();
            break;
          }
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.e == null ? 0 : this.e.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.e, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            this.e = newArray;
            break;
          }
          case 34: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = this.h == null ? 0 : this.h.length;
            a[] newArray = new a[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.h, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new a();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new a();
            input.readMessage(newArray[i]);
            this.h = newArray;
            break;
          }
          case 42: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
            int i = this.i_3 == null ? 0 : this.i_3.length;
            b_2[] newArray = new b_2[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.i_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new b_2();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new b_2();
            input.readMessage(newArray[i]);
            this.i_3 = newArray;
            break;
          }
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = this.j == null ? 0 : this.j.length;
            r[] newArray = new r[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.j, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new r();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new r();
            input.readMessage(newArray[i]);
            this.j = newArray;
            break;
          }
          case 58: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
            int i = this.k == null ? 0 : this.k.length;
            g[] newArray = new g[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.k, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new g();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new g();
            input.readMessage(newArray[i]);
            this.k = newArray;
            break;
          }
          case 66: {
            if (this.l_2 == null) {
              // A repeated tag 66 merges into one FileOptions.
              this.l_2 = new FileOptions();
            }
            input.readMessage(this.l_2);
            break;
          }
          case 74: {
            if (this.m == null) {
              // A repeated tag 74 merges into one t, appending to its element list.
              this.m = new t();
            }
            input.readMessage(this.m);
            break;
          }
          // 80 = 10 << 3 | 0, unpacked. Tag 82 just below is the packed form of the same field,
          // and both append to f.
          case 80: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 80);
            int i = this.f == null ? 0 : this.f.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.f, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt32();
              input.readTag();
            }
            newArray[i] = input.readInt32();
            this.f = newArray;
            break;
          }
          case 82: {
            // packed: count the values first, then rewind and read them
            int limit = input.pushLimit(input.readRawVarint32());
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt32();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.f == null ? 0 : this.f.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.f, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt32();
            }
            this.f = newArray;
            input.popLimit(limit);
            break;
          }
          // 88 = 11 << 3 | 0, unpacked. Tag 90 is the packed form of the same field, and both
          // append to g_3.
          case 88: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 88);
            int i = this.g_3 == null ? 0 : this.g_3.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.g_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readInt32();
              input.readTag();
            }
            newArray[i] = input.readInt32();
            this.g_3 = newArray;
            break;
          }
          case 90: {
            int limit = input.pushLimit(input.readRawVarint32());
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readInt32();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = this.g_3 == null ? 0 : this.g_3.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.g_3, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readInt32();
            }
            this.g_3 = newArray;
            input.popLimit(limit);
            break;
          }
          case 98: {
            // 98 = 12 << 3 | 2.
            this.n = input.readString();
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

    public static i a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new i(), data);
    }

    public static i b(CodedInputByteBufferNano input)
        throws IOException {
      return new i().mergeFrom(input);
    }
  }

  /**
   * A wrapper holding a repeated i at field 1.
   */
  final class j extends
      ExtendableMessageNano<j> {

    private static volatile j[] d;

    /**
     * An empty {@link j} array.
     */
    public static j[] e() {
      if (d == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (d == null) {
            d = new j[0];
          }
        }
      }
      return d;
    }

    /**
     * Repeated i at field 1, the only field; no other message in this file contains j.
     */
    public i[] c;

    public j() {
      d();
    }

    public j d() {
      c = i.e();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.c != null && this.c.length > 0) {
        for (int index = 0; index < this.c.length; index++) {
          i element = this.c[index];
          if (element != null) {
            // Each i goes out with tag 10 and its cached length.
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.c != null && this.c.length > 0) {
        for (int index = 0; index < this.c.length; index++) {
          i element = this.c[index];
          if (element != null) {
            // An i holding only c = "ab" has own size 4, so it adds 1 + 1 + 4 = 6.
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public j mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Tag 10 is field 1 with wire type 2. Parsed elements are appended after any elements
            // already in c.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int index = this.c == null ? 0 : this.c.length;
            i[] newArray = new i[index + arrayLength];
            if (index != 0) {
              System.arraycopy(this.c, 0, newArray, 0, index);
            }
            for (; index < newArray.length - 1; index++) {
              newArray[index] = new i();
              input.readMessage(newArray[index]);
              input.readTag();
            }
            newArray[index] = new i();
            input.readMessage(newArray[index]);
            this.c = newArray;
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

    public static j a(byte[] data)
        throws InvalidProtocolBufferNanoException {
      // Parsing a whole j builds every nested i, a, g and option message through the chain of
      // mergeFrom calls.
      return MessageNano.mergeFrom(new j(), data);
    }

    public static j b(CodedInputByteBufferNano input)
        throws IOException {
      return new j().mergeFrom(input);
    }
  }
}
