package unnamed

import android.view.View

/**
 * A DisplayTarget that exposes its view typed as T.
 */
interface ViewProvider<T : View> : DisplayTarget {
    fun getView(): T
}
