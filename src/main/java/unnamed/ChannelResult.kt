/*
 * Pairs a send's success flag with optional response bytes, which toString prints element by
 * element.
 */
package unnamed

/**
 * 私有协议发送响应返回
 * */
class ChannelResult(
    val result: Boolean,
    val data: ByteArray? = null,
) {
    override fun toString(): String {
        return "DataSendResponse(result=$result, data=${data?.contentToString()})"
    }
}
