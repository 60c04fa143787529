/*
 * The single file kind, passed through to the data layer's sendFile.
 */
package com.xiaomi.wear.datatransfer.data;

/**
 * Kinds of file sent to the watch.
 */
public enum TransferFileType {
    WatchFaceWallPaper
}
