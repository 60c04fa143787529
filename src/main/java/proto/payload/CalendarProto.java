/*
 * Defines three protobuf-nano messages for page data and hand-codes their wire encoding. Page
 * holds flat scalar fields, Page.PageList holds a repeated field of Page, and PageRequest holds
 * one of a Page or a PageList in a single slot tagged by payloadCase. Each message follows the
 * same cycle: clear() sets defaults, writeTo and computeSerializedSize emit and count the same
 * fields in the same order, and mergeFrom reads tags until tag 0, so parseFrom on a fresh instance
 * decodes a whole buffer. Nested messages are written length-prefixed, so an outer writeTo depends
 * on the inner computeSerializedSize.
 */
package proto.payload;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public interface CalendarProto {
/**
 * Flat message with seven scalar fields numbered 1 to 7. writeTo emits every one of them even at
 * its default, so an all-default Page still encodes to a non-empty buffer, for example two bytes
 * for an empty title.
 */
final class Page extends com.google.protobuf.nano.ExtendableMessageNano<Page> {
      private static volatile Page[] _emptyArray;
      /**
       * Returns one shared zero-length array per class. The volatile field plus the second null
       * check inside the lock mean concurrent first callers all receive the same instance.
       */
      public static Page[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (
                      com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new Page[0];
                  }
              }
          }
          return _emptyArray;
      }

      public String title;
      public String url;
      public String summary;
      /**
       * width and height are written as unsigned varints, so a negative value takes five bytes on
       * the wire and reads back as the same int bits.
       */
      public int width;
      public int height;
      public boolean visible;
      /**
       * ageSeconds uses int32 encoding, so a negative value is sign-extended to a ten-byte varint,
       * unlike the unsigned width and height.
       */
      public int ageSeconds;

      public Page() {
        clear();
      }
      /**
       * Resets every field to its proto default, drops stored unknown fields and marks the cached
       * size invalid with -1 so the next size query recomputes. The constructor relies on it, and
       * callers can use it to reuse an instance before another mergeFrom.
       */
      public Page clear() {
        title = "";
        url = "";
        summary = "";
        width = 0;
        height = 0;
        visible = false;
        ageSeconds = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      /**
       * Writes fields in ascending field number, then super.writeTo appends any unknown fields
       * kept from parsing, so a parsed Page re-emits data this class does not model.
       */
      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, this.title);
        output.writeString(2, this.url);
        output.writeString(3, this.summary);
        output.writeUInt32(4, this.width);
        output.writeUInt32(5, this.height);
        output.writeBool(6, this.visible);
        output.writeInt32(7, this.ageSeconds);
        super.writeTo(output);
      }

      /**
       * Must mirror writeTo field for field. The total becomes the length prefix when a Page is
       * nested in PageList or PageRequest, and a mismatch would corrupt the outer message.
       */
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
          size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
          size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
          size += CodedOutputByteBufferNano.computeStringSize(3, this.summary);
          size += CodedOutputByteBufferNano.computeUInt32Size(4, this.width);
          size += CodedOutputByteBufferNano.computeUInt32Size(5, this.height);
          size += CodedOutputByteBufferNano.computeBoolSize(6, this.visible);
          size += CodedOutputByteBufferNano.computeInt32Size(7, this.ageSeconds);
        return size;
      }

      @Override
      public Page mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
        // Each tag packs field number and wire type as number*8 + type. For example, title is
        // field 1 with length-delimited type 2, giving 10, and visible is field 6 with varint type
        // 0, giving 48.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input is exhausted or its current limit has been reached, which ends
            // the merge.
            case 0:
              return this;
            default: {
              // storeUnknownField keeps an unrecognized field in unknownFieldData and skips its
              // bytes. It returns false for an end-group tag, which also stops the loop.
              if (!storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            // A field that appears more than once in the input keeps its last value, because each
            // case simply overwrites the field.
            case 10: {
              this.title = input.readString();
              break;
            }
            case 18: {
              this.url = input.readString();
              break;
            }
            case 26: {
              this.summary = input.readString();
              break;
            }
            case 32: {
              this.width = input.readUInt32();
              break;
            }
            case 40: {
              this.height = input.readUInt32();
              break;
            }
            case 48: {
              this.visible = input.readBool();
              break;
            }
            case 56: {
              this.ageSeconds = input.readInt32();
              break;
            }
          }
        }
      }

      /**
       * Decodes a complete buffer into a fresh Page, so fields absent from the buffer keep the
       * defaults set by the constructor.
       */
      public static Page parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new Page(), data);
        }

      /**
       * Reads from the stream's current position until tag 0 or an end-group tag, so the caller
       * must set any limit on the stream beforehand.
       */
      public static Page parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new Page().mergeFrom(input);
      }

  /**
   * Wraps a repeated Page as field number 1. pages starts as the shared empty array rather than
   * null, while writeTo and the size count still tolerate a null array or null elements by
   * skipping them.
   */
  public static final class PageList extends
          com.google.protobuf.nano.ExtendableMessageNano<PageList> {
      private static volatile PageList[] _emptyArray;
      public static PageList[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (
                      com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new PageList[0];
                  }
              }
          }
          return _emptyArray;
      }

      public Page[] pages;

      public PageList() {
          clear();
      }
      /**
       * The shared empty array is never written into, because mergeFrom always allocates a new
       * array before storing pages.
       */
      public PageList clear() {
          pages = Page.emptyArray();
          unknownFieldData = null;
          cachedSize = -1;
          return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
          if (this.pages != null && this.pages.length > 0) {
              for (int i = 0; i < this.pages.length; i++) {
                  Page element = this.pages[i];
                  if (element != null) {
                      output.writeMessage(1, element);
                  }
              }
          }
          super.writeTo(output);
      }

      /**
       * Adds one length-prefixed entry per non-null element, matching exactly the elements that
       * writeTo emits.
       */
      @Override
      protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          if (this.pages != null && this.pages.length > 0) {
              for (int i = 0; i < this.pages.length; i++) {
                  Page element = this.pages[i];
                  if (element != null) {
                      size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                  }
              }
          }
          return size;
      }

      @Override
      public PageList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
                  // Grows the array once per run of consecutive tag-10 entries instead of once per
                  // entry. A later, non-adjacent run grows it again, so pages from every run are
                  // kept in input order.
                  case 10: {
                      // Counts the consecutive entries with this tag and appends them to the existing array
                      int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                      // Example: with 2 pages already held and 3 consecutive entries ahead,
                      // arrayLength is 3 and newArray has 5 slots. The first 2 slots are copied
                      // from pages, and slots 2 to 4 are then filled from the input.
                      int i = this.pages == null ? 0 : this.pages.length;
                      Page[] newArray = new Page[i + arrayLength];
                      if (i != 0) {
                          System.arraycopy(this.pages, 0, newArray, 0, i);
                      }
                      // Each entry except the last is followed by reading its next tag, which is
                      // the tag 10 already counted. The last entry's following tag is left for the
                      // outer readTag, so no tag is consumed twice.
                      for (; i < newArray.length - 1; i++) {
                          newArray[i] = new Page();
                          input.readMessage(newArray[i]);
                          input.readTag();
                      }
                      newArray[i] = new Page();
                      input.readMessage(newArray[i]);
                      // pages is replaced only after every entry has decoded, so an exception from
                      // readMessage leaves the old array in place.
                      this.pages = newArray;
                      break;
                  }
              }
          }
      }

      public static PageList parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new PageList(), data);
      }

      public static PageList parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new PageList().mergeFrom(input);
      }
  }
}
/**
 * Oneof-style message: payload holds a Page when payloadCase is PAGE_CASE, a Page.PageList when it
 * is PAGE_LIST_CASE, and null when it is PAYLOAD_NOT_SET. Every accessor checks payloadCase before
 * casting.
 */
