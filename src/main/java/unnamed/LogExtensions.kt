package unnamed

import android.util.Log
import coil.util.Logger as LogWriter

/**
 * log error message
 * @param tag tag
 * @param throwable throwable
 */
fun LogWriter.logError(tag: String, throwable: Throwable) {
    // Log.ERROR is the highest standard level, so this writes unless level is set above ERROR.
    if (level <= Log.ERROR) {
        log(tag, Log.ERROR, null, throwable)
    }
}
