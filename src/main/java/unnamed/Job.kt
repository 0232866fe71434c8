@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("DEPRECATION_ERROR")
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.DisposableHandle
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element, looked up in a context through the Key companion.
 */
interface Job : CoroutineContext.Element {
    /**
     * Key for [Job] instance in the coroutine context.
     */
    companion object Key : CoroutineContext.Key<Job>

    val isActive: Boolean

    fun start(): Boolean

    /**
     * Cancels this job with an optional [cause].
     */
    fun cancel(cause: CancellationException? = null)

    fun getCancellationException(): CancellationException

    /**
     * Registers [handler] to be invoked on completion of the job.
     *
     * @return a [DisposableHandle] for the registered handler.
     */
    fun invokeOnCompletion(handler: (Throwable?) -> Unit): DisposableHandle

    /**
     * Registers [handler] to be invoked on completion of the job.
     *
     * @return a [DisposableHandle] for the registered handler.
     */
    fun invokeOnCompletion(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: (Throwable?) -> Unit
    ): DisposableHandle

    /**
     * Links child to this job and returns a ChildHandle for that link.
     */
    fun attachChild(child: ChildJob): ChildHandle
}
