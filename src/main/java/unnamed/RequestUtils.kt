@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import coil.fetch.Fetcher
import coil.request.ImageRequest
import coil.size.DisplaySizeResolver
import coil.size.Precision
import coil.size.ViewSizeResolver

/** Return the fetcher set on this request, checking that it can handle [data]. */
inline fun <reified T : Any> ImageRequest.findFetcher(data: T): Fetcher.Factory<T>? {
    // Return null if no fetcher is set.
    val pair = fetcherFactory ?: return null

    // Ensure the fetcher can handle the data type.
    val fetcher = pair.first as Fetcher.Factory<T>
    val type = pair.second
    // The unchecked cast above is only verified here; a registered type that is not a supertype of
    // the data's class throws IllegalStateException.
    check(type.isAssignableFrom(data::class.java)) {
        "${fetcher::class.java.name} cannot handle data with type ${data::class.java.name}."
    }

    return fetcher
}

/** Return 'true' if the request's precision allows an inexact size. */
@JvmSynthetic
fun ImageRequest.isInexact(): Boolean {
    return when (precision) {
        Precision.EXACT -> false
        Precision.INEXACT -> true
        Precision.AUTOMATIC -> {
            val target = target
            val sizeResolver = sizeResolver
            when {
                target is ViewProvider<*> &&
                        target.view is ImageView &&
                        sizeResolver is ViewSizeResolver<*> &&
                        sizeResolver.view === target.view -> true
                // An inexact size is allowed when options set no resolver and the default one is
                // in use.
                defined.sizeResolver == null && sizeResolver is DisplaySizeResolver -> true
                else -> false
            }
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

@JvmSynthetic
fun ImageRequest.resolveDrawable(
    drawable: Drawable?,
    resId: Int?,
    fallback: Drawable?
): Drawable? {
    // An explicit drawable wins; a null resId gives fallback, but 0 gives null.
    return drawable ?: when (resId) {
        null -> fallback
        0 -> null
        else -> AppCompatResources.getDrawable(context, resId)
    }
}
