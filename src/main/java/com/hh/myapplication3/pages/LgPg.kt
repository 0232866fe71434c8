/*
 * Drives a phone-number login screen on top of BActivity and LoginViewModel. The typed number is
 * normalized to 11 characters with a leading zero and sent encrypted to loginSafety. If
 * safetyResult has no token or user ID, an SMS code is requested and a 59-second countdown starts;
 * otherwise the session is saved at once. The four one-character code boxes are joined and sent to
 * login, whose result is stored in LCache the same way. Both paths then call loadAdiDengId, whose
 * result starts upload work and routes to C1Pg or MainPg before the screen finishes.
 */
package com.hh.myapplication3.pages

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.LgBn
import com.hh.myapplication3.svr.UploadServiceCls
import com.hh.myapplication3.t.AesData
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.SoftKeyboardAdjuster
import com.hh.myapplication3.t.getDeviceId
import com.hh.myapplication3.t.toast
import com.noober.background.view.BLEditText
import com.noober.background.view.BLLinearLayout
import java.util.concurrent.Executors
import kotlinx.android.synthetic.main.ly_lg.*
import org.greenrobot.eventbus.EventBus
import unnamed.LoginViewModel
import unnamed.observe

/**
 * Views such as cdText, getCde, soundLayout and status come from the ly_lg layout through
 * synthetic accessors; others are looked up with findViewById each time they are needed.
 */
class LgPg : BActivity<LoginViewModel>(R.layout.ly_lg) {


