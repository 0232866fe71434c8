/*
 * A suspend-function continuation that carries an explicit coroutine context and caches the
 * continuation its interceptor wraps it in. intercepted() asks the context's
 * ContinuationInterceptor once and reuses that result. releaseIntercepted() hands the result back
 * and then leaves CompletedContinuation in the cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

abstract class ContextualContinuation(
    completion: Continuation<Any?>?,
    // may be null; checked when the context is read
    private val _context: CoroutineContext?
) : BaseContinuationImpl(completion) {
    /**
     * With a null completion this passes a null context, so the first read of context throws
     * NullPointerException.
     */
    public constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    @Suppress("LeakingThis")
    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = _context!!

    /**
     * With no interceptor in the context, the continuation itself is cached and returned.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    /** Releases the interceptor's continuation. */
    public override fun releaseIntercepted() {
        val intercepted = this.intercepted
        // Only a continuation the interceptor produced is handed back to it. Afterwards
        // intercepted() returns CompletedContinuation.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
