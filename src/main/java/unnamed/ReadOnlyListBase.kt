/*
 * Abstract list base that makes subclasses supply size and removeAt.
 */
package unnamed

import java.util.AbstractList

abstract class ReadOnlyListBase<E> : AbstractList<E>() {
    abstract override fun removeAt(index: Int): E

    abstract override val size: Int
}
