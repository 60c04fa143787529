package unnamed

/** Options of a channel: its payload size per packet. */
class ChannelOptions(val mtu: ChannelConfig)
