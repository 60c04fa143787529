/*
 * Compares decoder fields by their order number, so sorting puts lower numbers first.
 */
package unnamed

import com.normezo.bluetooth.profile.channel.module.binary.BinaryDecoder

internal class FieldOrderComparator : Comparator<BinaryDecoder.OrderedField> {
    override fun compare(left: BinaryDecoder.OrderedField, right: BinaryDecoder.OrderedField): Int {
        return compareValues(left.order, right.order)
    }
}
