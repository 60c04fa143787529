/*
 * Serializes weather data as NLP content type 1. WeatherInfo writes each non-null field, in a
 * fixed order, into a body buffer and sets one flag bit per present field. It then puts the flag,
 * encoded by ByteUtils2.toByte, in front of the body. Text fields are written as bytes plus a zero
 * terminator. Icons and forecasts serialize themselves with the same terminator scheme but carry
 * no flag.
 */
package unnamed

import java.io.ByteArrayOutputStream

class WeatherContent(private val weatherInfo: WeatherInfo) : NLPContent(1) {
    override fun getBytes(): ByteArray {
        return weatherInfo.toBytes()
    }

    class WeatherInfo(
        val timestamp: Long?,
        val currentTemperature: String?,
        val weatherText: String?,
        val windDirection: String?,
        val humidity: String?,
        val icon: WeatherImageInfo?,
        val sunrise: String?,
        val sunset: String?,
        val uvIndex: String?,
        val forecasts: ArrayList<ForecastWeather>?,
        val updateTime: String?
    ) {
        fun toBytes(): ByteArray {
            val byteOut = ByteArrayOutputStream()
            // Bits run from 0x0001 for timestamp to 0x0400 for updateTime, in field order, so the
            // bit values and write order must stay in step. Example: only currentTemperature and
            // humidity present gives flag 0x0012, with those two strings as the body.
            var flag = 0
            if (timestamp != null) {
                flag = flag or 0x0001
                // Long.toInt keeps only the low 32 bits of the timestamp.
                byteOut.write(ByteUtils2.toByte(timestamp.toInt()))
            }
            if (currentTemperature != null) {
                flag = flag or 0x0002
                byteOut.write(currentTemperature.toByteArray())
                byteOut.write(0)
            }
            if (weatherText != null) {
                flag = flag or 0x0004
                byteOut.write(weatherText.toByteArray())
                byteOut.write(0)
            }
            if (windDirection != null) {
                flag = flag or 0x0008
                byteOut.write(windDirection.toByteArray())
                byteOut.write(0)
            }
            if (humidity != null) {
                flag = flag or 0x0010
                byteOut.write(humidity.toByteArray())
                byteOut.write(0)
            }
            if (icon != null) {
                flag = flag or 0x0020
                // Icon bytes already end in their own terminators, so no extra zero follows.
                byteOut.write(icon.toBytes())
            }
            if (sunrise != null) {
                flag = flag or 0x0040
                byteOut.write(sunrise.toByteArray())
                byteOut.write(0)
            }
            if (sunset != null) {
                flag = flag or 0x0080
                byteOut.write(sunset.toByteArray())
                byteOut.write(0)
            }
            if (uvIndex != null) {
                flag = flag or 0x0100
                byteOut.write(uvIndex.toByteArray())
                byteOut.write(0)
            }
            if (forecasts != null) {
                flag = flag or 0x0200
                // The count is a single byte holding the low 8 bits. An empty list still sets
                // 0x0200 and writes a 0 count, so empty and null lists differ in the output.
                byteOut.write(forecasts.size)
                if (forecasts.size > 0) {
                    for (item in forecasts) {
                        byteOut.write(item.toBytes())
                    }
                }
            }
            if (updateTime != null) {
                flag = flag or 0x0400
                byteOut.write(updateTime.toByteArray())
                byteOut.write(0)
            }
            // The flag is known only after every field has been checked, so the body is built
            // first and then copied after the flag in a second stream.
            val out = ByteArrayOutputStream()
            out.write(ByteUtils2.toByte(flag))
            out.write(byteOut.toByteArray())
            return out.toByteArray()
        }
    }

    class WeatherImageInfo(val description: String, val url: String) {
        /**
         * Writes description and then url, each followed by a zero byte.
         */
        fun toBytes(): ByteArray {
            val byteOut = ByteArrayOutputStream()
            byteOut.write(this.description.toByteArray())
            byteOut.write(0)
            byteOut.write(this.url.toByteArray())
            byteOut.write(0)
            return byteOut.toByteArray()
        }
    }

    class ForecastWeather(val timestamp: Long, val highTemperature: String, val lowTemperature: String, val icon: WeatherImageInfo) {
        /**
         * Uses a fixed layout with no flag: the timestamp narrowed to Int, then the high and low
         * temperatures each zero-terminated, then the icon's two strings.
         */
        fun toBytes(): ByteArray {
            val byteOut = ByteArrayOutputStream()
            byteOut.write(ByteUtils2.toByte(timestamp.toInt()))
            byteOut.write(this.highTemperature.toByteArray())
            byteOut.write(0)
            byteOut.write(this.lowTemperature.toByteArray())
            byteOut.write(0)
            byteOut.write(this.icon.toBytes())
            return byteOut.toByteArray()
        }
    }


}
