package unnamed

import android.util.Log
import coil.util.Logger

/**
 * log error message
 * @param tag tag
 * @param throwable throwable
 */
fun Logger.logError(tag: String, throwable: Throwable) {
    // Log.ERROR is the highest standard level, so this writes unless level is set above ERROR.
    if (level <= Log.ERROR) {
        log(tag, Log.ERROR, null, throwable)
    }
}
