package unnamed

import com.google.firebase.analytics.FirebaseAnalytics
import com.hh.myapplication3.t.appContext

/** Entry point for the app's Firebase Analytics instance: `AnalyticsExt.analytics(AnalyticsRoot.instance)`. */
class AnalyticsRoot private constructor() {
    companion object {
        val instance = AnalyticsRoot()
    }
}

object AnalyticsExt {
    fun analytics(root: AnalyticsRoot): FirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
}
