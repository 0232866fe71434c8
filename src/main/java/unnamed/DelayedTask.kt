package unnamed

/**
 * Runnable with a mutable delay in milliseconds, zero by default, and a queue.
 */
abstract class DelayedTask(@JvmField var delayMillis: Long = 0, @JvmField var queue: Countable = DefaultCountable) : Runnable
