/*
 * Collects a node, file, type and callback; start then sends the file through WearNodeManager and
 * reports a code to the callback on the calling thread.
 */
package com.xiaomi.wear.datatransfer.file;

import com.google.android.gms.wearable.Node;
import com.xiaomi.wear.datatransfer.WearNodeManager;
import com.xiaomi.wear.datatransfer.data.TransferFileType;

import java.io.File;

/**
 * Stands in for the data-transfer SDK's file sender (closed SDK): start() sends the file to the
 * node through the Wear OS data layer (WearNodeManager) and reports 0 when it arrived; without the
 * data layer the channel to the node cannot be opened, and start() reports that error.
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

    /**
     * Returns the same instance, so setters called after build still affect start.
     */
    public FileTransferBuilder build() {
        return this;
    }

    public void start() {
        // With no callback set, start returns at once and sends nothing.
        if (callback != null) {
            if (file == null || !file.exists()) {
                // 4002 for a null or missing file, checked before any send.
                callback.onError(4002);
            } else {
                // onError also carries success: 0 when the manager delivered the file, otherwise
                // ERROR_CHANNEL.
                callback.onError(WearNodeManager.getInstance().sendFile(node.getId(), file, fileType) ? 0 : ERROR_CHANNEL);
            }
        }
    }
}
