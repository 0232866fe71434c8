/*
 * Wraps an okio Source so that cancelling a coroutine interrupts the thread that created the
 * wrapper, coordinated through one atomic state. The constructor registers the wrapper as the
 * continuation's cancellation handler. read() toggles states 1 and 0 around each delegated read.
 * cancel() either interrupts at once or records a pending cancel for the next setReading() call,
 * and markResumed() ends the guard.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellableContinuation
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ResumeGuard(continuation: CancellableContinuation<*>, delegate: Source)
    : ForwardingSource(delegate), Function1<Throwable?, Unit> {

    // States: 1 initially; 0 and 1 are toggled by setReading(); 2 is set by markResumed();
    // 3 marks a cancel that is still pending; 4 while interrupting the thread; 5 once interrupted.
    private val state: AtomicInteger = AtomicInteger(1)

    /**
     * Captured at construction, so interrupts go to this thread whichever thread calls cancel().
     */
    private val thread: Thread = Thread.currentThread()

    init {
        // A cancellation from any thread then calls invoke(), which forwards to cancel().
        continuation.invokeOnCancellation(this)
        checkResumable()
    }

    private fun checkResumable() {
        while (true) {
            when (val state: Int = state.get()) {
                1 -> if (this.state.compareAndSet(state, 1)) {
                    return
                }
                3 -> return
                4 -> return
                5 -> return
                else -> throwIllegalState(state)
            }
        }
    }

    fun markResumed() {
        while (true) {
            when (val state = state.get()) {
                // 1 is also the initial state, before any read.
                0, 1 -> if (this.state.compareAndSet(state, 2)) {
                    return
                }
                2 -> throwIllegalState(state)
                3 -> if (this.state.compareAndSet(state, 2)) {
                    return
                }
                // State 4 means another caller is between interrupt() and set(5); spinning until 5
                // makes sure the interrupt has landed before it is cleared.
                4 -> {}
                5 -> {
                    // we have to clear the interruption state of the thread.
                    Thread.interrupted()
                    return
                }
                else -> throwIllegalState(state)
            }
        }
    }

    fun cancel(cause: Throwable?) {
        while (true) {
            when (val state: Int = state.get()) {
                0 -> {
                    // Passing through 4 holds other callers in their spin loops until the
                    // interrupt is sent.
                    if (this.state.compareAndSet(state, 4)) {
                        thread.interrupt()
                        this.state.set(5)
                        return
                    }
                }
                // In state 1 the interrupt is deferred as 3 and delivered by the next setReading()
                // call.
                1 -> if (this.state.compareAndSet(state, 3)) {
                    return
                }
                2 -> return
                3 -> return
                4 -> return
                5 -> return
                else -> throwIllegalState(state)
            }
        }
    }


    /**
     * State 2 falls to the else branch, so read() after markResumed() throws
     * IllegalStateException.
     */
    fun setReading(value: Boolean) {
        while (true) {
            when (val state: Int = state.get()) {
                0 -> if (this.state.compareAndSet(state, if (value) 0 else 1)) {
                    return
                }
                1 -> if (this.state.compareAndSet(state, if (value) 0 else 1)) {
                    return
                }
                3 -> if (this.state.compareAndSet(state, 4)) {
                    thread.interrupt()
                    this.state.set(5)
                    return
                }
                4 -> {}
                5 -> {
                    Thread.interrupted()
                    return
                }
                else -> throwIllegalState(state)
            }
        }
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            // Example: a cancel arriving during super.read finds state 1 and becomes 3, and the
            // finally block's setReading(true) then interrupts the thread.
            setReading(false)
            return super.read(sink, byteCount)
        } finally {
            setReading(true)
        }
    }

    private fun throwIllegalState(state: Int): Nothing {
        throw IllegalStateException("Illegal state: $state")
    }

    override fun invoke(cause: Throwable?) {
         cancel(cause)
    }

}
