/*
 * Converts sequences to collections: toList goes through toMutableList and toCollection to copy
 * elements into a new ArrayList, then passes it to optimizeReadOnlyList; asIterable wraps without
 * copying.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

public fun <T> Sequence<T>.asIterable(): Iterable<T> {
    return object : Iterable<T> {
        public override fun iterator(): Iterator<T> {
            return this@asIterable.iterator()
        }
    }
}

public fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList())
}

/**
 * Iterates the sequence once, adding in order, and returns the same destination that was passed
 * in.
 */
public fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (element in this) {
        destination.add(element)
    }
    return destination
}

public fun <T> Sequence<T>.toList(): List<T> {
    return this.toMutableList().optimizeReadOnlyList()
}
