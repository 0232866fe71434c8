package com.hh.myapplication3

import android.os.Looper
import com.hh.myapplication3.mb.LgBn
import com.hh.myapplication3.mb.LgBnRsp
import com.hh.myapplication3.t.LCache
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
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

    /** [login]s [phone], passes the cert steps through the app's ApiService (state 4, one account) and stores applyId;
     *  then takes and repays [repaid] loans of 1000 and, with [loan], borrows that amount (7 days, paid out). Returns the applyId. */
    fun certified(phone: String, loan: String? = null, repaid: Int = 0): String = runBlocking {
        login(phone)
        val api = unnamed.ServiceCreator.create(unnamed.ApiService::class.java)
        fun <T> ok(b: com.hh.myapplication3.b.Bdata<T>) = b.also { check(it.code == 0) { it.msg.toString() } }.data
        val id = ok(api.getPrge())!!.applyId!!
        LCache.applyId = id
        ok(api.svFirstData(com.hh.myapplication3.mb.C1Save().apply { applyId = id; maritalStatus = "1"; highestSchoolRecord = "1"
            email = "a@b.co"; waAccount = "fb"; residentialDetailAddress = "1 Road"; residentialType = "1" }))
        ok(api.mitContacts(com.hh.myapplication3.mb.Cm2().apply { applyId = id; appUserContacts = (1..3).map { i ->
            com.hh.myapplication3.mb.ContRe().apply { contactName = "C$i"; contactPhone = "080000000$i$i"; contactRelationship = "$i" } } }))
        val jpg = byteArrayOf(-1, -40, -1, -32, 0).toRequestBody("image/jpeg".toMediaType())
        val pic = ok(api.uploadImage(okhttp3.MultipartBody.Part.createFormData("file", "a.jpg", jpg)))!!.downloadPath
        ok(api.submitData(com.hh.myapplication3.mb.Cm3().apply { applyId = id; idCardHandheldPath = pic; idCardNo = "2" + phone.drop(1)
            firstName = "Ada"; lastName = "T$phone"; birthday = "01/01/1990"; gender = "1"; bankCode = "044"; bankNo = phone.drop(1); loanUse = "1" }))
        val acc = ok(api.getBankList())!!.userBankList!![0].id
        for (i in 0..repaid) if (i < repaid || loan != null) {
            ok(api.startLoan(com.hh.myapplication3.mb.StartLoan().apply { applyId = id; selectAmount = loan ?: "1000"; borrowingConfirmId = acc; selectTimeLimit = 7 }))
            StandInServer.advance(millis = server.Backend.DELAY)
            check(ok(api.getAlyInfo())!!.applyState == "6")
            if (i < repaid) check(StandInServer.pay(ok(api.getRepay(com.hh.myapplication3.mb.AppId(id)))!!.appReimbursementDetail!!.reimbursementNo!!, "99999"))
        }
        id
    }

    /** The manifest's app-context provider, created as the device does at start (Robolectric creates providers only on use); returns t.appContext. */
    fun appContext(): android.app.Application {
        org.robolectric.Robolectric.setupContentProvider(com.hh.myapplication3.t.AppContextUtils::class.java, "com.bg.loans.appContext")
        return com.hh.myapplication3.t.appContext
    }
}
