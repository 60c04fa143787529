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
 * Watch face messages.
 */
public interface WatchFaceProto {
    /**
     * One watch face as the band lists it.
     */
    public static final class WatchFaceItem extends ExtendableMessageNano<WatchFaceItem> {
        private static volatile WatchFaceItem[] emptyArray;
        public String id;
        public String name;
        public boolean isCurrent;
        public boolean canRemove;
        public long versionCode;
        public boolean canEdit;
        public String backgroundColor;
        public String backgroundImage;
        public int[] dataList;
        public String style;

        public static WatchFaceItem[] emptyArray() {
            if (emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArray == null) {
                        emptyArray = new WatchFaceItem[0];
                    }
                }
            }
            return emptyArray;
        }

        public WatchFaceItem() {
            clear();
        }

        public WatchFaceItem clear() {
            id = "";
            name = "";
            isCurrent = false;
            canRemove = false;
            versionCode = 0L;
            canEdit = false;
            backgroundColor = "";
            backgroundImage = "";
            dataList = WireFormatNano.EMPTY_INT_ARRAY;
            style = "";
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (id != null && !id.equals("")) { output.writeString(1, id); }
            if (name != null && !name.equals("")) { output.writeString(2, name); }
            if (isCurrent) { output.writeBool(3, isCurrent); }
            if (canRemove) { output.writeBool(4, canRemove); }
            if (versionCode != 0L) { output.writeInt64(5, versionCode); }
            if (canEdit) { output.writeBool(6, canEdit); }
            if (backgroundColor != null && !backgroundColor.equals("")) { output.writeString(7, backgroundColor); }
            if (backgroundImage != null && !backgroundImage.equals("")) { output.writeString(8, backgroundImage); }
            if (dataList != null) { for (int e : dataList) { output.writeInt32(9, e); } }
            if (style != null && !style.equals("")) { output.writeString(10, style); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != null && !id.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, id); }
            if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, name); }
            if (isCurrent) { size += CodedOutputByteBufferNano.computeBoolSize(3, isCurrent); }
            if (canRemove) { size += CodedOutputByteBufferNano.computeBoolSize(4, canRemove); }
            if (versionCode != 0L) { size += CodedOutputByteBufferNano.computeInt64Size(5, versionCode); }
            if (canEdit) { size += CodedOutputByteBufferNano.computeBoolSize(6, canEdit); }
            if (backgroundColor != null && !backgroundColor.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(7, backgroundColor); }
            if (backgroundImage != null && !backgroundImage.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(8, backgroundImage); }
            if (dataList != null) { for (int e : dataList) { size += CodedOutputByteBufferNano.computeInt32Size(9, e); } }
            if (style != null && !style.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(10, style); }
            return size;
        }

        @Override
        public WatchFaceItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        id = input.readString();
                        break;
                    case 18:
                        name = input.readString();
                        break;
                    case 24:
                        isCurrent = input.readBool();
                        break;
                    case 32:
                        canRemove = input.readBool();
                        break;
                    case 40:
                        versionCode = input.readInt64();
                        break;
                    case 48:
                        canEdit = input.readBool();
                        break;
                    case 58:
                        backgroundColor = input.readString();
                        break;
                    case 66:
                        backgroundImage = input.readString();
                        break;
                    case 72: {
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 72);
                        int old = dataList == null ? 0 : dataList.length;
                        int[] grown = new int[old + count];
                        if (old != 0) { System.arraycopy(dataList, 0, grown, 0, old); }
                        for (int j = old; j < grown.length - 1; j++) { grown[j] = input.readInt32(); input.readTag(); }
                        grown[grown.length - 1] = input.readInt32();
                        dataList = grown;
                        break;
                    }
                    case 74: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        int start = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) { input.readInt32(); count++; }
                        input.rewindToPosition(start);
                        int old = dataList == null ? 0 : dataList.length;
                        int[] grown = new int[old + count];
                        if (old != 0) { System.arraycopy(dataList, 0, grown, 0, old); }
                        for (int j = old; j < grown.length; j++) { grown[j] = input.readInt32(); }
                        dataList = grown;
                        input.popLimit(limit);
                        break;
                    }
                    case 82:
                        style = input.readString();
                        break;
                    default:
                        if (!storeUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static WatchFaceItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatchFaceItem(), data);
        }
    }
}
