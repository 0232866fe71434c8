package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.google.firebase.FirebaseApp
import com.hh.myapplication3.App
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.t.ActivityHelper

open class BaseApplication : Application()

class AppInitializer private constructor() {
    /** Makes sure Firebase is up (its init provider normally has done it) before App asks it for the push tokens. */
    fun init() {
        FirebaseApp.initializeApp(App.instance)
    }

    companion object {
        val instance by kotlin.lazy { AppInitializer() }
    }
}

/** Keeps ActivityHelper's activity stack in step with the activities' lives (BActivity adds itself). */
class AppLifecycle private constructor() : Application.ActivityLifecycleCallbacks {
    fun attach(app: Application) = app.registerActivityLifecycleCallbacks(this)

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is BActivity<*>) ActivityHelper.removeActivity(activity)
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        val instance by kotlin.lazy { AppLifecycle() }
    }
}

/** Nothing in the app reads a monitor's state yet, so starting it does nothing. */
object AppMonitor {
    fun start(app: Application) {}
}

/** Hands the app context to utilcode (PermissionUtils and the other Utils need it). */
object ContextHolder {
    fun init(ctx: Context) = Utils.init(ctx.applicationContext as Application)
}
