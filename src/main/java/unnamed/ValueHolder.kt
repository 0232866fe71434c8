/*
 * Declares one read-only property, value, of type T.
 */
package unnamed

interface ValueHolder<T> {
    val value: T
}
