/*
 * Receives bond changes per address; BleBridge sends BOND_NONE, BOND_BONDING or BOND_BONDED.
 */
package app.bluetooth.core;

public interface BondStateListener {
    public void onBondStateChanged(String mac, int bondState);
}