final class PageRequest extends
          com.google.protobuf.nano.ExtendableMessageNano<PageRequest> {
      private static volatile PageRequest[] _emptyArray;
      public static PageRequest[] emptyArray() {
          // Lazily initializes the empty array
          if (_emptyArray == null) {
              synchronized (
                      com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                  if (_emptyArray == null) {
                      _emptyArray = new PageRequest[0];
                  }
              }
          }
          return _emptyArray;
      }

      // Holds either a Page or a PageList, selected by payloadCase
      private
      Object payload;
      /**
       * These case values are what payloadCase stores. The separate field numbers 1 and 2 produce
       * the tags 10 and 18 matched in mergeFrom.
       */
      public static final int
              PAYLOAD_NOT_SET = 0, PAGE_CASE = 1, PAGE_LIST_CASE = 2;
      private int payloadCase = 0;

      public static final int PAGE_FIELD_NUMBER = 1;
      public static final int PAGE_LIST_FIELD_NUMBER = 2;

      public PageRequest() {
          clear();
      }
      public PageRequest clear() {
          clearPayload();
          unknownFieldData = null;
          cachedSize = -1;
          return this;
      }
      /**
       * Zeroes the case together with the slot, so hasPage and hasPageList both return false and
       * writeTo emits no payload.
       */
      public PageRequest clearPayload() {
          payloadCase = 0;
          payload = null;
          return this;
      }

      /**
       * At most one branch runs, because payloadCase holds a single value. A request with
       * PAYLOAD_NOT_SET writes only its unknown fields.
       */
      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
          if (payloadCase == PAGE_CASE) {
              output.writeMessage(1, (com.google.protobuf.nano.MessageNano) payload);
          }
          if (payloadCase == PAGE_LIST_CASE) {
              output.writeMessage(2, (com.google.protobuf.nano.MessageNano) payload);
          }
          super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
          int size = super.computeSerializedSize();
          if (payloadCase == PAGE_CASE) {
              size += CodedOutputByteBufferNano.computeMessageSize(1, (com.google.protobuf.nano.MessageNano) payload);
          }
          if (payloadCase == PAGE_LIST_CASE) {
              size += CodedOutputByteBufferNano.computeMessageSize(2, (com.google.protobuf.nano.MessageNano) payload);
          }
          return size;
      }

      @Override
      public PageRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
                  // If a Page is already held, readMessage merges the new bytes into it, so two
                  // field-1 entries combine. Any other prior state, including a held PageList, is
                  // dropped for a fresh Page.
                  case 10: {
                      if (payloadCase != PAGE_CASE) {
                          payload = new Page();
                      }
                      input.readMessage((com.google.protobuf.nano.MessageNano) payload);
                      payloadCase = PAGE_CASE;
                      break;
                  }
                  case 18: {
                      if (payloadCase != PAGE_LIST_CASE) {
                          payload = new Page.PageList();
                      }
                      input.readMessage((com.google.protobuf.nano.MessageNano) payload);
                      payloadCase = PAGE_LIST_CASE;
                      break;
                  }
              }
          }
      }

      /**
       * Rejecting null ensures a set case never pairs with a null payload, which writeTo would
       * otherwise pass to writeMessage. Setting a value replaces whichever branch was held.
       */
      public PageRequest setPageList(Page.PageList value) {
          if (value == null) {
              throw new NullPointerException();
          }
          payloadCase = PAGE_LIST_CASE;
          payload = value;
          return this;
      }

      public PageRequest setPage(Page value) {
          if (value == null) {
              throw new NullPointerException();
          }
          payloadCase = PAGE_CASE;
          payload = value;
          return this;
      }

      public boolean hasPage() {
          return payloadCase == PAGE_CASE;
      }

      /**
       * Returns null whenever payloadCase is not PAGE_CASE, including when a PageList is held.
       */
      public Page getPage() {
          if (payloadCase == PAGE_CASE) {
              return (Page) payload;
          }
          return null;
      }

      public boolean hasPageList() {
          return payloadCase == PAGE_LIST_CASE;
      }

      /**
       * Returns null whenever payloadCase is not PAGE_LIST_CASE, including when a Page is held.
       */
      public Page.PageList getPageList() {
          if (payloadCase == PAGE_LIST_CASE) {
              return (Page.PageList) payload;
          }
          return null;
      }

      public int getPayloadCase() {
          return this.payloadCase;
      }

      /**
       * Decodes a complete buffer. If the buffer carries both fields, the one appearing last
       * decides the final case.
       */
      public static PageRequest parseFrom(byte[] data)
              throws InvalidProtocolBufferNanoException {
          return com.google.protobuf.nano.MessageNano.mergeFrom(new PageRequest(), data);
      }

      public static PageRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws IOException {
          return new PageRequest().mergeFrom(input);
      }
  }
}
