package unnamed

import java.util.AbstractSet

/** A skeletal [MutableSet] implementation whose size comes from the abstract [size] property. */
abstract class SizedSet<E> : AbstractSet<E>(), MutableSet<E> {
    /**
     * Subclasses supply size. AbstractSet derives equals and hashCode by iterating.
     */
    abstract override val size: Int
}
