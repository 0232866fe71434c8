/*
 * Generic base activity whose onCreate does its work in a fixed order. It registers with EventBus,
 * sets up a transparent status bar, records the activity in ActivityHelper and builds the status
 * view and view model. It then calls initView and init, and finally binds loading LiveData to the
 * status view. It also keeps the font scale at the default, reacts to logout events and wraps
 * intents, permissions and result launchers.
 */
package com.hh.myapplication3.b

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.hh.myapplication3.App
import com.bg.loans.R
import com.hh.myapplication3.pages.LgPg
import com.hh.myapplication3.mb.LogoutEvent
import com.hh.myapplication3.t.ActivityHelper
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.v.StatusView
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.ThreadMode
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BActivity<VM : BViewModel>(contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    lateinit var mStatusView: StatusView

    lateinit var mViewModel: VM

    abstract fun init()

    abstract fun initView()

    /**
     * Takes the first type argument of the direct superclass, so class X :
     * BActivity<FooVM>(layout) yields FooVM from ViewModelProvider. If the direct superclass is
     * not parameterized, this returns null and the !! in onCreate throws, unless a subclass
     * overrides it.
     */
    open fun getViewModel(): VM? {
        // 通过反射，获取需要创建的ViewModel的Class对象
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val modelClass = type.actualTypeArguments[0] as Class<VM>
            return ViewModelProvider(this).get(modelClass)
        }
        return null
    }

    /**
     * A non-null view is passed to ImmersionBar.titleBar before init. Null means a plain init.
     */
    open fun getStatusView(): View? {
        return null
    }

    private fun registerEvent() {
        // Observed with this activity as owner. It must run after mStatusView and mViewModel are
        // assigned in onCreate.
        mViewModel.loadingLiveData.observe(this) { showLoadingView ->
            mStatusView.showLoadingView(showLoadingView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDestroy unregisters this subscriber, guarded by isRegistered.
        EventBus.getDefault().register(this)
        val statusBar = ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true, 0.5f)
        getStatusView()?.let {
            statusBar.titleBar(it).init()
        } ?: statusBar.init()
        ActivityHelper.addActivity(this)
        // init loading root view
        mStatusView = StatusView(this, null)
        // Set before initView and init, so subclasses can use mViewModel there. The extras passed
        // to init may be null.
        mViewModel = getViewModel()!!
        mViewModel.init(intent?.extras)
        initView()
        init()
        registerEvent()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(logoutEvent: LogoutEvent) {
        // Delivered on the main thread to each registered BActivity. It clears the login cache,
        // opens LgPg, then removes the activities tracked by ActivityHelper.
        LCache.exitLogin()
        startActivity(LgPg::class.java)
        ActivityHelper.removeAllActivities()
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Any scale other than 1.0, e.g. 1.3, is reset to defaults on every resources access, so
        // text ignores the system font size.
        if (resources.configuration.fontScale != 1.0f) {
            val config = Configuration()
            config.setToDefaults() // 设置默认
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.fontScale != 1f) {
            // Reading resources calls the getResources override, which resets the new font scale.
            resources
        }
    }

    open fun startActivity(cls: Class<*>) {
        startActivity(cls, false)
    }

    open fun startActivity(cls: Class<*>, isFinish: Boolean) {
        startActivity(Intent(this, cls))
        // When isFinish is true, this activity closes right after launching the target.
        if (isFinish) {
            finish()
        }
    }

    fun getResColor(@ColorRes colorID: Int): Int {
        // Resolves the colour through App.instance, not through this activity.
        return ContextCompat.getColor(App.instance, colorID)
    }

    open fun hasPermission(vararg permissions: String): Boolean {
        // Returns false at the first permission that is not granted. With no arguments, the loop
        // is skipped and the result is true.
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(
                    this@BActivity,
                    it
                ) != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    fun newIntent(cls: Class<*>): Intent {
        return Intent(this, cls)
    }

    fun newIntent(action: String): Intent {
        return Intent(action)
    }

    /**
     * 初始化顶部标题和返回
     *
     * @param title
     */
    fun initTitleAndBack(title: String) {
        // The layout must contain backLayout and titleText, or the lookup fails.
        findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.titleText).text = title
    }

    fun initTitleAndBack(resId: Int) {
        val title = getString(resId)
        initTitleAndBack(title)
    }

    fun startActivityResult(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> {
        // Register before the activity reaches STARTED, such as in initView or init, or AndroidX
        // throws. Call launch on the returned launcher to start the request.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }

    open fun requestPermissions(callback: ActivityResultCallback<MutableMap<String, Boolean>>): ActivityResultLauncher<Array<String>> {
        // Same registration timing rule. The callback map holds one granted flag per requested
        // permission.
        return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), callback)
    }

    open fun requestPermission(callback: ActivityResultCallback<Boolean>): ActivityResultLauncher<String> {
        // Same registration timing rule. The callback gets true only if the single permission was
        // granted.
        return registerForActivityResult(ActivityResultContracts.RequestPermission(), callback)
    }

    fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
