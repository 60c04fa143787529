/*
 * Maps integer wire codes to packet kinds. fromValue searches linearly and returns UNKNOWN for any
 * unmatched code, as well as for 0.
 */
package unnamed

enum class PacketType(val value: Int) {
    UNKNOWN(0),
    VERSION_QUIEY(1),
    VERSION_REPLY(2),
    DATA(3),
    DATE_REPLY(4);

    companion object{
        fun fromValue(value: Int): PacketType{
            for(e in values()){
                if(e.value==value){
                    return e
                }
            }
            return UNKNOWN
        }
    }
}
