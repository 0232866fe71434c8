@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
package unnamed

import kotlin.coroutines.Continuation as Resumable
import kotlin.coroutines.ContinuationInterceptor as StepInterceptor
import kotlin.coroutines.CoroutineContext as ExecContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl as ResumableBase
import kotlin.coroutines.jvm.internal.CompletedContinuation as FinishedStep

abstract class ContextualContinuation(
    completion: Resumable<Any?>?,
    // may be null; checked when the context is read
    private val _context: ExecContext?
) : ResumableBase(completion) {
    public constructor(completion: Resumable<Any?>?) : this(completion, completion?.context)

    @Suppress("LeakingThis")
    @Transient
    private var intercepted: Resumable<Any?>? = null

    override val context: ExecContext
        get() = _context!!

    /**
     * The interceptor is asked only once. Its result, or this when there is no interceptor, is
     * cached.
     */
    fun intercepted(): Resumable<Any?> =
        intercepted
            ?: (context[StepInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    /** Releases the interceptor's continuation. */
    public override fun releaseIntercepted() {
        val intercepted = this.intercepted
        // Only a continuation the interceptor produced is handed back to it. Afterwards
        // intercepted() returns FinishedStep.
        if (intercepted != null && intercepted !== this) {
            context[StepInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = FinishedStep
    }
}
