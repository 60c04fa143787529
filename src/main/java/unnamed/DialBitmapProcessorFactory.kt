/*
 * Builds chains of DialProcessor objects, each wrapping the next. create resolves a per-device
 * chain (scale, BmpConvertingProcessor, CopyingFileProcessor), runs it on bgPath at once, and
 * hands that result with bgPath to DialEmbedKongmingBgProcessor, which sits over a
 * DialColorProcessor holding data; DelegatingPathProcessor wraps the whole. createDefault returns
 * the same three-stage chain at 126x294 with no device lookup.
 */
package unnamed

import android.content.Context
import unnamed.DeviceSource as DeviceModel2

class DialBitmapProcessorFactory {
    companion object {
        val sizes: Map<DeviceModel2, ImageSize> = mapOf(
            DeviceModel2.MILI_ATHENS to ImageSize(120, 240),
            DeviceModel2.MILI_CINCO to ImageSize(120, 240),
            DeviceModel2.MILI_CINCO_L to ImageSize(120, 240),
            DeviceModel2.MILI_KONGMING to ImageSize(126, 294),
            DeviceModel2.MILI_KONGMING_L to ImageSize(126, 294),
            DeviceModel2.MILI_KONGMING_PRO to ImageSize(126, 294),
        )

        /**
         * Only the three KONGMING models have entries, so createForDevice accepts no other model.
         */
        private val sizesByDevice: Map<DeviceModel2, ImageSize> = mapOf(
            DeviceModel2.MILI_KONGMING to ImageSize(90, 210),
            DeviceModel2.MILI_KONGMING_L to ImageSize(90, 210),
            DeviceModel2.MILI_KONGMING_PRO to ImageSize(90, 210),
        )

        fun withData(processor: DialProcessor?, data: ByteArray?): DialProcessor? {
            // processor and data are passed through as given, including null.
            return DialColorProcessor(processor, data)
        }

        fun create(
            context: Context,
            deviceSource: DeviceModel2,
            bgPath: String,
            data: ByteArray?,
        ): DialProcessor? {
            val processor2 = withData(IdentityPathResolver(), data)
            val bgProcessor =
                DialEmbedKongmingBgProcessor(
                    processor2,
                    bgPath,
                    createForDevice(deviceSource).process(context, bgPath)
                )
            return DelegatingPathProcessor(bgProcessor)
        }

        private fun createForDevice(deviceSource: DeviceModel2): DialProcessor {
            // Any model without an entry, such as MILI_ATHENS, makes error() throw
            // IllegalStateException.
            val size = sizesByDevice[deviceSource] ?: error("no such preview image size")

            val per1 = DialBitmapScaleProcessor(size.width, size.height)
            val per2 = BmpConvertingProcessor(per1, false, false)
            return CopyingFileProcessor(per2)
        }

        fun createDefault(): DialProcessor? {
            // These are the same dimensions sizes lists for the KONGMING models.
            val size = ImageSize(126, 294)
            return CopyingFileProcessor(
                BmpConvertingProcessor(
                    DialBitmapScaleProcessor(size.width, size.height),
                    false,
                    false
                )
            )
        }
    }
}
