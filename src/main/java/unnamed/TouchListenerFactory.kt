package unnamed

import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

/**
 * 用于创建单宿主代理触摸监听器的工厂类。
 */
object TouchListenerFactory {

    /**
     * 创建一个新的 [MappedTouchListener] 实例。
     */
    @JvmStatic
    fun newListener(mapping: EventMapping, rootView: View, hostView: View): MappedTouchListener? {
        // Once CrashShield has flagged this class, no listener is built and null is returned, so
        // callers must handle null.
        if (CrashShield.isShielded(TouchListenerFactory::class.java)) {
            return null
        }
        return try {
            MappedTouchListener(mapping, rootView, hostView)
        } catch (e: Throwable) {
            // Any Throwable from construction is reported to CrashShield and turned into null
            // instead of propagating.
            CrashShield.handleThrowable(e, TouchListenerFactory::class.java)
            null
        }
    }

    /**
     * 代理触摸监听器，在手指抬起时触发事件记录，并转发给原有监听器。
     */
    class MappedTouchListener(
        val mapping: EventMapping,
        rootView: View,
        hostView: View
    ) : View.OnTouchListener {

        /**
         * Weak references keep this listener from holding the views alive; once either is
         * collected, touches are only forwarded.
         */
        private val hostViewRef: WeakReference<View> = WeakReference(hostView)
        private val rootViewRef: WeakReference<View> = WeakReference(rootView)
        private val originalListener: View.OnTouchListener? = ViewListenerUtil.getExistingTouchListener(hostView)

        private var attached = true

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            val rootView = rootViewRef.get()
            val hostView = hostViewRef.get()

            // Only ACTION_UP is recorded, so a tap yields one record.
            if (rootView != null && hostView != null && motionEvent.action == MotionEvent.ACTION_UP) {
                EventRecorder.recordEvent(mapping, rootView, hostView)
            }

            // With no earlier listener the touch is not consumed.
            return originalListener?.onTouch(view, motionEvent) ?: false
        }

        /**
         * 返回构造时设置的标志。
         */
        fun isAttached(): Boolean {
            // Nothing here ever changes attached, so this is always true.
            return attached
        }
    }
}