    /** 是否声音验证 */
    var voiceCodeShown = false
    /** 是否可以重新发送验证码  */
    private var canResend = true // 初始时允许发送验证码
    /**
     * Normalized number used as the target of sendSms and sendVoiceSms. Only
     * requestVerificationCode and onPermissionResult write it, so it stays empty until one of them
     * has passed validation.
     */
    var phone: String = ""
    /**
     * Kept so onDestroy can cancel it; each call to startCountdown replaces the reference.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The launcher built by requestPermission hands the granted flag to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = requestPermission {
        onPermissionResult(it)
    }


    /**
     * Runs on a background thread because getAdvertisingIdInfo blocks. The ID is saved before the
     * dialog check, so the check reads this value. On any exception the ID is not saved and no
     * dialog is shown; nor is it shown once the screen is finishing (after a login).
     */
    private fun fetchAdvertisingId() {
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this)
            LCache.saveDeviceId(adInfo.id)
            runOnUiThread {
                //弹出权限弹窗
                if (!isFinishing && !isDestroyed) showAdsPermissionDialog(adInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The dialog appears only when the saved device ID equals the fixed constant below or the user
     * has limited ad tracking. It cannot be cancelled, so the only way out is OK, which opens ad
     * settings.
     */
    private fun showAdsPermissionDialog(adInfo: AdvertisingIdClient.Info) {
        if (LCache.deviceId == "00000000-0000-0000-0000-000000000000" || adInfo.isLimitAdTrackingEnabled) {
            AlertDialog.Builder(this)
                .setCancelable(false).setTitle("Tips")
                .setMessage("Please authorize the required permissions for the Sunfund, if you refuse the Sunfund, it will not be used normally")
                .setPositiveButton("OK") { di, which ->
                    openAdsSettings(di, which)
                }
                .show()
        }
    }


    /**
     * Tries two Google Play services ad settings activities in turn. It falls back to the general
     * system Settings screen when both launches throw, for example when neither component exists
     * on the device.
     */
    private fun openAdsSettings(di: DialogInterface, which: Int) {
        try {
            val intent = Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
                ComponentName(
                    "com.google.android.gms",
                    "com.google.android.gms.ads.settings.AdsSettingsActivity"
                )
            )
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent = Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
                    ComponentName(
                        "com.google.android.gms",
                        "com.google.android.gms.adid.settings.AdsSettingsActivity"
                    )
                )
                startActivity(intent)
            } catch (e2: Exception) {
                e2.printStackTrace()
                startActivity(Intent().setAction(Settings.ACTION_SETTINGS))
            }
        }
    }


    ///打开用户协议
    fun openAgreement(view: View) {
        // Dclick.isFastDoubleClick drops rapid repeat taps, so one burst of taps opens the page
        // once.
        if (Dclick.isFastDoubleClick) return
        startActivity(AgPg::class.java)
    }

    //点击通过电话接受验证码
    fun sendCodeByCall(view: View) {
        // Until a code request has filled phone, this tap does nothing and no event is uploaded.
        if (!phone.isNullOrBlank()) {
            mViewModel.sendVoiceSms(LgBn().also {
                it.verificationCode = "1"
                it.mobile = phone
                it.type = "1"
                it.coderadom = "1"
            })
            toast("A verification code will be given to you via phone call.")
            mViewModel.uploadClickEvent(24, 1108)
        }

    }

    // - - - -------------- 快速登录 注册 -----------------
    fun submitVerificationCode(view: View) {
        if (Dclick.isFastDoubleClick) return
        if (findViewById<EditText>(R.id.phText).text.isNullOrEmpty()) {
            toast("Please enter a phone number!")
            return
        }
        // Normalization example: "9171234567" becomes "09171234567" (11 characters) and passes,
        // while "91712345" becomes "091712345" (9 characters) and is rejected. This local copy
        // leaves the phone field unchanged.
        var phone = findViewById<EditText>(R.id.phText).text.toString()
        if (!phone.startsWith("0")) {
            phone = "0$phone"
        }
        if (phone.length != 11) {
            toast("Format of the phone number is not correct!")
            return
        }

        // All four boxes must hold text. The code is their contents joined in order, so boxes
        // holding 4, 8, 1 and 5 send "4815".
        if (findViewById<BLEditText>(R.id.cdText).text.isNullOrEmpty() ||
            findViewById<BLEditText>(R.id.cdText1).text.isNullOrEmpty() ||
            findViewById<BLEditText>(R.id.cdText2).text.isNullOrEmpty() ||
            findViewById<BLEditText>(R.id.cdText3).text.isNullOrEmpty()
        ) {
            toast("Please enter a verification code!")
            return
        }
        mViewModel.login(LgBn().also {
            it.mobile = phone
            it.verificationCode =
                "${findViewById<BLEditText>(R.id.cdText).text}${findViewById<BLEditText>(R.id.cdText1).text}${
                    findViewById<BLEditText>(
                        R.id.cdText2
                    ).text
                }${findViewById<BLEditText>(R.id.cdText3).text}"
            it.type = "1"
            it.coderadom = "1"
        })
    }

    //获取验证码
    fun requestVerificationCode(view: View) {
        if (Dclick.isFastDoubleClick) return
        if (findViewById<EditText>(R.id.phText).text.isNullOrEmpty()) {
            toast("Please enter a phone number!")
            return
        }
        // Unlike submitVerificationCode, this writes the field phone, which the safetyResult
        // observer later uses as the SMS target.
        phone = findViewById<EditText>(R.id.phText).text.toString()
        if (!phone.startsWith("0")) {
            phone = "0$phone"
        }
        if (phone.length != 11) {
            toast("Format of the phone number is not correct!")
            return
        }
        // The number goes out through AesData.encode, and the reply arrives on safetyResult.
        mViewModel.loginSafety(LgBn().also {
            it.mobile = AesData.encode(phone, "AES_KEY_16_BYTES").toString()
        })
    }

    override fun init() {


        // Runs after an SMS request returns: starts the countdown and moves focus to the first
        // box, but only when all four boxes are still empty.
        observe(mViewModel.smsResult) {
            startCountdown()
            if (cdText.text!!.isEmpty() && cdText1.text!!.isEmpty() && cdText2.text!!.isEmpty() && cdText3.text!!.isEmpty()) {
                cdText.requestFocus()
            }
        }

        observe(mViewModel.soundResult) {
            // Hides the voice-code entry once a call code has been requested, so it cannot be
            // tapped again.
            soundLayout.visibility = View.GONE
        }

        observe(mViewModel.safetyResult) {
            // A missing or empty token or user ID means the SMS route is needed. While a countdown
            // runs, canResend is false, so neither the SMS nor the upload service start happens.
            if (it?.token == null || it?.token == "" || it?.userId == null || it?.userId == "") {
                if (canResend) {
                    mViewModel.sendSms(LgBn().also {
                        it.verificationCode = "1"
                        it.mobile = phone
                        it.type = "1"
                        it.coderadom = "1"
                    })
                    UploadServiceCls.start(this@LgPg, 4)
                }
            } else {
                // Both token and user ID are present, so the session is stored exactly as in the
                // loginResult path and loadAdiDengId continues the flow.
                toast("Log in automatically as the secure user")
                // An isEegistered value of "1" triggers the registration click event; any other
                // value or null skips it.
                if (it?.isEegistered != null && it?.isEegistered.equals("1")) {
                    //注册事件
                    mViewModel.uploadClickEvent(2, 1003)
                }
                LCache.saveToken(it?.token)
                LCache.saveUserID(it?.userId)
                LCache.savePhone(it?.mobile)
                mViewModel.loadAdiDengId()
            }
        }

        observe(mViewModel.loginResult) {
            // A null result returns early, which leaves the screen and the entered code as they
            // are.
            if (it == null) return@observe
            if (it?.isEegistered != null && it?.isEegistered.equals("1")) {
                //注册事件
                mViewModel.uploadClickEvent(2, 1003)
            }
            // The token, user ID and phone are stored before loadAdiDengId is requested, the same
            // as in the safety path.
            LCache.saveToken(it?.token)
            LCache.saveUserID(it?.userId)
            LCache.savePhone(it?.mobile)
            mViewModel.loadAdiDengId()
        }

        observe(mViewModel.adiDengId) {
            if (it == null) return@observe
            //开启上传服务
            startUploadService()
            loadAdvertisingId()
            LCache.saveApplyId(it.applyId)
            // Only isEdit 1 together with personalCount 0 goes to C1Pg with isLogin set to true.
            // For example, isEdit 1 with personalCount 2 goes to MainPg. In both cases finish()
            // removes the login screen from the back stack.
            if (it.isEdit == 1 && it.personalCount == 0) {
                val intent = newIntent(C1Pg::class.java)
                intent.putExtra("isLogin", true)
                startActivity(intent)
            } else {
                startActivity(MainPg::class.java)
            }
            finish()
        }

    }

    override fun initView() {
        mViewModel.uploadClickEvent(23, 1097)
        // With no saved user ID, the stored device ID is set from getDeviceId().
        // fetchAdvertisingId may later overwrite it with the advertising ID.
        if (LCache.userID.isNullOrEmpty()){
            LCache.saveDeviceId(com.hh.myapplication3.t.getDeviceId())
        }
        //隐私政策
        findViewById<TextView>(R.id.agmentTxt).setOnClickListener {
            openAgreement(it)
        }
        //绑定验证码输入框
        cdText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (cdText.text?.length == 1) {
                    cdText1.requestFocus()
                }
            }
        })
        cdText1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (cdText1.text?.length == 1) {
                    cdText2.requestFocus()
                } else if (cdText1.text!!.isEmpty()) {
                    cdText.requestFocus()
                }
            }
        })
        cdText2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (cdText2.text?.length == 1) {
                    cdText3.requestFocus()
                } else if (cdText2.text!!.isEmpty()) {
                    findViewById<BLEditText>(R.id.cdText1).requestFocus()
                }
            }
        })
        cdText3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // cdText3 has no forward move; it only steps back to cdText2 when emptied.
                if (cdText3.text!!.isEmpty()) {
                    cdText2.requestFocus()
                }
            }
        })
        //声音验证码
        findViewById<BLLinearLayout>(R.id.soundLayout).setOnClickListener {
            sendCodeByCall(it)
        }
        //登录
        findViewById<TextView>(R.id.lgText).setOnClickListener {
            submitVerificationCode(it)
        }
        //获取验证码
        findViewById<TextView>(R.id.getCde).setOnClickListener {
            requestVerificationCode(it)
        }
        //打开客服页面
        findViewById<ImageView>(R.id.serLy).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.serLy).setOnClickListener {
            openServicePage(it)
        }
        SoftKeyboardAdjuster.assistActivity(this)
    }

    //打开客服页面
    fun openServicePage(view: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(SerPg::class.java)
    }

    /**
     * Repeats the validation and loginSafety call of requestVerificationCode when the permission
     * is granted; a denial does nothing.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            if (findViewById<EditText>(R.id.phText).text.isNullOrEmpty()) {
                toast("Please enter a phone number!")
                return
            }
            phone = findViewById<EditText>(R.id.phText).text.toString()
            if (!phone.startsWith("0")) {
                phone = "0$phone"
            }
            if (phone.length != 11) {
                toast("Format of the phone number is not correct!")
                return
            }
            mViewModel.loginSafety(LgBn().also {
                it.mobile = AesData.encode(phone, "AES_KEY_16_BYTES").toString()
            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling stops onTick from writing to getCde and soundLayout after the screen is gone.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the ad settings screen looks up the ID again and
        // can show the dialog again.
        loadAdvertisingId()
    }

    private fun startCountdown() {
        // The timer runs 59000 ms with 1 s ticks. The seconds value adds 1 to the whole seconds
        // left, so 29500 ms left gives 29 + 1 = 30, the tick that reveals the voice-code entry.
        countDownTimer = object : CountDownTimer(59000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                canResend = false // 禁止重新发送
                val seconds = (millisUntilFinished / 1000) + 1
                getCde.text = "${seconds}s"
                // The voice-code entry is shown once, at 30 s. voiceCodeShown is never reset, so
                // later countdowns do not show it again.
                if (seconds == 30L && !voiceCodeShown) {
                    // 在第30秒时显示语音验证码入口
                    voiceCodeShown = true
                    soundLayout.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                // Turning canResend back on lets the next safetyResult send another SMS, and the
                // button label returns to its idle text.
                canResend = true // 允许重新发送
                getCde.text = "OBTAIN"
            }
        }
        countDownTimer?.start()
    }

    /**
     * Hands BActivity the status view from ly_lg.
     */
    override fun getStatusView(): View = status

    private fun loadAdvertisingId() {
        // Keeps the blocking ad ID lookup off the main thread; the thread ends once the lookup is done.
        Executors.newSingleThreadExecutor().apply {
            execute {
                fetchAdvertisingId()
            }
            // shutdown still lets the task already queued run to the end; it only refuses new
            // ones.
            shutdown()
        }
    }

    private fun startUploadService() {
        UploadServiceCls.start(this, 7)
    }

}
