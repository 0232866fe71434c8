/*
 * Drives the loan repayment screen. initView requests coupons and wires the click handlers. Each
 * coupon result stores the list if it is non-empty, then requests the repayment details. The
 * details observer fills in the amounts, the due date, the code and the coupon area, then
 * schedules a reload message ten seconds later. That message requests coupons again, so coupon and
 * detail requests keep alternating until onDestroy clears the handler. A successful coupon use
 * also triggers a fresh details request.
 */
package com.hh.myapplication3.pages

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.Cp
import com.hh.myapplication3.mb.CpRequest
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.toFormat
import com.hh.myapplication3.t.toast
import com.hh.myapplication3.v.RepayCpDlg
import com.noober.background.view.BLTextView
import java.math.BigDecimal
import kotlin.math.abs
import unnamed.RepayViewModel
import unnamed.observe
import com.lxj.xpopup.XPopup

class RepayPg : BActivity<RepayViewModel>(R.layout.ly_repay) {




    /**
     * Null until a coupon response holds a non-empty list. It is never reset here, so a later
     * empty response keeps the earlier list. While it is null and no gift amount exists, the
     * selector stays hidden and the waiver shows zero.
     */
    private var coupons: List<Cp>? = null

    // Message 1 reloads the coupon data
    private val reloadHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only the details observer sends message 1. This request repeats the one in initView
            // except for the second argument of fetchCpData.
            if (msg.what == 1) {

                val cpRequest = CpRequest()
                cpRequest.type = "y"
                cpRequest.Rpage = "0"
                cpRequest.pageNum = 1

                mViewModel.fetchCpData(cpRequest, false)
            }
        }
    }

    override fun getStatusView(): View =
        findViewById<TextView>(R.id.status)

    private fun openSerPage(view: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(SerPg::class.java)
    }

    private fun copyRepaymentCode(view: View) {
        if (Dclick.isFastDoubleClick) return
        val repaymentCode = findViewById<TextView>(R.id.repaymentCode)
        // Copies only when the code view has non-blank text, which the details observer sets from
        // reimbursementNo.
        if (!repaymentCode.text.isNullOrBlank()) {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("", findViewById<TextView>(R.id.repaymentCode).text)
            clipboard.setPrimaryClip(clip)
            toast("Copy successfully!")
        }
    }

    private fun showCouponDialog(view: View) {
        if (Dclick.isFastDoubleClick) return
        // No dialog opens until a coupon list has arrived. The dialog gets a mutable copy of the
        // list, and a pick goes through CouponClickListener back to this page's view model.
        coupons?.let {
            XPopup.Builder(this)
                .asCustom(RepayCpDlg(this, it.toMutableList(), CouponClickListener(this)))
                .show()
        }
    }

    public override fun init() {
        observe(mViewModel.rentLiveData) { baseData ->
            if (baseData != null) {
                // Any isThere other than 1, null included, shows the success layout instead of the
                // repayment details.
                if (baseData.isThere == null || baseData.isThere != 1) {
                    findViewById<NestedScrollView>(R.id.repaymentLayout).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.repaymentSuccessLayout).visibility = View.VISIBLE
                } else {
                    findViewById<NestedScrollView>(R.id.repaymentLayout).visibility = View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.repaymentSuccessLayout).visibility = View.GONE

                    baseData.appReimbursementDetail?.let { detailData ->
                        if (detailData.reimbursementState == "1") {
                            findViewById<NestedScrollView>(R.id.repaymentLayout).visibility = View.GONE
                            findViewById<LinearLayoutCompat>(R.id.repaymentSuccessLayout).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.repaymentAmount).text = toFormat(detailData.shouldAmount)
                            // A distanceDay of 0 or more counts as days left. A negative value is
                            // overdue: for example -3 shows "Overdue 3 Days" in red and reveals
                            // the overdue amount.
                            if (detailData.distanceDay >= 0) {
                                findViewById<TextView>(R.id.surplusDays).text = "${detailData.distanceDay} Days"
                                findViewById<TextView>(R.id.surplusDays).setTextColor(Color.parseColor("#D571E9"))
                                findViewById<LinearLayoutCompat>(R.id.overdueAmountLayout).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.surplusDays).text = "Overdue ${abs(detailData.distanceDay)} Days"
                                findViewById<TextView>(R.id.surplusDays).setTextColor(Color.RED)
                                findViewById<LinearLayoutCompat>(R.id.overdueAmountLayout).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.overdueAmountText).text = "${getString(R.string.unit)}${toFormat(detailData.overdueAmount)}"
                            }
                            findViewById<TextView>(R.id.dueDate).text = detailData.repaymentTimeString
                            findViewById<TextView>(R.id.repaymentCode).text = detailData.reimbursementNo
                            findViewById<TextView>(R.id.userName).text = detailData.idCardName
                            findViewById<TextView>(R.id.phoneNum).text = detailData.mobile

                            if (detailData.giftAmount.isNullOrBlank()) {
                                findViewById<TextView>(R.id.dueAmount).text = "${getString(R.string.unit)}${toFormat(detailData.shouldAmount)}"
                            } else {
                                // With a gift amount, the shown due amount adds it back onto
                                // shouldAmount: for example "950" plus "50" shows 1000. BigDecimal
                                // keeps the decimal strings exact but throws on non-numeric text.
                                val dueAmount = BigDecimal(detailData.shouldAmount).add(BigDecimal(detailData.giftAmount))
                                findViewById<TextView>(R.id.dueAmount).text = "${getString(R.string.unit)}${toFormat(dueAmount.toString())}"
                            }

                            // There are three coupon states. An applied gift amount shows that
                            // amount with the selector hidden and disabled. No coupon list shows a
                            // disabled zero waiver. Otherwise the selector is enabled with a
                            // prompt.
                            if (!detailData.giftAmount.isNullOrBlank()) {
                                findViewById<TextView>(R.id.waivedAmount).visibility = View.VISIBLE
                                findViewById<LinearLayoutCompat>(R.id.selectCoupon).visibility = View.GONE
                                findViewById<LinearLayoutCompat>(R.id.waivedAmountLayout).isEnabled = false
                                findViewById<TextView>(R.id.waivedAmount).text = "${getString(R.string.unit)}${toFormat(detailData.giftAmount)}"
                            } else if (coupons == null) {
                                findViewById<TextView>(R.id.waivedAmount).visibility = View.VISIBLE
                                findViewById<LinearLayoutCompat>(R.id.selectCoupon).visibility = View.GONE
                                findViewById<LinearLayoutCompat>(R.id.waivedAmountLayout).isEnabled = false
                                findViewById<TextView>(R.id.waivedAmount).text = "${getString(R.string.unit)}0.00"
                            } else {
                                findViewById<TextView>(R.id.waivedAmount).visibility = View.GONE
                                findViewById<LinearLayoutCompat>(R.id.selectCoupon).visibility = View.VISIBLE
                                findViewById<LinearLayoutCompat>(R.id.waivedAmountLayout).isEnabled = true
                                findViewById<TextView>(R.id.waivedAmount2).text = "Interest coupon"
                            }

                            // A non-null way is placed into the HTML instructions as the bank
                            // name. A null way hides the instruction text.
                            detailData.way?.let { way ->
                                findViewById<BLTextView>(R.id.spexTxt).visibility = View.VISIBLE
                                val str = " 1. Open your Banking App on your phone<br><br>" +
                                        "2. Input your repayment code as the account number<br><br>" +
                                        "3. Select <font color='#80BDA2'>$way</font> as the bank<br><br>" +
                                        "4. Put in the amount you are to pay back"
                                findViewById<BLTextView>(R.id.spexTxt).text = Html.fromHtml(str)
                            } ?: run {
                                findViewById<BLTextView>(R.id.spexTxt).visibility = View.GONE
                            }
                        }
                    }
                }

                // Schedules the coupon reload ten seconds after every non-null details result,
                // which keeps the page refreshing while it is open.
                reloadHandler.sendEmptyMessageDelayed(1, 10000)
            }
        }

        observe(mViewModel.useCpResLiveData) { data ->
            if (data != null) {
                // Code 99 only shows the unavailable toast. Any other code shows the returned gift
                // amount and reloads the details, whose observer then redraws the coupon area from
                // giftAmount.
                if (data.code == 99) {
                    toast("Interest coupon is not available for the current loan!")
                } else {
                    findViewById<TextView>(R.id.waivedAmount).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.selectCoupon).visibility = View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.waivedAmountLayout).isEnabled = true
                    findViewById<TextView>(R.id.waivedAmount2).text = "${getString(R.string.unit)}${toFormat(data.giftAmount)}"
                    mViewModel.fetchRent(AppId(LCache.applyId))
                }
            }
        }

        observe(mViewModel.cpRepLiveData) {
            if (it != null) {
                it.pag?.list?.let { list ->
                    if (list.isNotEmpty()) {
                        coupons = list
                    }
                }
            }
            // Runs even for a null or empty coupon result, so a details request always follows a
            // coupon response.
            mViewModel.fetchRent(AppId(LCache.applyId))
        }
    }

    override fun initView() {
        initTitleAndBack("Pay Loan")
        findViewById<ImageView>(R.id.serLy).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.serLy).setOnClickListener { openSerPage(it) }

        mViewModel.uploadCheckData(14, 1043)

        val cpRequest = CpRequest()
        cpRequest.type = "y"
        cpRequest.Rpage = "0"
        cpRequest.pageNum = 1

        // First coupon request. Its observer triggers the first details request, so details are
        // drawn after the coupon list is known.
        mViewModel.fetchCpData(cpRequest, true)

        findViewById<ImageView>(R.id.copy).setOnClickListener { copyRepaymentCode(it) }
        findViewById<LinearLayoutCompat>(R.id.waivedAmountLayout).setOnClickListener { showCouponDialog(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending reload message so it cannot restart the request loop after the
        // activity is destroyed.
        reloadHandler.removeCallbacksAndMessages(null)
    }
}
