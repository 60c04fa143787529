package unnamed

/** Outcome of one channel send: whether it was written, and the band's response when awaited. */
class DataSendResponse(val success: Boolean, val data: ByteArray? = null)
