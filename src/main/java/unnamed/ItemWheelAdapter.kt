/*
 * Each in-range item is cast to CmItem and shown as its dictValueIn, and an out-of-range index
 * gives an empty string.
 */
package unnamed

import com.hh.myapplication3.mb.CmItem

class ItemWheelAdapter<T>(@JvmField val items: List<T>) : ItemAdapter<Any?> {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(index: Int): Any? {
        return if (index >= 0 && index < items.size) {
            (items[index] as CmItem).dictValueIn
        } else ""
    }
}
