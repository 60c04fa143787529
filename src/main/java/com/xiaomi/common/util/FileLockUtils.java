/*
 * Reads, writes and copies whole files under a java.nio file lock from tryLock, which polls until
 * a lock is granted or the wait budget runs out. Each public method opens a RandomAccessFile,
 * locks its channel, transfers the data, releases the lock and closes the channel and file.
 * Timeouts and I/O errors are logged and end as a skipped write or a null read, not an exception.
 */
package com.xiaomi.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;

/**
 * 带文件锁的文件读写
 *
 * <p>所有参数都没有校验，请确保调用方没有空指针问题</p>
 * <p>对任何一个操作文件，发生异常都会记录异常，可能会出现失败，但是不会有崩溃</p>
 */
public class FileLockUtils {
    private static final String MODE_READ_WRITE = "rw";
    private static final String MODE_READ = "r";
    private static final String TAG = "FileLockingUtil";

    /**
     * 获取锁，超时返回 null
     */
    private static FileLock tryLock(FileChannel fileChannel, long maxWaitTime) {
        // maxWaitTime is in milliseconds; zero or less times out before any lock attempt.
        long currentWaitTime = 0;
        FileLock lock = null;
        while (lock == null) {
            if (currentWaitTime >= maxWaitTime) {
                Log.w(TAG, "wait timeout");
                return null;
            }
            try {
                // An exclusive lock over the whole file is taken on "rw" channels and a shared one
                // on "r" channels. A lock already held in this process throws, and that ends up as null.
                try {
                    lock = fileChannel.tryLock(0, Long.MAX_VALUE, false);
                } catch (NonWritableChannelException e) {
                    lock = fileChannel.tryLock(0, Long.MAX_VALUE, true);
                }
                if (lock == null) {
                    Log.w(TAG, "file lock and wait");
                    // Sleeps at most 100 ms a round and never past the budget: with 250 the waits
                    // are 100, 100 and 50, then the next check times out.
                    long tryInternalTime = maxWaitTime - currentWaitTime;
                    if (tryInternalTime > 100) {
                        tryInternalTime = 100;
                    }
                    Thread.sleep(tryInternalTime);
                    currentWaitTime += tryInternalTime;
                }
            } catch (Exception e) {
                // An interrupted sleep also lands here and ends the wait with null.
                Log.w(TAG, "waitFileLock", e);
                return null;
            }
        }
        return lock;
    }

    /**
     * 拷贝文件
     *
     * @param maxWaitTime 尝试获取锁的超时时间
     */
    public static void copyFile(File srcFile, File destFile, long maxWaitTime) {
        FileInputStream srcInput = null;
        try {
            srcInput = new FileInputStream(srcFile);
            // Mode "rw" creates the destination when absent, so a lock timeout can leave a new
            // empty file; an existing one is left as it was.
            RandomAccessFile destRaf = new RandomAccessFile(destFile, MODE_READ_WRITE);
            FileChannel fileChannel = destRaf.getChannel();
            FileLock lock = tryLock(fileChannel, maxWaitTime);

            if (lock != null) {
                byte[] buff = new byte[1024];
                int n;
                while ((n = srcInput.read(buff)) != -1) {
                    // Writes start at offset 0; the file is then truncated to the copied length.
                    destRaf.write(buff, 0, n);
                }
                destRaf.setLength(destRaf.getFilePointer());
                lock.release();
            }

            fileChannel.close();
            destRaf.close();
        } catch (FileNotFoundException e3) {
            Log.w(TAG, "copyFile", e3);
        } catch (IOException e4) {
            Log.w(TAG, "copyFile", e4);
        } finally {
            CloseUtils.closeQuietly(srcInput);
        }
    }

    /**
     * 写文件
     */
    public static void writeFile(byte[] b, File file, long maxWaitTime) {
        try {
            // On a lock timeout the file keeps its content, apart from being created when missing.
            RandomAccessFile raf = new RandomAccessFile(file, MODE_READ_WRITE);
            FileChannel fileChannel = raf.getChannel();
            FileLock lock = tryLock(fileChannel, maxWaitTime);
            if (lock != null) {
                // Same as copyFile: writes from offset 0, then truncates to the written length.
                raf.write(b);
                raf.setLength(b.length);
                lock.release();
            }

            fileChannel.close();
            raf.close();
        } catch (FileNotFoundException e1) {
            Log.w(TAG, "writeFile", e1);
        } catch (IOException e2) {
            Log.w(TAG, "writeFile", e2);
        }
    }

    /**
     * 读取某个文件
     *
     * @return 出现文件异常或获取锁超时时，返回 null
     */
    public static byte[] readFile(File file, long maxWaitTime) {
        try {
            // A missing file throws FileNotFoundException here, which is logged and turned into
            // null.
            RandomAccessFile raf = new RandomAccessFile(file, MODE_READ);
            FileChannel fileChannel = raf.getChannel();
            FileLock lock = tryLock(fileChannel, maxWaitTime);
            byte[] result = null;
            if (lock != null) {
                // Reads the whole file into one array sized from its current length.
                result = new byte[(int) raf.length()];
                raf.readFully(result);
                lock.release();
            }
            fileChannel.close();
            raf.close();
            // An empty file gives a zero-length array, not null, so it stays distinct from a
            // failed read.
            return result;
        } catch (FileNotFoundException e) {
            Log.w(TAG, "readFileWithLock", e);
        } catch (IOException e) {
            Log.w(TAG, "readFileWithLock", e);
        }
        return null;
    }

}
