/*
 * Returns a new mutable ArrayList holding the given list's elements, independent of the original
 * list.
 */
package unnamed

object ListUtil {
    fun <T> copyOf(list: List<T>): MutableList<T> = ArrayList(list)
}
