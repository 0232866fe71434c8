@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlin.coroutines.Continuation

fun <T> unwrapResult(`this`: Any?, continuation: Continuation<T>): Result<T> {
  // A CompletedExceptionally becomes a failure. Any other value, null included, is cast to T unchecked.
  return if (`this` is CompletedExceptionally) Result.failure(`this`.cause)
  else Result.success(`this` as T)
}

fun <T> toFailure(`this`: Result<T>, continuation: CancellableContinuation<*>): Any? {
  val exception = `this`.exceptionOrNull()
  return if (exception != null) {
    CompletedExceptionally(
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
    CompletedExceptionally(
      exception
    )
  } else {
    if (onCancel != null) {
      // Only successes carry onCancel; a failure drops the handler.
      CompletedWithCancellation(`this`.getOrNull(), onCancel)
    } else {
      `this`.getOrNull()
    }
  }
}
