/*
 * Runs a customer service chat in which messages are loaded, sent and refreshed through the view
 * model. Each of these calls picks the user or the guest variant by whether LCache.userID is set.
 * Sending text, or an uploaded image's download path, triggers a sent event that clears the input,
 * reloads the list and restarts a one-second polling timer. Without sends, that timer reloads
 * every ten seconds until onDestroy. The first non-empty list scrolls to its last item once. The
 * page also shows the support phone number from app info, and tapping it requests CALL_PHONE
 * before dialing.
 */
package com.hh.myapplication3.pages

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.noober.background.view.BLEditText
import com.noober.background.view.BLImageView
import java.io.InputStream
import unnamed.MessageAdapter
import unnamed.PhoneCaller
import unnamed.ServiceViewModel
import unnamed.observe

class SerPg : BActivity<ServiceViewModel>(R.layout.ly_ser) {

    /**
     * Created with no data in initView; the message observers replace its list on each load.
     */
    var adapter: MessageAdapter? = null
    var customerPhone: String? = null
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Set by either sent observer and consumed by the next timer tick, which restarts the
     * ten-second count.
     */
    var messageSent = false
    var elapsedMillis = 0
    /**
     * Cleared by the first non-empty list, so only that load scrolls to the bottom; later
     * refreshes do not scroll.
     */
    var autoScroll = true
    private var draft = ""

    private var imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> onImagePicked(uri) }

    // 每秒计时一次，满 10 秒后重新拉取消息
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            elapsedMillis += 1000
            // A send during the last second zeroes the count after this tick's increment, so the
            // next reload comes ten ticks later.
            if (messageSent) {
                elapsedMillis = 0
                messageSent = false
            }
            // Example: with no sends, ticks add 1000 until the tenth reaches 10000, which reloads
            // and resets the count to 0.
            if (elapsedMillis >= 10000) {
                elapsedMillis = 0
                if (LCache.userID.isNullOrEmpty()) {
                    mViewModel.loadGuestMessages()
                } else {
                    mViewModel.loadUserMessages()
                }
                // Both branches queue the next tick, so polling never stops on its own; onDestroy
                // removes the pending ticks.
                sendEmptyMessageDelayed(1, 1000)
            } else {
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    override fun initView() {
        initTitleAndBack("Service")

        if (!LCache.userID.isNullOrEmpty()) {
            mViewModel.loadUserMessages()
        } else {
            mViewModel.loadGuestMessages()
        }

        adapter = MessageAdapter(null)
        findViewById<RecyclerView>(R.id.contentView).adapter = adapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.contentView).layoutManager = linearLayoutManager

        findViewById<ImageView>(R.id.sendMsg).setOnClickListener { onAttachClicked(it) }
        findViewById<BLImageView>(R.id.sendTxt).setOnClickListener { onSendTextClicked(it) }
        findViewById<LinearLayout>(R.id.calphonelauyout).setOnClickListener { onCallClicked(it) }

        mViewModel.loadAppInfo()
        timerHandler.sendEmptyMessageDelayed(1, 1000)
    }

    override fun init() {
        // User and guest lists are handled alike; whichever variant was loaded fills the adapter.
        observe(mViewModel.userMessages()) {
            adapter?.setList(it)
            if (it.size > 0 && autoScroll) {
                autoScroll = false
                // Scrolls to the last index, e.g. 25 messages go to position 24, through a 10 ms
                // delayed post on the main looper.
                scrollToPositionDelayed(it.size - 1)
            }
        }

        observe(mViewModel.guestMessages()) {
            adapter?.setList(it)
            if (it.size > 0 && autoScroll) {
                autoScroll = false
                scrollToPositionDelayed(it.size - 1)
            }
        }

        observe(mViewModel.appInfo()) {
            // customerPhone stays null until this arrives, and the call callback skips dialing
            // while it is null.
            customerPhone = it.customerServicePhone
            findViewById<TextView>(R.id.customerphone).text = customerPhone
            findViewById<TextView>(R.id.customerphone).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }

        observe(mViewModel.userMessageSent()) {
            messageSent = true
            findViewById<BLEditText>(R.id.contentText).setText("")
            if (!LCache.userID.isNullOrEmpty()) {
                mViewModel.loadUserMessages()
            } else {
                mViewModel.loadGuestMessages()
            }
        }

        observe(mViewModel.guestMessageSent()) {
            messageSent = true
            findViewById<BLEditText>(R.id.contentText).setText("")
            if (!LCache.userID.isNullOrEmpty()) {
                mViewModel.loadUserMessages()
            } else {
                mViewModel.loadGuestMessages()
            }
        }

        // Completes the image flow: the uploaded file's download path is sent as a type "1"
        // message, or an empty string if the result has none.
        observe(mViewModel.uploadResult()) {
            if (!LCache.userID.isNullOrEmpty()) {
                mViewModel.sendUserMessage(com.hh.myapplication3.mb.Message().apply {
                    messageType = "1"
                    content = it.downloadPath.orEmpty()
                })
            } else {
                mViewModel.sendGuestMessage(com.hh.myapplication3.mb.Message().apply {
                    messageType = "1"
                    content = it.downloadPath.orEmpty()
                })
            }
        }
    }

    private fun onAttachClicked(view: View) {
        imagePicker.launch("image/*")
    }

    private fun onSendTextClicked(view: View) {
        // Only a zero-length field is ignored; whitespace-only text is still sent. Type "0" marks
        // a text message.
        if (findViewById<BLEditText>(R.id.contentText).text.toString().length <= 0) return
        if (!LCache.userID.isNullOrEmpty()) {
            mViewModel.sendUserMessage(com.hh.myapplication3.mb.Message().apply {
                messageType = "0"
                content = findViewById<BLEditText>(R.id.contentText).text.toString()
            })
        } else {
            mViewModel.sendGuestMessage(com.hh.myapplication3.mb.Message().apply {
                messageType = "0"
                content = findViewById<BLEditText>(R.id.contentText).text.toString()
            })
        }
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri == null) return
        val inputStream: InputStream? = contentResolver.openInputStream(uri)
        // use closes the stream once uploadImage returns, whether or not it throws.
        inputStream?.use {
            mViewModel.uploadImage(it)
        }
    }

    /**
     * Holds the page so it can read the phone number when the permission is granted; a denial does
     * nothing.
     */
    private class CallPermissionCallback(private val pg: SerPg) : PermissionUtils.SimpleCallback {
        @SuppressLint("MissingPermission")
        override fun onGranted() {
            pg.customerPhone?.let { PhoneCaller.call(it) }
        }

        override fun onDenied() {}
    }

    private fun onCallClicked(view: View) {
        if (Dclick.isFastDoubleClick) return
        // CALL_PHONE is requested on every tap; the dial happens only in onGranted.
        PermissionUtils.permission(Manifest.permission.CALL_PHONE)
            .callback(CallPermissionCallback(this))
            .request()
    }

    private class MainLooperHandler(looper: Looper) : Handler(looper)

    private val mainHandler = MainLooperHandler(Looper.getMainLooper())

    private fun scrollToPositionDelayed(position: Int) {
        mainHandler.postDelayed(Runnable { scrollRecycler(position) }, 10L)
    }

    private fun scrollRecycler(position: Int) {
        findViewById<RecyclerView>(R.id.contentView).scrollToPosition(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        timerHandler.removeCallbacksAndMessages(null)
    }

    override fun getStatusView(): View =
        findViewById<TextView>(R.id.status)
}
