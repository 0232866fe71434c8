@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlinx.coroutines.CancellableContinuation as SuspendContinuation
import kotlinx.coroutines.CompletedExceptionally as FailedResult
import kotlinx.coroutines.CompletedWithCancellation as ResultWithCancelHandler
import kotlin.coroutines.Continuation

fun <T> unwrapResult(`this`: Any?, continuation: Continuation<T>): Result<T> {
  // A FailedResult becomes a failure. Any other value, null included, is cast to T unchecked.
  return if (`this` is FailedResult) Result.failure(`this`.cause)
  else Result.success(`this` as T)
}

fun <T> toFailure(`this`: Result<T>, continuation: SuspendContinuation<*>): Any? {
  val exception = `this`.exceptionOrNull()
  return if (exception != null) {
    FailedResult(
      exception
    )
  } else {
    // On success this is the value itself, which may be null.
    `this`.getOrNull()
  }
}

 /**
  * Turns a result into a completion state, attaching [onCancel] to a successful value.
  */
fun <T> resultWithOnCancel(
  `this`: Result<T>,
  onCancel: ((Throwable) -> Unit)? = null
): Any? {
  val exception = `this`.exceptionOrNull()
  return if (exception != null) {
    FailedResult(
      exception
    )
  } else {
    if (onCancel != null) {
      // Only successes carry onCancel; a failure drops the handler.
      ResultWithCancelHandler(`this`.getOrNull(), onCancel)
    } else {
      `this`.getOrNull()
    }
  }
}
