package unnamed

import com.xiaomi.hm.health.bt.profile.mili.model.Progress

/**
 * Every callback has an empty default, so implementers override only what they need.
 */
interface ChannelDataCallback {

    /** The channel module the callback belongs to. */
    val module: Int

    fun onProgress(progress: Progress) {}

    fun onSuccess(bytes: ByteArray) {}

    fun onError(error: ChannelResponse) {}

}
