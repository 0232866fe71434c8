/*
 * Drives the loan page LoPg, the bank account list BnklstPg and the add/edit account page
 * EtBnkAccPg against the StandInServer. Most tests start from a user that Harness.certified has
 * brought to state 4 with one Access Bank account, numbered with the phone minus its first digit.
 * UI steps go through click, which spaces taps and runs the main looper. Rows and pages are
 * awaited with Harness.waitUntil because data arrives on IO threads. Results are checked both on
 * screen and by reading the server back through ApiService.
 */
package com.hh.myapplication3

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.pages.BnklstPg
import com.hh.myapplication3.pages.EtBnkAccPg
import com.hh.myapplication3.pages.LoPg
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiService
import unnamed.ServiceCreator

/** Issue 12: LoPg (amount, terms, fees, payment method, loan start), BnklstPg, EtBnkAccPg. */
@RunWith(RobolectricTestRunner::class)
class LoanBankTest {
    /**
     * Created anew on each access; the tests call it inside runBlocking to read or seed server
     * data.
     */
    private val api get() = ServiceCreator.create(ApiService::class.java)
    /**
     * Same 620 ms spacing and looper run as tap in HomeTest.
     */
    private fun click(v: View) { Thread.sleep(620); v.performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Waits until the adapter holds row i and the RecyclerView has bound a holder for it, since
     * the data can arrive before layout; the wait fails while that row is not laid out.
     */
    private fun row(rv: RecyclerView, i: Int): View { Harness.waitUntil { (rv.adapter as BaseQuickAdapter<*, *>).data.size > i && rv.findViewHolderForAdapterPosition(i) != null }; return rv.findViewHolderForAdapterPosition(i)!!.itemView }
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * The limit text shows the server's 1000 to 3000 range once the loan data has loaded.
     */
    private fun loPg() = Robolectric.buildActivity(LoPg::class.java).setup().get().also { p -> Harness.waitUntil { p.text(R.id.loanLimit) == "₦1000 - ₦3000" } }
    /**
     * Order: commission, service charge, management fee, amount received, interest, total
     * repayment.
     */
    private fun fees(p: Activity) = listOf(R.id.commission, R.id.serviceCharge, R.id.managementFee, R.id.receiveAmount, R.id.interestAmount, R.id.totalRepaymentAmount).map { p.text(it) }
    /**
     * Compares constant states to tell which drawable resource an ImageView currently shows.
     */
    private fun icon(p: Activity, id: Int, res: Int) = assertEquals(ContextCompat.getDrawable(p, res)!!.constantState, p.findViewById<ImageView>(id).drawable.constantState)
    /**
     * Opens EtBnkAccPg with bean under extra; the tests pass selectBankBean for adding and
     * editBankBean for editing.
     */
    private fun etPg(extra: String, bean: java.io.Serializable) =
        Robolectric.buildActivity(EtBnkAccPg::class.java, Intent(RuntimeEnvironment.getApplication(), EtBnkAccPg::class.java).putExtra(extra, bean)).setup().get()

    @Test
    fun loanStartsAfterConfirmation() {
        val phone = "09137000001"
        // Without a loan argument certified only certifies, so the page opens in state 4.
        Harness.certified(phone)
        val pg = loPg()
        assertEquals("3,000", pg.text(R.id.amount))
        val terms = pg.findViewById<RecyclerView>(R.id.timeRecyclerView)
        assertEquals(listOf("7 Days", "14 Days"), (0..1).map { row(terms, it).findViewById<TextView>(R.id.item_time).text.toString() })
        assertEquals("Interest (0.05%/Day)", pg.text(R.id.interestText))
        // For 3000 over 7 days the fees are 4%, 8% and 8% of the amount, the receipt is 3000 - 120
        // - 240 - 240 = 2400, interest is 3000 × 0.05% × 7 = 10.5, and the total is 3000 + 10.5.
        assertEquals(listOf("₦120", "₦240", "₦240", "₦2,400", "₦10.5", "₦3,010.5"), fees(pg))
        assertEquals(listOf("Access Bank", phone.drop(1)), listOf(pg.text(R.id.bankName), pg.text(R.id.bankAccount)))
        // Borrowing asks for confirmation in a dialog; confirming starts the loan and finishes the
        // page, and the server then holds state 8 with the chosen amount and term.
        click(pg.findViewById(R.id.borrowNow))
        click(dialog().findViewById(R.id.confirm))
        Harness.waitUntil { pg.isFinishing }
        val info = runBlocking { api.getAlyInfo() }.data!!
        assertEquals(listOf("8", "3000.00", "7"), listOf(info.applyState, info.selectAmount, "${info.selectTimeLimit}"))
    }

    @Test
    fun amountStepsWithinServerRange() {
        Harness.certified("09137000002")
        val pg = loPg()
        // At the 3000 maximum, add changes nothing and its icon turns gray; a reduce step is 500,
        // so four more steps reach the 1000 minimum, where the reduce icon turns gray.
        click(pg.findViewById(R.id.add))
        assertEquals("3,000", pg.text(R.id.amount))
        icon(pg, R.id.addImg, R.drawable.add_amo_gray); icon(pg, R.id.reduceImg, R.drawable.loan_reduce)
        click(pg.findViewById(R.id.reduce))
        assertEquals("2,500", pg.text(R.id.amount))
        icon(pg, R.id.addImg, R.drawable.loan_add)
        repeat(4) { click(pg.findViewById(R.id.reduce)) }
        assertEquals("1,000", pg.text(R.id.amount))
        icon(pg, R.id.reduceImg, R.drawable.duce_aouhjgnt_gray)
        // For 1000 over 7 days the same rates give 40, 80 and 80, a receipt of 800 and interest of
        // 1000 × 0.05% × 7 = 3.5.
        assertEquals(listOf("₦40", "₦80", "₦80", "₦800", "₦3.5", "₦1,003.5"), fees(pg))
    }

    @Test
    fun feesFollowTermAndAmount() {
        Harness.certified("09137000003")
        val pg = loPg()
        // Choosing the 14-day term raises the fee rates to 5%, 10% and 10% and doubles the days:
        // interest is 3000 × 0.05% × 14 = 21 and the receipt is 3000 - 750 = 2250.
        click(row(pg.findViewById(R.id.timeRecyclerView), 1))
        assertEquals(listOf("₦150", "₦300", "₦300", "₦2,250", "₦21", "₦3,021"), fees(pg))
        // One reduce step to 2500 keeps the 14-day rates: 125, 250 and 250, a receipt of 1875 and
        // interest of 17.5.
        click(pg.findViewById(R.id.reduce))
        assertEquals(listOf("₦125", "₦250", "₦250", "₦1,875", "₦17.5", "₦2,517.5"), fees(pg))
    }

    @Test
    fun paymentMethodAddedAndChosenInSheet() {
        // Three distinct account numbers from one phone: the certified one drops the first digit,
        // and the others replace the first two digits with 8 or 9.
        val phone = "09137000004"; val opay = "8" + phone.drop(2); val gt = "9" + phone.drop(2)
        Harness.certified(phone)
        // A second account is saved through the API before the page opens, so the sheet lists two
        // accounts.
        runBlocking { api.saveBankAccount(BankMo.UserBankBean().apply { bankCode = "999992"; bankNo = opay }) }
        val pg = loPg()
        // Keeps the previous latest dialog so the wait compares identity and accepts only a newly
        // shown sheet that has the account list.
        fun sheet(): android.app.Dialog { val old = dialog(); click(pg.findViewById(R.id.selectBank)); Harness.waitUntil { dialog() !== old && dialog().findViewById<View>(R.id.selectRecyclerView) != null }; return dialog() }
        val s1 = sheet()
        assertEquals(listOf(phone.drop(1), opay), (0..1).map { row(s1.findViewById(R.id.selectRecyclerView), it).findViewById<TextView>(R.id.bankAccount).text.toString() })
        // The sheet's own add button opens the bank picker, where row 1 is GTBank.
        click(s1.findViewById(R.id.selectBank))
        val bank = row(dialog().findViewById(R.id.recyclerView), 1)
        assertEquals("GTBank", bank.findViewById<TextView>(R.id.bankName).text.toString())
        click(bank)
        // Choosing a bank starts EtBnkAccPg, which the test builds from the queued intent so that
        // it gets the extras LoPg sent.
        val et = Robolectric.buildActivity(EtBnkAccPg::class.java, shadowOf(pg).nextStartedActivity).setup().get()
        assertEquals("GTBank", et.text(R.id.bankName))
        et.findViewById<EditText>(R.id.bankAccount).setText(gt)
        click(et.findViewById(R.id.confirm))
        Harness.waitUntil { et.isFinishing }
        // Saving the new account returns to LoPg with that account selected.
        assertEquals(listOf("GTBank", gt), listOf(pg.text(R.id.bankName), pg.text(R.id.bankAccount)))
        val s2 = sheet()
        click(row(s2.findViewById(R.id.selectRecyclerView), 1))
        // Selecting row 1 moves the check mark to it and hides the mark on row 0.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), (0..1).map { row(s2.findViewById(R.id.selectRecyclerView), it).findViewById<View>(R.id.selectImage).visibility })
        click(s2.findViewById(R.id.confirm))
        Harness.waitUntil { pg.text(R.id.bankAccount) == opay }
        click(pg.findViewById(R.id.borrowNow))
        click(dialog().findViewById(R.id.confirm))
        Harness.waitUntil { pg.isFinishing }
        // The loan is booked against the account picked in the sheet.
        assertEquals(opay, runBlocking { api.getAlyInfo() }.data!!.borrowingConfirm!!.cardNumber)
    }

    @Test
    fun bankListShowsAccountsOrEmptyView() {
        Harness.login("09137000005")
        val empty = Robolectric.buildActivity(BnklstPg::class.java).setup().get()
        Harness.waitUntil { empty.mViewModel.bankInfo.value != null }
        val rv = empty.findViewById<RecyclerView>(R.id.bnkView)
        // With no accounts the adapter reports one item, its empty view, while its data list stays
        // empty.
        assertEquals(listOf(1, 0), listOf(rv.adapter!!.itemCount, (rv.adapter as BaseQuickAdapter<*, *>).data.size))
        val phone = "09137000006"
        Harness.certified(phone)
        val pg = Robolectric.buildActivity(BnklstPg::class.java).setup().get()
        Harness.waitUntil { pg.mViewModel.bankInfo.value != null }
        val r = row(pg.findViewById(R.id.bnkView), 0)
        assertEquals(listOf("Access Bank", phone.drop(1)), listOf(R.id.bankName, R.id.bankAccount).map { r.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun accountNumberCheckedAndRepeatRefused() {
        val phone = "09137000007"
        Harness.certified(phone)
        val add = etPg("selectBankBean", BankMo.BankBean2().apply { bankCode = "044"; dictCode = "044"; bankName = "Access Bank" })
        val no = add.findViewById<EditText>(R.id.bankAccount)
        // A 9-digit number is refused locally with a toast; the 10-digit certified number passes
        // that check, but the server refuses the duplicate and the page stays open.
        no.setText(phone.drop(2))
        click(add.findViewById(R.id.confirm))
        assertEquals("Please enter a correct bank account", ShadowToast.getTextOfLatestToast())
        no.setText(phone.drop(1))
        click(add.findViewById(R.id.confirm))
        Harness.waitUntil { ShadowToast.getTextOfLatestToast() == "Please do not repeatedly add the same payment method！" }
        assertFalse(add.isFinishing)
        val acc = runBlocking { api.getBankList() }.data!!.userBankList!!.single()
        // Edit mode fills in the bank and number from the passed bean; saving keeps the account id
        // and replaces only the number.
        val edit = etPg("editBankBean", acc)
        assertEquals(listOf("Access Bank", phone.drop(1)), listOf(edit.text(R.id.bankName), edit.text(R.id.bankAccount)))
        edit.findViewById<EditText>(R.id.bankAccount).setText("7" + phone.drop(2))
        click(edit.findViewById(R.id.confirm))
        Harness.waitUntil { edit.isFinishing }
        val saved = runBlocking { api.getBankList() }.data!!.userBankList!!.single()
        assertEquals(listOf(acc.id, "7" + phone.drop(2)), listOf(saved.id, saved.bankNo))
    }
}
