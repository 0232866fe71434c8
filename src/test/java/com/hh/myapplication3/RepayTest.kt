/*
 * Robolectric tests for the repayment, coupon and loan-record screens, run against StandInServer.
 * Harness.certified creates a user whose loan and repaid history come from its arguments.
 * StandInServer.advance moves the backend clock, and StandInServer.pay records a repayment against
 * a code. The tests open pages, click through dialogs and poll until the server's answers show up
 * in views or adapters. The helpers keep a fixed order: click sleeps, clicks and then drains the
 * main looper, and row waits until the adapter has the item and a view holder is bound.
 */
package com.hh.myapplication3

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hh.myapplication3.mb.CpRequest
import com.hh.myapplication3.mb.LoanRcdRequest
import com.hh.myapplication3.mb.UseCp
import com.hh.myapplication3.pages.CpPg
import com.hh.myapplication3.pages.LoanRcdDeilPg
import com.hh.myapplication3.pages.LoanRcdPg
import com.hh.myapplication3.pages.RepayPg
import com.hh.myapplication3.t.LCache
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Backend
import server.DAY
import server.StandInServer
import unnamed.ApiService
import unnamed.ServiceCreator

/** Issue 13: RepayPg (due amount, days, coupon use, success, reload), CpPg, LoanRcdPg, LoanRcdDeilPg. */
@RunWith(RobolectricTestRunner::class)
class RepayTest {
    /**
     * Builds a new service on each access; the tests call it directly to prepare server state or
     * read expected values.
     */
    private val api get() = ServiceCreator.create(ApiService::class.java)
    private val main get() = shadowOf(Looper.getMainLooper())
    /**
     * The 620 ms real sleep spaces clicks apart in wall-clock time; main.idle() then runs the work
     * the click posted.
     */
    private fun click(v: View) { Thread.sleep(620); v.performClick(); main.idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * findViewHolderForAdapterPosition is null for rows not laid out, so callers scroll a row into
     * view before asking for it.
     */
    private fun row(rv: RecyclerView, i: Int): View { Harness.waitUntil { (rv.adapter as BaseQuickAdapter<*, *>).data.size > i && rv.findViewHolderForAdapterPosition(i) != null }; return rv.findViewHolderForAdapterPosition(i)!!.itemView }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * A non-empty dueAmount means the loan data has arrived; the controller is returned so a test
     * can drive pause, stop and destroy.
     */
    private fun repay() = Robolectric.buildActivity(RepayPg::class.java).setup().also { c -> Harness.waitUntil { c.get().text(R.id.dueAmount).isNotEmpty() } }
    /**
     * Pops the next started intent and checks it targets cls; it throws if nothing was started.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>) = shadowOf(from).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }
    /**
     * Reads the first page of 10 loan records straight from the API; the !! throw if the response
     * has no data or list.
     */
    private fun records() = runBlocking { api.getLoanRecords(LoanRcdRequest().apply { pageNum = 1; pageSize = 10 }) }.data!!.list!!
    /**
     * Confirms the latest AlertDialog by pressing its positive button.
     */
    private fun okay() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Before
    fun app() { Harness.appContext() }

    @Test
    fun repayShowsLoanUsesCouponAndTurnsToSuccess() {
        val phone = "09138000001"
        Harness.certified(phone, "1000")
        val c = repay(); val pg = c.get()
        val code = pg.text(R.id.repaymentCode)
        // For a 1000 loan over 7 days the due amount is 1,003.5, which is 1000 principal + 3.5
        // interest, and the due date is the backend's now plus 7 days.
        assertEquals(listOf("1,003.5", "7 Days", Backend.date(StandInServer.backend.now() + 7 * DAY), "Ada T$phone", phone, "₦1,003.5", "Interest coupon"),
            listOf(R.id.repaymentAmount, R.id.surplusDays, R.id.dueDate, R.id.userName, R.id.phoneNum, R.id.dueAmount, R.id.waivedAmount2).map { pg.text(it) })
        assertTrue(pg.text(R.id.spexTxt).contains("Select Wema Bank as the bank"))
        // The loan is not overdue, so the overdue section stays hidden.
        assertFalse(pg.shown(R.id.overdueAmountLayout))
        click(pg.findViewById(R.id.copy))
        assertEquals(code, (pg.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("Copy successfully!", ShadowToast.getTextOfLatestToast())
        click(pg.findViewById(R.id.waivedAmountLayout))
        val dlg = ShadowDialog.getLatestDialog()
        // The coupon dialog lists coupons; the first is worth ₦100.
        val cp = row(dlg.findViewById(R.id.contentRecyclerView), 0)
        assertEquals("₦100", cp.text(R.id.amountValueText))
        click(cp.findViewById(R.id.topLayout))
        click(dlg.findViewById(R.id.btnConfirm))
        // Choosing a coupon needs three steps: pick the row, press the dialog's confirm button,
        // then accept the AlertDialog.
        okay()
        // The ₦100 coupon shows as ₦3.5 waived, the loan's whole interest.
        Harness.waitUntil { pg.shown(R.id.waivedAmount) && pg.text(R.id.waivedAmount) == "₦3.5" }
        assertEquals(listOf("1,000", "₦1,003.5"), listOf(pg.text(R.id.repaymentAmount), pg.text(R.id.dueAmount)))
        // Once a coupon is applied the coupon row is disabled, so a second one cannot be chosen.
        assertFalse(pg.findViewById<View>(R.id.waivedAmountLayout).isEnabled)
        assertTrue(StandInServer.pay(code, "1000"))
        // Ten seconds of virtual time let the page's reload message fire and pick up the payment.
        main.idleFor(Duration.ofSeconds(10))
        Harness.waitUntil { pg.shown(R.id.repaymentSuccessLayout) }
        assertFalse(pg.shown(R.id.repaymentLayout))
        // A pending message with what = 1 on the private reloadHandler shows the page is still
        // scheduled to reload.
        val reload = RepayPg::class.java.getDeclaredField("reloadHandler").apply { isAccessible = true }.get(pg) as Handler
        assertTrue(reload.hasMessages(1))
        // Taking the activity through pause, stop and destroy has to clear that pending reload.
        c.pause().stop().destroy()
        assertFalse(reload.hasMessages(1))
    }

    @Test
    fun dueDaysOverdueAndCouponStates() {
        Harness.certified("09138000002", "1000")
        // Seven days on, the due date is today: "0 Days" in #D571E9, and a coupon can still be
        // chosen.
        StandInServer.advance(days = 7)
        val pg = repay().get()
        assertEquals("0 Days", pg.text(R.id.surplusDays))
        assertEquals(Color.parseColor("#D571E9"), pg.findViewById<TextView>(R.id.surplusDays).currentTextColor)
        assertTrue(pg.shown(R.id.selectCoupon) && pg.findViewById<View>(R.id.waivedAmountLayout).isEnabled)
        // 24 more days puts the loan 24 days past its 7-day term.
        StandInServer.advance(days = 24)
        main.idleFor(Duration.ofSeconds(10))
        Harness.waitUntil { pg.text(R.id.surplusDays) == "Overdue 24 Days" }
        assertEquals(Color.RED, pg.findViewById<TextView>(R.id.surplusDays).currentTextColor)
        assertTrue(pg.shown(R.id.overdueAmountLayout))
        // The overdue charge is ₦240, ₦10 a day for 24 days, and 1,003.5 + 240 = 1,243.5 due.
        assertEquals(listOf("₦240", "1,243.5", "₦1,243.5"), listOf(R.id.overdueAmountText, R.id.repaymentAmount, R.id.dueAmount).map { pg.text(it) })
        click(pg.findViewById(R.id.waivedAmountLayout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm))
        okay()
        // On an overdue loan the server refuses the coupon and the page shows this toast.
        Harness.waitUntil { ShadowToast.getTextOfLatestToast() == "Interest coupon is not available for the current loan!" }
        val fresh = repay().get()
        // A page opened afterwards shows ₦0.00 waived and keeps the coupon row disabled.
        assertTrue(fresh.shown(R.id.waivedAmount) && !fresh.findViewById<View>(R.id.waivedAmountLayout).isEnabled)
        assertEquals("₦0.00", fresh.text(R.id.waivedAmount))
    }

    @Test
    fun couponTapOpensRepayWhenLoanDue() {
        Harness.certified("09138000003", "1000")
        val pg = Robolectric.buildActivity(CpPg::class.java).setup().get()
        val cp = row(pg.findViewById(R.id.cpRecyclerView), 0)
        assertEquals(listOf("₦100", "Use it now"), listOf(cp.text(R.id.amountValueText), cp.text(R.id.userText)))
        // With a loan due, "Use it now" opens RepayPg and finishes the coupon page.
        click(cp.findViewById(R.id.topLayout))
        next(pg, RepayPg::class.java)
        assertTrue(pg.isFinishing)
    }

    @Test
    fun couponTabsAndTapMessages() {
        Harness.login("09138000004")
        val none = Robolectric.buildActivity(CpPg::class.java).setup().get()
        // A logged-in user with no loan still sees a coupon; tapping it opens a dialog saying no
        // bill was found, and the page stays open.
        click(row(none.findViewById(R.id.cpRecyclerView), 0).findViewById(R.id.topLayout))
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.startsWith("We haven‘t found any bills"))
        assertFalse(none.isFinishing)
        Harness.certified("09138000005", "1000")
        val id = runBlocking { api.getCp(CpRequest().apply { pageNum = 1; pageSize = 10; type = "y" }) }.data!!.pag!!.list!![0].id
        // Uses the first coupon of type "y" through the API, so the page opens with that coupon
        // already used.
        runBlocking { api.useCp(UseCp(LCache.applyId, id)) }
        val pg = Robolectric.buildActivity(CpPg::class.java).setup().get()
        val rv = pg.findViewById<RecyclerView>(R.id.cpRecyclerView)
        Harness.waitUntil { pg.getThere() == 99 }
        // With its only coupon used, the first tab is empty.
        assertEquals(0, pg.getAdapter().data.size)
        // The used coupon is listed on the expired tab, labelled "Expired".
        click(pg.findViewById(R.id.expiredLayout))
        Harness.waitUntil { pg.getAdapter().data.size == 1 }
        val used = row(rv, 0)
        assertEquals("Expired", used.text(R.id.userText))
        click(used.findViewById(R.id.topLayout))
        assertEquals("Interest coupon is not available for the current loan", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun couponsAndRecordsPageByTen() {
        Harness.login("09138000006")
        val empty = Robolectric.buildActivity(LoanRcdPg::class.java).setup().get()
        Harness.waitUntil { empty.mViewModel.getLoanRecords().value != null }
        val none = empty.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        // With no records the adapter reports 1 item but 0 data rows; the extra item is the empty
        // view.
        assertEquals(listOf(1, 0), listOf(none.itemCount, none.data.size))
        // Ten repaid loans plus the current one give 11 records, and the coupon list also reaches
        // 11.
        Harness.certified("09138000007", "1000", repaid = 10)
        val cps = Robolectric.buildActivity(CpPg::class.java).setup().get()
        Harness.waitUntil { cps.getAdapter().data.size >= 10 }
        // Scrolling to index 10 triggers load-more, and the second page adds the 11th row.
        cps.findViewById<RecyclerView>(R.id.cpRecyclerView).scrollToPosition(10)
        Harness.waitUntil { cps.getAdapter().data.size == 11 }
        val rv = Robolectric.buildActivity(LoanRcdPg::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        val ad = rv.adapter as BaseQuickAdapter<*, *>
        Harness.waitUntil { ad.data.size >= 10 }
        rv.scrollToPosition(10)
        Harness.waitUntil { ad.data.size == 11 }
        // Scrolls again after the page loads so that row 10 gets a bound view holder.
        rv.scrollToPosition(10)
        // Row 10, the last one listed, is a repaid loan and shows "Paid off".
        assertEquals("Paid off", row(rv, 10).text(R.id.item_loanRecord_status))
    }

    @Test
    fun recordRowOpensRepayOrDetail() {
        Harness.certified("09138000008", "1000", repaid = 1)
        val pg = Robolectric.buildActivity(LoanRcdPg::class.java).setup().get()
        val rv = pg.findViewById<RecyclerView>(R.id.recyclerView)
        // On row 0, the current loan, the detail button opens RepayPg.
        click(row(rv, 0).findViewById(R.id.item_loanRecord_detail))
        next(pg, RepayPg::class.java)
        click(row(rv, 1).findViewById(R.id.item_loanRecord_detail))
        // On a repaid row the detail button opens the detail page and passes that record's id as
        // the "id" extra.
        assertEquals(records()[1].id, next(pg, LoanRcdDeilPg::class.java).getStringExtra("id"))
        // Tapping the whole of row 0 opens the detail page, even though its detail button opened
        // RepayPg.
        click(row(rv, 0))
        assertEquals(LoanRcdDeilPg::class.java.name, shadowOf(pg).nextStartedActivity.component!!.className)
    }

    @Test
    fun detailShowsFeesRecordsAndNoRollover() {
        Harness.certified("09138000009", repaid = 1)
        // Without an "id" extra the detail page finishes at once.
        assertTrue(Robolectric.buildActivity(LoanRcdDeilPg::class.java).setup().get().isFinishing)
        val id = records()[0].id
        val pg = Robolectric.buildActivity(LoanRcdDeilPg::class.java, android.content.Intent(RuntimeEnvironment.getApplication(), LoanRcdDeilPg::class.java).putExtra("id", id)).setup().get()
        Harness.waitUntil { pg.text(R.id.loanAmount) == "₦1,000" }
        // Fees of 40 + 80 + 80 = 200 leave ₦800 collected from 1000; 0.05% a day on 1000 is 0.5 a
        // day, or 3.5 over 7 days, the interest.
        assertEquals(listOf("₦1,003.5", "₦1,003.5", "(Penalty Interest Paid 0)", "(Principal Paid 1,000)", "₦40", "₦80", "₦80", "₦3.5", "₦800", "0.05%", "₦0"),
            listOf(R.id.repaymentAmount, R.id.repaidAmount, R.id.penaltyInterestPaid, R.id.principalPaid, R.id.paymentCommissionAmount, R.id.serviceChargeAmount,
                R.id.accountManagementFeeAmount, R.id.interestAmount, R.id.amountCollectedAmount, R.id.dailyInterestRateAmount, R.id.overduePenaltyAmount).map { pg.text(it) })
        // The first bill-statement row holds the amount repaid.
        assertEquals("₦1,003.5", row(pg.findViewById(R.id.billStatementRecyclerView), 0).text(R.id.amount))
        assertTrue(pg.shown(R.id.billStatementLayout))
        // The extension section stays hidden because the loan had no rollover.
        assertFalse(pg.shown(R.id.extensionCommissionLayout))
    }
}
