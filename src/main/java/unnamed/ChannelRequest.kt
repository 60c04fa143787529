package unnamed

class ChannelRequest(val mode: Int, val data: ByteArray, val replyFreq: Int = 16) {
    // start from 0 to 0xff
    val sessionId by lazy {
        // Drawn once, on first read, not at construction.
        requestSessionId()
    }

    fun requestSessionId(): Int {
        // the counter is shared by all requests, so lock on the companion
        synchronized(Companion) {
            // Starting from -1, the first id is 0, and 255 wraps to 0.
            sessionCounter = ++sessionCounter % 256
            return sessionCounter
        }
    }

    companion object {
        private var sessionCounter = -1
    }
}
