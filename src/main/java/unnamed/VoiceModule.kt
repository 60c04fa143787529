/*
 * Handles voice module 0x11. Incoming packets are dispatched by their first byte to session-start,
 * session-stop, control-ack or audio handlers, which report to an IVoiceCallback. Outgoing voice
 * commands are sent on IO-dispatched coroutines. Audio packets have a 5-byte header, and their
 * payloads are gathered in a 1024-byte buffer, then split into length-prefixed frames. Events are
 * reported only after setCallback has been called, although audio still gets buffered before that.
 */
package unnamed

import com.normezo.bluetooth.profile.channel.module.voice.VoiceSession
import com.xiaomi.hm.health.bt.sdk.IVoiceCallback
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

open class VoiceModule(channelController: ChannelApi) : BaseModule(channelController), CoroutineScope {

    companion object {
        const val TAG3 = "VoiceModule"
        const val MODULE_ID = 0x11

        const val TYPE_NONE = 0x00
        const val TYPE_START_SESSION = 0x01
        const val TYPE_START_SESSION_ALT = 0x01
        const val TYPE_STOP_SESSION = 0x02

        const val TYPE_CTRL_ACK = 0x04
        const val TYPE_AUDIO_DATA = 0x05
    }

    private var callback: IVoiceCallback? = null

    private val bufferSize = 1024
    /**
     * Holds audio payload bytes across packets until a whole frame is present; position marks the
     * end of the buffered data.
     */
    private val buffer: ByteBuffer = ByteBuffer.allocate(bufferSize)

    /**
     * This job is the parent of every coroutine that sendCommand launches.
     */
    private val job by lazy { Job() }
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override val module: Int
        get() = MODULE_ID

    init {
        registerCallback(module) {
            // Empty packets are skipped, so parse can call data.first() without throwing.
            if (it.data.isNotEmpty()) {
                parse(it.data)
            }
        }
    }

    private fun parseAudioData(data: ByteArray) {
        if (data.size < 5) {
            return
        }
        val length = data.size - 5
        // When a payload does not fit, everything already buffered is thrown away along with this
        // packet, and frame parsing restarts from the next packet.
        if (length > buffer.remaining()) {
            Logger2.debug(TAG3, "audio data overflow, dropping buffered data")
            (buffer as Buffer).clear()
            return
        }
        buffer.put(data, 5, length)

        // the first byte of each frame holds the frame length minus one
        var frameLen = buffer[0].toInt() and 0xff
        // The loop runs while the buffer holds at least prefix+1 bytes. For example, a prefix of
        // 39 gives a 40-byte frame that includes the prefix byte.
        while (buffer.position() > frameLen) {
            frameLen += 1
            val oneFrame = ByteArray(frameLen)
            (buffer as Buffer).flip()
            buffer.get(oneFrame)
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG3, "oneFrame:$frameLen,${ByteUtils2.toHexString(oneFrame)}")
            }

            // slice takes the bytes after the frame, and clear plus put moves them to the front.
            // If nothing remains, the position is 0 and the loop ends.
            val d = buffer.slice()
            (buffer as Buffer).clear()
            if (d.capacity() > 0) {
                buffer.put(d)
            }

            frameLen = (buffer[0].toInt() and 0xff)
            callback?.onAudioData(oneFrame)
        }
    }

    private fun parseStartSession(data: ByteArray): VoiceSession {
        // Needs at least four bytes, which parse checks before calling.
        val tag = data[1]
        val featureVal = data[2]
        val llm = data[3]

        val result = VoiceSession(featureVal, llm, tag)
        // Bit 0x08 of the feature byte signals an optional parameter at index 4.
        val hasParam = (featureVal.toInt() and 0x08) != 0
        if (hasParam && data.size > 4) {
            result.param = data[4]
        }
        return result
    }

    fun setCallback(callback: IVoiceCallback) {
        this.callback = callback
    }

    /**
     * Reports 0 when sendDataWithResult succeeds and 1 otherwise, with the callback invoked on the
     * IO coroutine.
     */
    fun sendCommand(command: VoiceCommand, callback: HMCallback<Int>) {
        launch {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG3, "command:${ByteUtils2.toHexString(command.byteArray)}")
            }
            val result = sendDataWithResult(command.byteArray)
            callback.onResult(if (result) 0 else 1)
        }
    }

    /**
     * Same as the HMCallback overload, but it reports the result to a lambda.
     */
    fun sendCommand(command: VoiceCommand, callback: (Int) -> Unit) {
        launch {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG3, "command:${ByteUtils2.toHexString(command.byteArray)}")
            }
            val result = sendDataWithResult(command.byteArray)
            callback(if (result) 0 else 1)
        }
    }

    fun parse(data: ByteArray) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG3, "Received data:${ByteUtils2.toHexString(data)}")
        }

        // Unknown types, including TYPE_NONE, are ignored, and start-session packets shorter than
        // four bytes are dropped.
        when (data.first().toInt()) {
            TYPE_START_SESSION -> if (data.size >= 4) callback?.onStartSession(parseStartSession(data))
            TYPE_STOP_SESSION -> callback?.onStopSession()
            TYPE_AUDIO_DATA -> parseAudioData(data)
            TYPE_CTRL_ACK -> callback?.onCtrlAck()
        }
    }
}
