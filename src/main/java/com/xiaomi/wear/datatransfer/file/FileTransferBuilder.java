package com.xiaomi.wear.datatransfer.file;

import com.google.android.gms.wearable.Node;
import com.xiaomi.wear.datatransfer.data.TransferFileType;

import java.io.File;

/**
 * Stands in for the data-transfer SDK's file sender (closed SDK). Without the Wear OS data layer
 * the channel to the node cannot be opened, so start() reports that error to the callback.
 */
public class FileTransferBuilder {
    /** The channel to the node could not be opened. */
    public static final int ERROR_CHANNEL = 4001;

    private final Node node;
    private File file;
    private TransferFileType fileType;
    private FileTransferCallback callback;

    public FileTransferBuilder(Node node) {
        this.node = node;
    }

    public FileTransferBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public FileTransferBuilder setFileType(TransferFileType fileType) {
        this.fileType = fileType;
        return this;
    }

    public FileTransferBuilder setCallback(FileTransferCallback callback) {
        this.callback = callback;
        return this;
    }

    public FileTransferBuilder build() {
        return this;
    }

    public void start() {
        if (callback != null) {
            callback.onError(file == null || !file.exists() ? 4002 : ERROR_CHANNEL);
        }
    }
}
