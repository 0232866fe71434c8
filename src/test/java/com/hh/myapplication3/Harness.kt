package com.hh.myapplication3

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Starts the stand-in server once for the test JVM and points the app at it. */
object Harness {
    val port: Int by lazy {
        StandInServer.start(0).also { System.setProperty("app.baseUrl", "http://127.0.0.1:$it/") }
    }

    /** Runs the main looper until [cond] holds: requests run on IO threads and post back to main. */
    fun waitUntil(timeoutMs: Long = 8000, cond: () -> Boolean) {
        port
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("condition not met in ${timeoutMs}ms", cond())
    }
}
