/*
 * Defines an options message that protobuf nano carries as an extension on four descriptor option
 * types, together with int constants that name the accepted enum values. NanoPbOptions gets its
 * defaults from clear. writeTo and computeSerializedSize emit a field only when it differs from
 * its default, so both must test identical conditions or the cached size will not match the bytes
 * written. mergeFrom reads tags in any order, keeps only the listed enum values, and passes every
 * other tag to storeUnknownField. The four Extension constants share one tag, so the same
 * NanoPbOptions bytes serve file, message, enum and field options.
 */
package proto.payload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.Extension;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Acts only as a namespace: its int constants and Extension fields are implicitly public static
 * final, and the nested class is implicitly public static.
 */
public interface NanoPbExtensions {

  // Values accepted for NanoPbOptions.fieldKind (field 3)
  int FIELD_KIND_DEFAULT = 0;
  /**
   * Values 0 through 5 are exactly the set that the tag 24 branch of mergeFrom stores; any other
   * number read from the wire leaves fieldKind unchanged.
   */
  int FIELD_KIND_CALLBACK = 1;
  int FIELD_KIND_STATIC = 2;
  int FIELD_KIND_IGNORE = 3;
  int FIELD_KIND_POINTER = 4;
  int FIELD_KIND_INLINE = 5;

  // Values accepted for NanoPbOptions.allocType (field 7)
  int LENGTH_NONE = 0;
  /**
   * Unlike the other groups, these values are bit widths rather than a run from 0, and mergeFrom
   * accepts exactly 0, 8, 16, 32 and 64 for tag 56.
   */
  int LENGTH_8 = 8;
  int LENGTH_16 = 16;
  int LENGTH_32 = 32;
  int LENGTH_64 = 64;

  // Values accepted for NanoPbOptions.intSize (field 17)
  int INT_SIZE_AUTO = 0;
  /**
   * Parsing keeps only 0, 1 and 2 for tag 136, so a larger intSize never comes from mergeFrom,
   * though writeTo still emits one that was assigned directly.
   */
  int INT_SIZE_8 = 1;
  int INT_SIZE_16 = 2;

  // Values accepted for NanoPbOptions.sizeOfCharArray (field 20)
  int SIZE_NONE = 0;
  /**
   * mergeFrom accepts 0, 1, 2, 4 and 8 for tag 160; a value such as 3 is read and dropped.
   */
  int SIZE_1 = 1;
  int SIZE_2 = 2;
  int SIZE_4 = 4;
  int SIZE_8 = 8;

  /**
   * Mutable message with public fields that callers assign before serializing; nothing in this
   * class checks assignments against the constant sets above.
   */
  final class NanoPbOptions
          extends ExtendableMessageNano<NanoPbOptions> {
    /**
     * Int fields default to 0, and 0 is also the value that suppresses them on output, so after a
     * round trip an explicit 0 cannot be told apart from an unset field.
     */
    public int fieldType;
    public int dataType;
    public int arraySize;
    public int allocType;
    public int fieldKind;

    // defaults to true; serialized only when false
    public boolean optional;
    /**
     * Every boolean except optional defaults to false and is written only when true, costing one
     * tag byte plus one value byte.
     */
    public boolean packed;
    public boolean deprecated;
    public boolean sortByTag;
    public boolean fixedLength;

    /**
     * Encoded as uint32 under tag 72, so a negative Java int is written as a large unsigned varint
     * of five bytes, and a parsed value above Integer.MAX_VALUE comes back negative.
     */
    public int maxCount;
    public boolean noDefault;
    public boolean allowEmpty;
    public boolean typeAlias;

    public boolean noUnion;
    public boolean overrideSize;
    public int intSize;

    /**
     * clear sets this to "pb_callback_t", and it is written as field 18 only when it differs from
     * that literal; both serialization methods call equals on it, so it must be non-null when
     * serializing.
     */
    public String callbackType;

    /**
     * Handled like callbackType, but as field 19, compared against "pb_default_field_callback".
     */
    public String defaultCallback;

    public int sizeOfCharArray;

    /**
     * clear puts every field at its default, including optional as true and the two string
     * literals, and sets cachedSize to -1 so the first size query computes afresh.
     */
    public NanoPbOptions() {
      clear();
    }

    /**
     * Merges into a fresh instance through MessageNano.mergeFrom; malformed bytes raise
     * InvalidProtocolBufferNanoException instead of returning a partial message.
     */
    public static NanoPbOptions parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(
                      new NanoPbOptions(), data);
    }

