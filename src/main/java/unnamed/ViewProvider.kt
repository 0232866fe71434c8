package unnamed

import android.view.View
import coil.target.Target as DisplayTarget

/**
 * A DisplayTarget that exposes its view typed as T.
 */
interface ViewProvider<T : View> : DisplayTarget {
    val view: T
}
