/*
 * Decodes a sensor descriptor into a map from sensor type to its channel config. The descriptor
 * starts with a 32-bit mask of the sensor types present. Then, for each present type, it holds a
 * length byte followed by that many channel data type codes.
 */
@file:JvmName("ChannelMapper")

package unnamed

fun parseChannelMap(dataDesc: ByteArray): HashMap<SensorType, ConfigContainer> {
    val maps = HashMap<SensorType, ConfigContainer>(16)
    // The channel lists start right after the four mask bytes.
    var offset = 4

    // the first four bytes are a bit mask of the sensor types present
    val key = ByteUtils2.bytesToInt(dataDesc, 0, 4)
    val types = mutableListOf<SensorType>()

    // Only mask bits 0 to 10 are checked, and getChannelType maps each bit to a sensor type.
    for (i in 0 until 11) {
        val type = (key shr i) and 1
        if (type != 0) {
            getChannelType(i)?.let { types += it }
        }
    }

    val configs = mutableListOf<ConfigContainer>()
    for (type in types) {
        var len = dataDesc[offset++].toInt()
        val cfg = ConfigContainer()
        for (i in 0 until len) {
            // An unknown code is skipped, but it still uses up its byte.
            ChannelDataType.fromValue(dataDesc[offset++])?.let {
                cfg.items.add(it)
            }
        }
        configs += cfg
    }

    // Configs pair with types by index, in ascending bit order; for example, mask 0b101 gives
    // GSENSOR's list first, then ECG's.
    types.forEachIndexed { index, type ->
        maps[type] = configs[index]
    }
    return maps
}

fun getChannelType(type: Int): SensorType? = when (type) {
    0 -> SensorType.GSENSOR
    1 -> SensorType.PPG
    2 -> SensorType.ECG
    3 -> SensorType.NMEA
    4 -> SensorType.GYRO
    5 -> SensorType.ADATA
    6 -> SensorType.GEO
    7 -> SensorType.TIME
    8 -> SensorType.SPO2
    9 -> SensorType.HR
    10 -> SensorType.PRESSURE
    else -> null
}
