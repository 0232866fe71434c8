/*
 * Wraps initializer in a LazyValueHolder, typed only as ValueHolder.
 */
package unnamed

fun <T> lazy(initializer: () -> T): ValueHolder<T> = LazyValueHolder(initializer)
