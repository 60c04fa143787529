/*
 * Returns a layout object's declared fields sorted by each field's ValueAnnotation value, and
 * unannotated fields count as order 0. Each field is paired with its order, the pairs are sorted
 * with FieldOrderComparator, and then they are unwrapped back to fields.
 */
package unnamed

import com.normezo.bluetooth.profile.channel.module.binary.BinaryDecoder
import com.normezo.bluetooth.profile.channel.module.binary.Layout
import java.lang.reflect.Field

object FieldsOrder {

    private fun findSortAnnotation(field: Field): Int {
        val annotation = field.declaredAnnotations
        for (item in annotation) {
            if (item is ValueAnnotation) {
                return item.value
            }
        }
        return 0
    }

    fun sort(layout: Layout): Array<Field> {
        val fields = layout.javaClass.declaredFields
        val orderedFields = ArrayList<BinaryDecoder.OrderedField>()
        for (field in fields) {
            val order = findSortAnnotation(field)
            orderedFields.add(BinaryDecoder.OrderedField(field, order))
        }
        if (orderedFields.size > 1) {
            // Kotlin's sortWith is stable, so fields with equal order keep the order that
            // reflection returned.
            orderedFields.sortWith(FieldOrderComparator())
        }
        return orderedFields.map { it.field }.toTypedArray()
    }
}
