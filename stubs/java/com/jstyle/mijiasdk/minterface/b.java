// Stand-in for the ECG band SDK's packet sequencer (com.jstyle.mijiasdk.minterface.b): a(int) takes
// the sequence number of each received packet. The decoding it fronts is not available, so it
// reports no values to its listener.
package com.jstyle.mijiasdk.minterface;

public class b {

    public interface a {
        void a(int value);
    }

    private final a listener;
    private int sequence = -1;

    public b(a listener) {
        this.listener = listener;
    }

    public void a(int sequence) {
        this.sequence = sequence;
    }
}
