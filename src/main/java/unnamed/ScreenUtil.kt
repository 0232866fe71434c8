package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect

/** Screen-size helpers. */
object ScreenUtil {
    fun displayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Height of the window's visible frame (the display height when not an Activity). */
    fun visibleHeight(context: Context): Int {
        val r = Rect()
        (context as? Activity)?.window?.decorView?.getWindowVisibleDisplayFrame(r) ?: return displayHeight(context)
        return r.height()
    }
}
