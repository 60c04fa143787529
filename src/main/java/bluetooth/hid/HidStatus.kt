/*
 * Two HID connection states with fixed codes: connected 1, disconnected 0.
 */
package bluetooth.hid

sealed class HidStatus(val status: Int) {
    class HidConnect : HidStatus(1)

    class HidDisconnect : HidStatus(0)
}
