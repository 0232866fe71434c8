/*
 * Application entry point that publishes itself as App.instance, runs app-wide setup and sets the
 * default load-more view for adapters. It then asks Firebase for the push token and the analytics
 * instance ID. Both answers arrive asynchronously. Only successful, non-null results are written
 * into LCache, so a failed request leaves the cached value as it was.
 */
package com.hh.myapplication3

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.v.LoadMoreView
import unnamed.AppInitializer
import unnamed.AppLifecycle
import unnamed.AppMonitor
import unnamed.BaseApplication
import unnamed.ContextHolder
import com.chad.library.adapter.base.module.LoadMoreModuleConfig

class App : BaseApplication() {

    var showLoanProgress = true

    var refreshRequested = false

    override fun onCreate() {
        super.onCreate()
        // Assigned before the setup calls, so anything they reach can already read App.instance.
        instance = this
        AppInitializer.instance.init()
        LoadMoreModuleConfig.defLoadMoreView = LoadMoreView()
        ContextHolder.init(applicationContext)
        AppLifecycle.instance.attach(this)
        AppMonitor.start(this)

        // This callback runs after onCreate returns, so screens started early may still see the
        // earlier LCache.pushToken.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
            if (!task.isSuccessful()) {
                return@addOnCompleteListener
            }
            // 获取firebase token
            val token = task.getResult()
            if (token != null)
                LCache.pushToken = token
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.getAppInstanceId().addOnCompleteListener { task ->
            if (!task.isSuccessful()) {
                return@addOnCompleteListener
            }
            if (task.getResult() != null)
                LCache.appInstanceId = task.getResult()
        }
    }

    companion object {
        /**
         * The property is lateinit, so reading it before onCreate throws. The private setter
         * limits assignment to App itself.
         */
        lateinit var instance: App
            private set
    }
}
