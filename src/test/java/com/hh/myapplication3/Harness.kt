package com.hh.myapplication3

import android.os.Looper
import com.hh.myapplication3.mb.LgBn
import com.hh.myapplication3.mb.LgBnRsp
import com.hh.myapplication3.t.LCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import unnamed.MainRepository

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

    /** Logs [phone] in through the app's own repository with the code the server printed, as LgPg stores it. */
    fun login(phone: String): LgBnRsp = runBlocking {
        port
        val repo = MainRepository()
        repo.sendSms(LgBn().apply { mobile = phone; type = "1" })
        val rsp = repo.login(LgBn().apply { mobile = phone; verificationCode = StandInServer.lastCode(phone) }).data!!
        LCache.saveToken(rsp.token)
        LCache.saveUserID(rsp.userId)
        LCache.savePhone(rsp.mobile)
        rsp
    }
}