    /**
     * Consumes tags until readTag returns 0 at the end of the available input, so the input must
     * be bounded to this message's bytes.
     */
    public static NanoPbOptions parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
      return new NanoPbOptions()
              .mergeFrom(input);
    }

    /**
     * Shared zero-length array created lazily; volatile makes the assignment inside emptyArray
     * visible to threads that read the field without taking the lock.
     */
    private static volatile NanoPbOptions[] emptyArrayCache;

    public static NanoPbOptions[] emptyArray() {
      // Double-checked locking: the unsynchronized check skips the lock once the array exists, and
      // the second check under InternalNano.LAZY_INIT_LOCK keeps two racing threads from each
      // assigning a new array.
      if (emptyArrayCache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyArrayCache == null) {
            emptyArrayCache = new NanoPbOptions[0];
          }
        }
      }
      return emptyArrayCache;
    }

    /**
     * Starts from the superclass size, which covers stored unknown field data, then adds each
     * field under the same condition writeTo uses; for example, fieldType 5 adds
     * computeInt32Size(1, 5), which is 1 tag byte plus 1 value byte, so 2.
     */
    @Override
    protected int computeSerializedSize() {

      int size = super.computeSerializedSize();
      int fieldTypeValue = fieldType;
      int sizeWithFieldType;
      if (fieldTypeValue != 0) {
        sizeWithFieldType = size + CodedOutputByteBufferNano.computeInt32Size(1, fieldTypeValue);
      } else {
        sizeWithFieldType = size;
      }
      int arraySizeValue = arraySize;
      int sizeWithArraySize;
      if (arraySizeValue != 0) {
        sizeWithArraySize =
                sizeWithFieldType
                        + CodedOutputByteBufferNano.computeInt32Size(
                        2,
                        arraySizeValue);
      } else {
        sizeWithArraySize = sizeWithFieldType;
      }
      int fieldKindValue = fieldKind;

      int sizeWithFieldKind;
      if (fieldKindValue != 0) {
        sizeWithFieldKind =
                sizeWithArraySize
                        + CodedOutputByteBufferNano.computeInt32Size(
                        3,
                        fieldKindValue);
      } else {
        sizeWithFieldKind = sizeWithArraySize;
      }
      boolean optionalValue = optional;
      int sizeWithOptional;
      // The test is inverted because optional defaults to true: only false costs bytes, 2 in total
      // for field 4.
      if (!optionalValue) {
        sizeWithOptional =
                sizeWithFieldKind
                        + CodedOutputByteBufferNano.computeBoolSize(
                        4,
                        optionalValue);
      } else {
        sizeWithOptional = sizeWithFieldKind;
      }
      boolean packedValue = packed;
      int sizeWithPacked;
      if (packedValue) {
        sizeWithPacked =
                sizeWithOptional
                        + CodedOutputByteBufferNano.computeBoolSize(
                        5,
                        packedValue);
      } else {
        sizeWithPacked = sizeWithOptional;
      }
      boolean sortByTagValue = sortByTag;
      int sizeWithSortByTag;
      if (sortByTagValue) {
        sizeWithSortByTag =
                sizeWithPacked
                        + CodedOutputByteBufferNano.computeBoolSize(
                        6,
                        sortByTagValue);
      } else {
        sizeWithSortByTag = sizeWithPacked;
      }
      int allocTypeValue = allocType;

      int sizeWithAllocType;
      if (allocTypeValue != 0) {
        sizeWithAllocType =
                sizeWithSortByTag
                        + CodedOutputByteBufferNano.computeInt32Size(
                        7,
                        allocTypeValue);
      } else {
        sizeWithAllocType = sizeWithSortByTag;
      }
      boolean fixedLengthValue = fixedLength;
      int sizeWithFixedLength;
      if (fixedLengthValue) {
        sizeWithFixedLength =
                sizeWithAllocType
                        + CodedOutputByteBufferNano.computeBoolSize(
                        8,
                        fixedLengthValue);
      } else {
        sizeWithFixedLength = sizeWithAllocType;
      }
      int maxCountValue = maxCount;

      int sizeWithMaxCount;
      if (maxCountValue != 0) {
        // Uses the uint32 size to match writeUInt32 for field 9; the int32 size of a negative
        // maxCount would count ten value bytes where only five are written.
        sizeWithMaxCount =
                sizeWithFixedLength
                        + CodedOutputByteBufferNano.computeUInt32Size(
                        9,
                        maxCountValue);
      } else {
        sizeWithMaxCount = sizeWithFixedLength;
      }
      boolean deprecatedValue = deprecated;
      int sizeWithDeprecated;
      if (deprecatedValue) {
        sizeWithDeprecated =
                sizeWithMaxCount
                        + CodedOutputByteBufferNano.computeBoolSize(
                        10,
                        deprecatedValue);
      } else {
        sizeWithDeprecated = sizeWithMaxCount;
      }
      boolean noDefaultValue = noDefault;
      int sizeWithNoDefault;
      if (noDefaultValue) {
        sizeWithNoDefault =
                sizeWithDeprecated
                        + CodedOutputByteBufferNano.computeBoolSize(
                        11,
                        noDefaultValue);
      } else {
        sizeWithNoDefault = sizeWithDeprecated;
      }
      boolean allowEmptyValue = allowEmpty;
      int sizeWithAllowEmpty;
      if (allowEmptyValue) {
        sizeWithAllowEmpty =
                sizeWithNoDefault
                        + CodedOutputByteBufferNano.computeBoolSize(
                        12,
                        allowEmptyValue);
      } else {
        sizeWithAllowEmpty = sizeWithNoDefault;
      }
      boolean typeAliasValue = typeAlias;
      int sizeWithTypeAlias;
      if (typeAliasValue) {
        sizeWithTypeAlias =
                sizeWithAllowEmpty
                        + CodedOutputByteBufferNano.computeBoolSize(
                        13,
                        typeAliasValue);
      } else {
        sizeWithTypeAlias = sizeWithAllowEmpty;
      }
      int dataTypeValue = dataType;
      int sizeWithDataType;
      if (dataTypeValue != 0) {
        sizeWithDataType =
                sizeWithTypeAlias
                        + CodedOutputByteBufferNano.computeInt32Size(
                        14,
                        dataTypeValue);
      } else {
        sizeWithDataType = sizeWithTypeAlias;
      }
      boolean noUnionValue = noUnion;
      int sizeWithNoUnion;
      if (noUnionValue) {
        sizeWithNoUnion =
                sizeWithDataType
                        + CodedOutputByteBufferNano.computeBoolSize(
                        15,
                        noUnionValue);
      } else {
        sizeWithNoUnion = sizeWithDataType;
      }
      boolean overrideSizeValue = overrideSize;
      int sizeWithOverrideSize;
      if (overrideSizeValue) {
        sizeWithOverrideSize =
                sizeWithNoUnion
                        + CodedOutputByteBufferNano.computeBoolSize(
                        16,
                        overrideSizeValue);
      } else {
        sizeWithOverrideSize = sizeWithNoUnion;
      }
      int intSizeValue = intSize;
      int runningSize;
      if (intSizeValue != 0) {
        runningSize =
                sizeWithOverrideSize
                        + CodedOutputByteBufferNano.computeInt32Size(
                        17,
                        intSizeValue);
      } else {
        runningSize = sizeWithOverrideSize;
      }
      // Fields 18 and 19 are compared with the same literals that clear assigns; each adds a tag
      // byte, a length varint and the UTF-8 byte count, so "abc" adds 1 + 1 + 3 = 5.
      if (!callbackType.equals("pb_callback_t")) {
        runningSize =
                runningSize
                        + CodedOutputByteBufferNano.computeStringSize(
                        18,
                        callbackType);
      }
      if (!defaultCallback.equals("pb_default_field_callback")) {
        runningSize =
                runningSize
                        + CodedOutputByteBufferNano.computeStringSize(
                        19,
                        defaultCallback);
      }
      int sizeOfCharArrayValue = sizeOfCharArray;
      int totalSize;
      if (sizeOfCharArrayValue != 0) {
        totalSize =
                runningSize
                        + CodedOutputByteBufferNano.computeInt32Size(
                        20,
                        sizeOfCharArrayValue);
      } else {
        totalSize = runningSize;
      }
      // MessageNano caches this result in cachedSize, and it must equal the byte count writeTo
      // produces or an enclosing length prefix will be wrong.
      return totalSize;
    }

    /**
     * Each tag is the field number shifted left three bits, ORed with the wire type: 8 is field 1
     * as a varint, 146 is field 18 length-delimited (18*8 + 2), and 160 is field 20 as a varint. A
     * field that repeats simply overwrites the earlier value.
     */
    @Override
    public NanoPbOptions mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
      for (; ; ) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the input, which ends the merge normally.
          case 0:
            return this;
          case 8:
            fieldType = input.readInt32();
            break;
          case 16:
            arraySize = input.readInt32();
            break;
          case 24:
            // Enum-typed fields are range checked: a value outside 0..5 is consumed and then
            // discarded, not kept as unknown data, so fieldKind keeps whatever it held before.
            int fieldKindValue = input.readInt32();
            switch (fieldKindValue) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
                fieldKind = fieldKindValue;
                break;
              default:
                break;
            }
            break;
          case 32:
            // A message without tag 32 leaves optional as it was, which is true on a fresh or
            // cleared instance but may be false when merging into a reused one.
            optional = input.readBool();
            break;
          case 40:
            packed = input.readBool();
            break;
          case 48:
            sortByTag = input.readBool();
            break;
          case 56:
            // Accepts only the LENGTH_ widths; for example, 24 is consumed and ignored.
            int allocTypeValue = input.readInt32();
            switch (allocTypeValue) {
              case 0:
              case 8:
              case 16:
              case 32:
              case 64:
                allocType = allocTypeValue;
                break;
              default:
                break;
            }
            break;
          case 64:
            fixedLength = input.readBool();
            break;
          case 72:
            maxCount = input.readUInt32();
            break;
          case 80:
            deprecated = input.readBool();
            break;
          case 88:
            noDefault = input.readBool();
            break;
          case 96:
            allowEmpty = input.readBool();
            break;
          case 104:
            typeAlias = input.readBool();
            break;
          case 112:
            dataType = input.readInt32();
            break;
          case 120:
            noUnion = input.readBool();
            break;
          case 128:
            overrideSize = input.readBool();
            break;
          case 136:
            // Only 0, 1 and 2 are stored, matching the three INT_SIZE constants.
            int intSizeValue = input.readInt32();
            switch (intSizeValue) {
              case 0:
              case 1:
              case 2:
                intSize = intSizeValue;
                break;
              default:
                break;
            }
            break;
          case 146:
            // Replaces the default literal with the decoded UTF-8 string, so a later writeTo emits
            // field 18 unless the text equals that default.
            callbackType = input.readString();
            break;
          case 154:
            defaultCallback = input.readString();
            break;
          case 160:
            int sizeOfCharArrayValue = input.readInt32();
            switch (sizeOfCharArrayValue) {
              case 0:
              case 1:
              case 2:
              case 4:
              case 8:
                sizeOfCharArray = sizeOfCharArrayValue;
                break;
              default:
                break;
            }
            break;
          default:
            // Unrecognised tags, including extension fields, go to unknownFieldData so that
            // super.writeTo can emit them again; a false return stops parsing and returns what has
            // been merged so far.
            if (!storeUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    /**
     * Writes fields in ascending field-number order, skipping each one that holds its default, and
     * lets the superclass append stored unknown and extension data last.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
      int fieldTypeValue = fieldType;
      if (fieldTypeValue != 0) {
        output.writeInt32(1, fieldTypeValue);
      }
      int arraySizeValue = arraySize;
      if (arraySizeValue != 0) {
        output.writeInt32(2, arraySizeValue);
      }
      int fieldKindValue = fieldKind;
      if (fieldKindValue != 0) {
        output.writeInt32(3, fieldKindValue);
      }
      boolean optionalValue = optional;
      // Mirrors the size check: field 4 is written only when optional is false.
      if (!optionalValue) {
        output.writeBool(4, optionalValue);
      }
      boolean packedValue = packed;
      if (packedValue) {
        output.writeBool(5, packedValue);
      }
      boolean sortByTagValue = sortByTag;
      if (sortByTagValue) {
        output.writeBool(6, sortByTagValue);
      }
      int allocTypeValue = allocType;
      if (allocTypeValue != 0) {
        output.writeInt32(7, allocTypeValue);
      }
      boolean fixedLengthValue = fixedLength;
      if (fixedLengthValue) {
        output.writeBool(8, fixedLengthValue);
      }
      int maxCountValue = maxCount;
      if (maxCountValue != 0) {
        output.writeUInt32(9, maxCountValue);
      }
      boolean deprecatedValue = deprecated;
      if (deprecatedValue) {
        output.writeBool(10, deprecatedValue);
      }
      boolean noDefaultValue = noDefault;
      if (noDefaultValue) {
        output.writeBool(11, noDefaultValue);
      }
      boolean allowEmptyValue = allowEmpty;
      if (allowEmptyValue) {
        output.writeBool(12, allowEmptyValue);
      }
      boolean typeAliasValue = typeAlias;
      if (typeAliasValue) {
        output.writeBool(13, typeAliasValue);
      }
      int dataTypeValue = dataType;
      if (dataTypeValue != 0) {
        output.writeInt32(14, dataTypeValue);
      }
      boolean noUnionValue = noUnion;
      if (noUnionValue) {
        output.writeBool(15, noUnionValue);
      }
      boolean overrideSizeValue = overrideSize;
      if (overrideSizeValue) {
        output.writeBool(16, overrideSizeValue);
      }
      int intSizeValue = intSize;
      if (intSizeValue != 0) {
        output.writeInt32(17, intSizeValue);
      }
      // Uses the same literal comparisons as computeSerializedSize; changing a default in clear
      // means changing both of these checks and the ones in the size method.
      if (!callbackType.equals("pb_callback_t")) {
        output.writeString(18, callbackType);
      }
      if (!defaultCallback.equals("pb_default_field_callback")) {
        output.writeString(19, defaultCallback);
      }
      int sizeOfCharArrayValue = sizeOfCharArray;
      if (sizeOfCharArrayValue != 0) {
        output.writeInt32(20, sizeOfCharArrayValue);
      }
      super.writeTo(output);
    }

    /**
     * Resets the instance in place and returns it for chaining; clearing unknownFieldData also
     * discards any extension values stored on it, and a cachedSize of -1 forces the next size
     * query to recompute.
     */
    public NanoPbOptions clear() {
      fieldType = 0;
      dataType = 0;
      arraySize = 0;
      allocType = 0;
      fieldKind = 0;
      optional = true;
      packed = false;
      deprecated = false;
      sortByTag = false;
      fixedLength = false;
      maxCount = 0;
      noDefault = false;
      allowEmpty = false;
      typeAlias = false;
      noUnion = false;
      overrideSize = false;
      intSize = 0;
      callbackType = "pb_callback_t";
      defaultCallback = "pb_default_field_callback";
      sizeOfCharArray = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
  }

  // Message-typed extension (type 11) with tag 8082, i.e. field 1010, length-delimited
  Extension<com.google.protobuf.nano.DescriptorProtos.FileOptions, NanoPbOptions>
          nanopbFileopt = Extension
          .createMessageTyped(
                  Extension.TYPE_MESSAGE, NanoPbOptions.class, 8082L);

  /**
   * This has the same field number and wire encoding as nanopbFileopt but is registered on a
   * different extendable type. All four extensions must keep tag 8082 together.
   */
  Extension<com.google.protobuf.nano.DescriptorProtos.MessageOptions, NanoPbOptions>
          nanopbMsgopt = Extension
          .createMessageTyped(Extension.TYPE_MESSAGE,
                  NanoPbOptions.class, 8082L);

  /**
   * Registered on EnumOptions under the same tag as the other three, so identical NanoPbOptions
   * bytes decode the same whichever option type carries them.
   */
  Extension<com.google.protobuf.nano.DescriptorProtos.EnumOptions, NanoPbOptions>
          nanopbEnumopt = Extension
          .createMessageTyped(Extension.TYPE_MESSAGE,
                  NanoPbOptions.class, 8082L);

  /**
   * The field-level extension; createMessageTyped with TYPE_MESSAGE makes the library read and
   * write the value as a length-delimited NanoPbOptions submessage.
   */
  Extension<com.google.protobuf.nano.DescriptorProtos.FieldOptions, NanoPbOptions>
          nanopb = Extension.createMessageTyped(
          Extension.TYPE_MESSAGE, NanoPbOptions.class, 8082L);
}
