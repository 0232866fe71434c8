/*
 * Defines an abstract Runnable holding a mutable millisecond delay and a scheduler task context,
 * defaulting to zero and NonBlockingContext.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
package unnamed

import kotlinx.coroutines.scheduling.NonBlockingContext
import kotlinx.coroutines.scheduling.TaskContext

abstract class DelayedTask(@JvmField var delayMillis: Long = 0, @JvmField var queue: TaskContext = NonBlockingContext) : Runnable
