package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.Utils
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.MainCoroutineDispatcher

// Types that the SDK, coroutine and indicator helpers in this package use (only the members they call).
object CrashShield {
    private val shielded = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))
    fun isShielded(o: Any) = o in shielded
    fun handleThrowable(e: Throwable, o: Any) { shielded.add(o) }
}

object AppContext { fun getApplicationContext(): Context = Utils.getApp() }

object FeatureFlags {
    enum class Feature { IapLoggingLib2 }
    fun isEnabled(feature: Feature) = false
}

// Play Billing is not on the class path, so there is no billing client to start.
object BillingLogger { fun logStart(context: Context) {} }
object BillingClientManager { fun connect() {} }

open class CustomTabDialog(action: String, parameters: Bundle?) {
    private var uri: Uri? = null
    fun setUri(uri: Uri) { this.uri = uri }
}

object UriUtils {
    fun buildUri(authority: String, path: String, params: Bundle?): Uri = Uri.Builder().scheme("https").authority(authority).path(path)
        .apply { params?.keySet()?.forEach { k -> (params.get(k) as? String)?.let { appendQueryParameter(k, it) } } }.build()
}
object ServerSettings { fun getDialogAuthority() = "m.facebook.com" }
object SdkSettings { fun getApiVersion() = "v16.0" }

class EventMapping
object ViewListenerUtil {
    fun getExistingTouchListener(view: View): View.OnTouchListener? = runCatching {
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view)
        info?.javaClass?.getDeclaredField("mOnTouchListener")?.apply { isAccessible = true }?.get(info) as? View.OnTouchListener
    }.getOrNull()
}
// No analytics SDK is served to send the event to.
object EventRecorder { fun recordEvent(mapping: EventMapping, rootView: View, hostView: View) {} }

class IndicatorOptions(private val slideMode: Int, private val normalWidth: Float, private val checkedWidth: Float,
                       private val pageSize: Int, private val sliderGap: Float, private val sliderHeight: Float) {
    fun getSlideMode() = slideMode
    fun getNormalWidth() = normalWidth
    fun getCheckedWidth() = checkedWidth
    fun getPageSize() = pageSize
    fun getSliderGap() = sliderGap
    fun getSliderHeight() = sliderHeight
}
interface IIndicatorDrawer { fun measure(measureWidth: Int, measureHeight: Int): BaseIndicatorDrawer.Extent }
abstract class RectDrawer(options: IndicatorOptions) : BaseIndicatorDrawer(options) {
    private val rect = RectF()
    fun rect() = rect
    abstract fun draw(canvas: Canvas, cx: Float, cy: Float)
}

interface ViewTransition { fun createAnimators(view: View): Array<android.animation.Animator> }

interface JobHolder
interface ChildLink { fun childCancelled(cause: Throwable): Boolean }
interface ChildJobRef { fun childJobCancelled(parentJob: kotlinx.coroutines.Job) }
abstract class EventLoopBase { abstract fun getThread(): Thread }
class LazyValueHolder<T>(initializer: () -> T) : ValueHolder<T> { override val value: T by kotlin.lazy(initializer) }

fun createFallbackDispatcher(cause: Throwable? = null): MainCoroutineDispatcher = object : MainCoroutineDispatcher() {
    override val immediate: MainCoroutineDispatcher get() = this
    override fun dispatch(context: CoroutineContext, block: Runnable) = throw IllegalStateException("Module with the Main dispatcher is missing", cause)
}
