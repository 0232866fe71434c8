package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import com.hh.myapplication3.t.appContext

/** dp and screen-size helpers. */
object ScreenUtil {
    fun dpToPx(dp: Float): Float = dp * appContext.resources.displayMetrics.density

    fun displayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Height of the window's visible frame (the display height when not an Activity). */
    fun visibleHeight(context: Context): Int {
        val r = Rect()
        (context as? Activity)?.window?.decorView?.getWindowVisibleDisplayFrame(r) ?: return displayHeight(context)
        return r.height()
    }
}
