package unnamed

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Tracks a named event (sent through Firebase Analytics). */
class EventLogger private constructor(private val analytics: FirebaseAnalytics) {
    fun trackEvent(name: String) = analytics.logEvent(name, null)

    companion object {
        fun create(context: Context) = EventLogger(FirebaseAnalytics.getInstance(context))
    }
}
