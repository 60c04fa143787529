package com.google.android.clockwork.companion.partnerapi;

import android.os.Binder;
import android.os.IInterface;
import android.os.IBinder;

/**
 * Stand-in for the Wear OS companion partner API (not published in any registry): the listener
 * told how a node removal ended. Names as the project calls them.
 */
public interface d extends IInterface {
    /** The removal of the node failed with the given code. */
    void b(String nodeId, int code);

    /** The node was removed. */
    void r(String nodeId);

    abstract class a extends Binder implements d {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
