/*
 * Encodes an open-app request as bytes: the app id as one byte, followed by the optional
 * parameter's own encoding. Each AppParameter subtype writes a leading code, action or mode byte
 * and adds extra bytes only for particular values. The nullable fields those cases read are
 * force-unwrapped, so a missing value there throws NullPointerException. SportParameter instead
 * writes the sport type's value as a short through ByteUtils2, imported here as GattUtils.
 */
package unnamed

import com.xiaomi.hm.health.bt.profile.gdsp.gps.SportType
import java.io.ByteArrayOutputStream
import unnamed.ByteUtils2 as GattUtils

class OpenAppContent(
    val app: Int,
    val parameter: AppParameter?
) : NLPContent(4) {

    override fun getBytes(): ByteArray {
        val os = ByteArrayOutputStream()
        os.write(app)
        parameter?.let { os.write(it.getBytes()) }
        return os.toByteArray()
    }

    sealed class AppParameter {
        abstract fun getBytes(): ByteArray
    }

    class CountdownParameter(
        val code: Int,
        val hours: Int?,
        val minutes: Int?,
        val seconds: Int?
    ): AppParameter() {

        override fun getBytes(): ByteArray {
            // Code 0 sends code, hours, minutes and seconds, for example 0,1,30,0 for ninety
            // minutes; any other code sends only the code byte.
            return if (code == 0) {
                byteArrayOf(code.toByte(), hours!!.toByte(), minutes!!.toByte(), seconds!!.toByte())
            } else {
                byteArrayOf(code.toByte())
            }
        }

        companion object
    }

    class BrightnessParameter(
        val action: Int,
        val absolute: Int?,
        val percent: Int?
    ) : AppParameter() {

        override fun getBytes(): ByteArray {
            return if (action == 0) {
                byteArrayOf(action.toByte())
            } else {
                // An action other than 0, 1 or 2 keeps the zero-initialized second byte, giving
                // [action, 0].
                val result = ByteArray(2)
                result[0] = action.toByte()
                if (action == 1) {
                    result[1] = absolute!!.toByte()
                } else if (action == 2) {
                    result[1] = percent!!.toByte()
                }
                result
            }
        }

        companion object
    }

    class DNDParameter(
        val mode: Int
    ): AppParameter() {

        override fun getBytes(): ByteArray {
            return byteArrayOf(mode.toByte())
        }

        companion object
    }

    class SportParameter(
        val type: SportType
    ): AppParameter() {
        override fun getBytes(): ByteArray {
            return GattUtils.shortToBytes(type.value.toShort())
        }
    }
  
    class MusicParameter(
        val action: Int,
        val percentOfVolume: Int?
    ): AppParameter() {

        override fun getBytes(): ByteArray {
            // Only action 7 carries a second byte, the volume percent, so action 7 with 50 encodes
            // as [7, 50].
            return if (action != 7) {
                byteArrayOf(action.toByte())
            } else {
                byteArrayOf(action.toByte(), percentOfVolume!!.toByte())
            }
        }

        companion object
    }

    companion object
}
