package unnamed

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import coil.request.CachePolicy
import coil.size.Precision
import coil.size.Scale
import coil.transition.Transition
import kotlinx.coroutines.CoroutineDispatcher

/**
 * All fields are nullable.
 */
internal data class DefinedRequestOptions(
    val lifecycle: Lifecycle?,
    val sizeResolver: ImageSizeResolver?,
    val scale: Scale?,
    val dispatcher: CoroutineDispatcher?,
    val transition: Transition?,
    val precision: Precision?,
    val bitmapConfig: Bitmap.Config?,
    val allowHardware: Boolean?,
    val allowRgb565: Boolean?,
    val memoryCachePolicy: CachePolicy?,
    val diskCachePolicy: CachePolicy?,
    val networkCachePolicy: CachePolicy?,
)
