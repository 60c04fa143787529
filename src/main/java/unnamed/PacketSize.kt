/*
 * Wraps a ChannelConfig as mtu; toString labels it ChannelOptions.
 */
package unnamed

data class PacketSize(val mtu: ChannelConfig) {
    override fun toString(): String = "ChannelOptions(mtu=$mtu)"
}
