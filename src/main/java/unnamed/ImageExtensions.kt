/*
 * Extension helpers for image loading: quiet closing, data-source labels, drawable sizes, MIME
 * lookup from URLs, per-view request managers, scale mapping, lazy HTTP call factories and null
 * defaults. Most are stateless. The exception is requestManager, which keeps one
 * ViewRequestManager in a view tag and reuses it; disposeRequest reaches that same manager through
 * the request's view target.
 */
package unnamed

import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil.base.R
import coil.decode.DataSource
import coil.request.ImageRequest
import coil.request.Parameters
import coil.size.Scale
import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request
import java.io.Closeable

// Closes this, rethrowing runtime exceptions and ignoring any other exception.
internal fun Closeable.closeQuietly() {
    try {
        close()
    } catch (e: RuntimeException) {
        throw e
    } catch (e: Exception) { /* Do nothing. */
    }
}

/**
 * The when is an expression over the enum, so it must stay exhaustive: adding a DataSource
 * constant breaks compilation here until it gets a case.
 */
internal fun DataSource.dataSourceEmoji(): String {
    return when (this) {
        DataSource.MEMORY_CACHE -> "\uD83E\uDDE0"
        DataSource.MEMORY -> "\uD83E\uDDE0"
        DataSource.DISK -> "\uD83D\uDCBE"
        DataSource.NETWORK -> "☁\uFE0F "
    }
}

/**
 * Gives only the first path segment, or null when there are none; for "/a/b" this yields "a".
 */
internal fun Uri.getUriPath(): String? {
    return pathSegments.firstOrNull()
}

/**
 * Prefers the real bitmap height and falls back to intrinsicHeight for non-bitmap drawables or a
 * null bitmap.
 */
internal fun Drawable.getHeight(): Int {
    return ((this as? BitmapDrawable)?.bitmap?.height) ?: intrinsicHeight
}

internal val Drawable.width: Int
    get() {
        return ((this as? BitmapDrawable)?.bitmap?.width) ?: intrinsicWidth
    }

/**
 * Strips the fragment, then the query, then the directories, and keeps the text after the last
 * dot: "img/cat.png?x=1#f" becomes "png". A last segment without a dot yields "".
 */
internal fun MimeTypeMap.getMimeType(url: String?): String? {
    return if (url == null || url.isBlank()) {
        null
    } else {
        getMimeTypeFromExtension(
            url.substringBefore('#')
                .substringBefore('?')
                .substringAfterLast('/')
                .substringAfterLast('.', "")
        )
    }
}

/**
 * Double-checked lookup: the unsynchronized tag read is the fast path, and the manager is created,
 * attached as a listener and stored only once per view.
 */
internal fun View.requestManager(): ViewRequestManager {
    val tag = getTag(R.id.coil_request_manager)
    val currentRequestManager = (tag as? ViewRequestManager)

    if (currentRequestManager == null) {
        synchronized(this) {
            // Check the tag again in case it was set while awaiting the lock.
            val updatedTag = getTag(R.id.coil_request_manager)
            val updatedRequestManager = (updatedTag as? ViewRequestManager)

            val requestManager: ViewRequestManager

            if (updatedRequestManager == null) {
                requestManager = ViewRequestManager()
                addOnAttachStateChangeListener(requestManager)
                setTag(R.id.coil_request_manager, requestManager)
            } else {
                requestManager = updatedRequestManager
            }

            return requestManager
        }
    } else {
        return currentRequestManager
    }
}

/**
 * Scale types that keep the whole image inside the view map to FIT; any other type, such as
 * CENTER_CROP or FIT_XY, maps to FILL.
 */
internal fun ImageView.getScale(): Scale {
    return when (scaleType) {
        ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER_INSIDE -> {
            Scale.FIT
        }
        else -> Scale.FILL
    }
}

/**
 * The real factory is built on the first newCall, not at construction; kotlin.lazy defaults to
 * synchronized, so the initializer runs at most once.
 */
internal fun lazyFactory(initializer: () -> Call.Factory): Call.Factory {
    val factory = kotlin.lazy(initializer)
    return object : Call.Factory {
        override fun newCall(request: Request): Call {
            return factory.value.newCall(request)
        }
    }
}

/**
 * Keeps only the night bits of uiMode, so other uiMode flags do not affect comparisons.
 */
internal val Configuration.nightMode: Int
    get() = uiMode and Configuration.UI_MODE_NIGHT_MASK

/** Returns this, or [defaultOptions] when this is null. */
internal fun Headers?.withDefaults(): Headers {
    return this ?: defaultOptions
}

/** Returns this, or the empty [Parameters] when this is null. */
internal fun Parameters?.withDefaults(): Parameters {
    return this ?: Parameters.EMPTY
}

/**
 * Does nothing unless the target is a ViewProvider; otherwise it registers the listener with that
 * view's request manager.
 */
internal fun ImageRequest.disposeRequest(listener: ImageRequest.Listener) {
    // Resolve the view from the attached image target.
    val target = this.target
    val view = (target as? ViewProvider<*>)?.view

    view?.requestManager()?.register(listener)
}

internal fun isMainThread(): Boolean {
    // A thread without a looper gets null here, which is not equal to the main looper, so the
    // result is false.
    return Looper.myLooper() == Looper.getMainLooper()
}

/** Return 'true' if this [Drawable] is a vector-based drawable or has a compatible wrapper. */
internal fun Drawable.isVectorLike(): Boolean {
    return this is VectorDrawableCompat || (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && this is VectorDrawable)
}

/**
 * Built once and shared by every Headers?.withDefaults call on null.
 */
private val defaultOptions = Headers.Builder().build()
