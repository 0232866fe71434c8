/*
 * Starts the server through Harness.port, opens the launcher screen, follows the one activity it
 * starts, and prints which screen the app reached.
 */
package com.hh.myapplication3

import android.app.Activity
import com.hh.myapplication3.pages.SplPg
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** README's start: the stand-in server and the app's launcher screen, reporting the screen reached. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val port = Harness.port
        // nextStartedActivity is null if the launcher starts nothing, and the next line would then
        // throw.
        val next = shadowOf(Robolectric.buildActivity(SplPg::class.java).setup().get()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        // Builds the target with the same intent, so any extras the launcher set are passed on.
        val screen = Robolectric.buildActivity(cls, next).setup().get()
        Harness.waitUntil { true }
        println("Stand-in server on 127.0.0.1:$port; the app started and reached ${screen.javaClass.simpleName}")
    }
}
