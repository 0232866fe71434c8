package unnamed

import android.view.View
import coil.target.Target

/**
 * A Target that exposes its view typed as T.
 */
interface ViewProvider<T : View> : Target {
    val view: T
}
