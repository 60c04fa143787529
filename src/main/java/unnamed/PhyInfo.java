/*
 * Pairs transmit and receive PHY codes. The no-argument constructor sets both to 0, and toString
 * prints values such as {txPhy=1, rxPhy=2}.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * PHY射频解调模式
 */
public class PhyInfo {
    public int txPhy;
    public int rxPhy;

    public PhyInfo() {
        this.txPhy = 0;
        this.rxPhy = 0;
    }

    public PhyInfo(int txPhy, int rxPhy) {
        this.txPhy = txPhy;
        this.rxPhy = rxPhy;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "txPhy=" + txPhy +
                ", rxPhy=" + rxPhy +
                '}';
    }
}
