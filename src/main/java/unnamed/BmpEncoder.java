/*
 * Writes an Android Bitmap to a file as an uncompressed 24-bit BMP. saveAsBmp reads all pixels
 * into an int array and sizes a ByteBuffer exactly to the header, the pixel rows and any row
 * padding. It fills the 54-byte header and then the rows, and writes the backing array to the path
 * in one call. needsPadding and the little-endian helpers shortToBytes, intToBytes and intToBytes3
 * feed it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BmpEncoder {

    // 宽度为4的倍数不用补
    public static boolean needsPadding(int width) {
        // True for any width not divisible by 4. Each pixel takes 3 bytes, so w*3 is a multiple of
        // 4 exactly when w is, which makes this match whether a row needs padding.
        return (width % 4) > 0;
    }

    /**
     * Returns false on a null bitmap or path, or when opening or writing the file throws
     * IOException. topDown picks the row order and padding enables the row alignment bytes.
     */
    public static boolean saveAsBmp(Bitmap bitmap, String path, boolean topDown, boolean padding) {
        int paddingCount;
        boolean needsPadding;

        if (bitmap == null)
            return false;

        if (path == null)
            return false;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        byte[] paddingBytes = null;
        // 建议宽度为4字节的整数倍，否则会有一个扭曲效果
        if (padding && (needsPadding = needsPadding(w))) {
            // 根据BMP就是4字节对齐，所以需要判断每行是否4字节整数，不是的话就要补齐
            paddingCount = (4 - (w * 3) % 4) % 4;
            // RGB三个字节表达一个像素，每行 w * 3 字节，补齐到4的倍数
            paddingBytes = new byte[paddingCount];
            // Example: w=5 gives 15 bytes per row, and 15%4=3, so one 0xFF byte pads each row to
            // 16.
            for (int i = 0; i < paddingBytes.length; i++) {
                paddingBytes[i] = (byte) 0xFF;
            }
        } else {
            // Without padding each row is written as exactly w*3 bytes, and the file size computed
            // below drops the padding term.
            needsPadding = false;
            paddingCount = 0;
        }

        // 计算总共有多少个像素
        int wh = w * h;
        // 创建存放每个像素信息的数组(只需要后面的ARGB信息)
        int[] pixArray = new int[wh];
        // 原始数据所占内存+补齐内存+头部信息所占内存 = 图片文件大小
        int imgFileSize = wh * 3 + paddingCount * h + 54;
        // 将数据存放到数组中
        bitmap.getPixels(pixArray, 0, w, 0, 0, w, h);
        // bmp没有压缩， 因此图片宽度 * 图片高度 * 3 = 原始资源大小
        int bmpDataSizeLengh = imgFileSize - 54;
        // 接下里的内存长度就是图片宽度 * 图片高度 * 3 +放入头信息的54个内存(文件头)
        ByteBuffer buffer = ByteBuffer.allocate(imgFileSize);
        // The buffer is allocated to exactly imgFileSize, so the puts below must total that many
        // bytes: 14 file header bytes, 40 info header bytes, then h rows of w*3+paddingCount
        // bytes. array() then returns the whole file image.
        try {
            // BMP 头文件
            // 固定信息BM
            buffer.put((byte) 'B');
            buffer.put((byte) 'M');
            // 源文件大小
            buffer.put(intToBytes(imgFileSize));
            //保留
            buffer.put(shortToBytes((short) 0));
            //保留
            buffer.put(shortToBytes((short) 0));
            //数据由此处开始 (14 + 40 = 54)
            buffer.put(intToBytes(14 + 40));

            // 固定为40
            buffer.put(intToBytes(40));
            // 位图宽度
            buffer.put(intToBytes(w));
            // 位图高度
            buffer.put(intToBytes(h));
            // 固定为1
            buffer.put(shortToBytes((short) 1));
            //1个像素三个字节(RGB) 三字节 24位
            buffer.put(shortToBytes((short) 24));
            //不压缩
            buffer.put(intToBytes(0));
            //图象数据的大小
            buffer.put(intToBytes(bmpDataSizeLengh));
            //可忽略（水平分辨率)
            buffer.put(intToBytes(0));
            //可忽略（垂直分辨率）
            buffer.put(intToBytes(0));
            //真彩色 0
            buffer.put(intToBytes(0));
            //真彩色 0
            buffer.put(intToBytes(0));

            //按照BMP要求默认倒序排列（自下而上），topDown时自上而下， 写入RGB数据
            if (!topDown) {
                // Bottom-up order: for h=2, w=3 the first pass (y=2) writes pixArray[3..5], the
                // last source row, then y=1 writes pixArray[0..2].
                for (int y = h; y > 0; y--) {
                    for (int x = (y - 1) * w; x < y * w; x++) {
                        int pixel = pixArray[x];
                        // intToBytes3 keeps the low three bytes of the ARGB int in little-endian
                        // order, giving blue, green, red as 24-bit BMP stores them; alpha is
                        // dropped.
                        buffer.put(intToBytes3(pixel));
                    }
                    // 填充对齐数组
                    if (needsPadding && padding) {
                        // paddingBytes is non-null here because needsPadding can only be true when
                        // the padding branch created it.
                        buffer.put(paddingBytes);
                    }
                }
            } else {
                // Top-down order writes rows in the same order getPixels filled them; the header
                // height stays positive in both branches.
                for (int y = 0; y < h; y++) {
                    int offset = y * w;
                    for (int x = 0; x < w; x++) {
                        int i = offset + x;
                        int pixel = pixArray[i];
                        buffer.put(intToBytes3(pixel));
                    }
                    // 填充对齐数组
                    if (needsPadding && padding) {
                        buffer.put(paddingBytes);
                    }
                }
            }

            // 写入文件
            FileOutputStream outputStream = new FileOutputStream(path);
            outputStream.write(buffer.array());
            outputStream.close();
            return true;
        } catch (IOException e) {
            // Only IOException is caught, and it makes the method fall through to return false.
            e.printStackTrace();
        }
        return false;
    }

    // 将short转为低字节在前，高字节在后的byte数组
    public static byte[] shortToBytes(short n) {
        // Keeps two bytes, low byte first, e.g. 40 becomes {0x28, 0x00}.
        byte[] b = new byte[2];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n >> 8) & 0xff);
        return b;
    }

    // 转为低字节在前，高字节在后的byte数组
    public static byte[] intToBytes3(int n) {
        // Bits above 24 are discarded, so a value 0xAARRGGBB yields {BB, GG, RR}.
        byte[] b = new byte[3];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n >> 8) & 0xff);
        b[2] = (byte) ((n >> 16) & 0xff);
        return b;
    }

    // 将int转为低字节在前，高字节在后的byte数组
    public static byte[] intToBytes(int n) {
        // Produces four little-endian bytes as the BMP header fields require, e.g. 54 becomes
        // {0x36, 0, 0, 0}.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n >> 8) & 0xff);
        b[2] = (byte) ((n >> 16) & 0xff);
        b[3] = (byte) ((n >> 24) & 0xff);
        return b;
    }
}
