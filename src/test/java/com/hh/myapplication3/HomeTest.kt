/*
 * Drives the home screen, its status card, the rating popup, the account tab and the settings,
 * about and privacy pages under Robolectric against the StandInServer that Harness starts. Each
 * test logs in a distinct phone and changes that user's record on the server through user(). It
 * then makes the app reload, by pull-to-refresh, EventBus events or a new activity, and waits with
 * Harness.waitUntil until the views reflect the change. Started activities are read from the
 * application's shadow queue, which started() drains, so each check sees only the starts since the
 * previous drain. fresh() runs before every test and clears the login and cached apply state left
 * by the previous one.
 */
package com.hh.myapplication3

import android.app.NotificationManager
import android.content.*
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.view.*
import android.widget.*
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bg.loans.R
import com.hh.myapplication3.mb.*
import com.hh.myapplication3.pages.*
import com.hh.myapplication3.t.*
import com.hh.myapplication3.v.GoodView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import server.StandInServer
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    // Pops started intents until the shadow queue returns null, so the list is in start order and
    // the queue is empty afterwards; a bare call just discards earlier starts.
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    // Short class names of the drained intents, so a component ending in ".LgPg" gives "LgPg";
    // throws if an intent has no component.
    private fun names() = started().map { it.component!!.className.substringAfterLast('.') }
    // Waits 620 ms before every click so taps made in a row are at least that far apart, then
    // idles the main looper so work posted by the click runs before the next assertion.
    private fun tap(v: View) { Thread.sleep(620); v.performClick(); shadowOf(Looper.getMainLooper()).idle() }
    // Edits the server's user record under the backend's lock, which the server threads also use;
    // first throws if no user has that phone, so the phone must have logged in already.
    private fun user(phone: String, f: server.User.() -> Unit = {}) = StandInServer.backend.let { b -> synchronized(b) { b.users.first { it.phone == phone }.apply(f) } }
    // Bodies of the requests the server received on path, read under the same lock: each triple's
    // second element is matched against path and its third is returned.
    private fun sent(path: String) = StandInServer.backend.let { b -> synchronized(b) { b.received.filter { it.second == path }.map { it.third } } }
    // The newest dialog that is still showing and holds the star view, or null; rating dialogs
    // that were already dismissed are skipped.
    private fun rating() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.goodview) != null }
    // Clicks the positive button of the latest dialog, which must be an androidx AlertDialog or
    // the cast throws, then runs the main looper.
    private fun okay() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    // Only works for views whose background is a plain ColorDrawable; the color is an ARGB int, so
    // a transparent background reads 0.
    private fun bg(v: View) = (v.background as ColorDrawable).color

    /** Logs [phone] in, opens MainPg and waits for the status card. */
    private fun home(phone: String, state: String = "0"): Pair<MainPg, View> {
        // The user's state is set after login and before MainPg is built, so the first card load
        // already sees it.
        Harness.login(phone); user(phone) { this.state = state }
        val pg = Robolectric.buildActivity(MainPg::class.java).setup().get()
        // single() fails if the activity holds no HomeFragment or more than one.
        val v = pg.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
        // The amount text stays empty until the first card response is shown, so a non-empty value
        // marks the load as done.
        Harness.waitUntil { text(v, R.id.amount).isNotEmpty() }
        return pg to v
    }

    // Sets up the app-context provider, then clears the token, user, first-start flag and applyId
    // so that state stored by one test does not route the next.
    @Before
    fun fresh() { Harness.appContext(); LCache.exitLogin(); BCache.instance.remove(LCache.FIRSTSTART); LCache.applyId = "" }

    @Test
    fun homeShowsServerCardAndBannersAndSwitchesTabs() {
        // A user in state 0 sees the apply button, the maximum amount with a thousands separator,
        // and no status block.
        val (pg, v) = home("08012340101")
        assertEquals("APPLY NOW", text(v, R.id.borrow)); assertEquals("3,000", text(v, R.id.amount))
        assertEquals(View.GONE, v.findViewById<View>(R.id.statusLayout).visibility)
        // The banner view wraps a ViewPager as its first child; pages appear only after the banner
        // list response, so the count is awaited.
        val pager = v.findViewById<ViewGroup>(R.id.bannerViewPager).getChildAt(0) as ViewPager
        Harness.waitUntil { pager.adapter?.count == 3 }
        val banner = pager.getChildAt(0) as ImageView
        Harness.waitUntil { banner.drawable != null }
        // The served 750x300 PNG, sampled down by coil to the page's width.
        val pic = banner.drawable as android.graphics.drawable.BitmapDrawable
        // Compares cross-multiplied sizes so the check holds for any scaled width: an image 375
        // wide must be 150 high, since 750*150 == 300*375.
        assertTrue(pic.intrinsicWidth > 0); assertEquals(750 * pic.intrinsicHeight, 300 * pic.intrinsicWidth)
        fun color(id: Int) = pg.findViewById<TextView>(id).currentTextColor
        // Tab selection is read from the label color: the chosen tab's label uses tabSelect and
        // the other does not.
        val on = ContextCompat.getColor(app, R.color.tabSelect)
        // Showing the account tab hides the home fragment rather than removing it, so both stay in
        // the fragment manager.
        pg.findViewById<View>(R.id.my).performClick(); shadowOf(Looper.getMainLooper()).idle()
        val acc = pg.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        assertTrue(acc.isVisible); assertTrue(pg.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().isHidden)
        assertEquals(on, color(R.id.myText)); assertNotEquals(on, color(R.id.homeText))
        pg.findViewById<View>(R.id.home).performClick(); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(acc.isHidden); assertEquals(on, color(R.id.homeText)); assertNotEquals(on, color(R.id.myText))
        // Recreated on the account tab: the restored fragments come back with the home tab shown.
        val c = Robolectric.buildActivity(MainPg::class.java).setup()
        c.get().findViewById<View>(R.id.my).performClick(); shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity from saved state; the looper is idled so
        // the restored fragment transactions run before the checks.
        val fm = c.recreate().get().supportFragmentManager.also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(fm.fragments.filterIsInstance<HomeFragment>().single().isVisible)
        assertTrue(fm.fragments.filterIsInstance<AccountFragment>().single().isHidden)
    }

    @Test
    fun cardFollowsServerOnPullAndOnRefreshEvents() {
        val (_, v) = home("08012340102")
        val srl = v.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        user("08012340102") { state = "1" }
        // setRefreshing(true) does not call the refresh listener, so the private mListener field
        // is read by reflection and onRefresh is called directly, as a swipe would; the spinner
        // turning off marks the reload as finished.
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Harness.waitUntil { !srl.isRefreshing }
        // State 1 shows PROCESSING and hides the borrow button.
        assertEquals("PROCESSING", text(v, R.id.statusContent)); assertEquals(View.GONE, v.findViewById<View>(R.id.borrow).visibility)
        user("08012340102") { state = "7" }
        // Both HmReEvt and MsgPsh make the home card reload from the server; the test pairs state
        // 7 with the first event and state 12 with the second.
        EventBus.getDefault().post(HmReEvt())
        Harness.waitUntil { text(v, R.id.statusContent) == "SUCCESS" }
        LCache.showLoanSuccessDialog = true
        user("08012340102") { state = "12" }
        EventBus.getDefault().post(MsgPsh())
        Harness.waitUntil { text(v, R.id.statusContent) == "REPAID" }
        // Reaching REPAID also resets the stored showLoanSuccessDialog flag that was set to true
        // above.
        assertEquals(false, LCache.showLoanSuccessDialog)
    }

    @Test
    fun borrowRoutesByStateThenByProgress() {
        val phone = "08012340103"
        val (_, v) = home(phone)
        // Drains old starts, taps borrow, waits until a start is queued, then returns the newest
        // one.
        fun borrow(): Intent {
            started(); tap(v.findViewById(R.id.borrow))
            Harness.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            return started().last()
        }
        fun name(i: Intent) = i.component!!.className.substringAfterLast('.')
        // With state 0 and no personal data the first step is C1Pg; personalDone moves it to CmPg,
        // and states 4, 3, 5 and 6 route by state alone.
        assertEquals("C1Pg", name(borrow()))
        user(phone) { personalDone = true }
        assertEquals("CmPg", name(borrow()))
        user(phone) { state = "4" }
        assertEquals("LoPg", name(borrow()))
        user(phone) { state = "3" }
        val c3 = borrow()
        // The returned case reopens C3Pg in edit mode, with the isEdit and isBack extras set.
        assertEquals("C3Pg", name(c3)); assertEquals(1, c3.getIntExtra("isEdit", 0)); assertTrue(c3.getBooleanExtra("isBack", false))
        user(phone) { state = "5" }
        assertEquals("LoPg", name(borrow()))
        // Borrowing in state 5 also reports a click event whose body contains 1036.
        Harness.waitUntil { sent("event/click").any { it.contains("1036") } }
        user(phone) { state = "6" }
        assertEquals("RepayPg", name(borrow()))
    }

    @Test
    fun statusCardBranches() {
        // Inflates the card layout without an activity and calls Status.showStatus directly, so
        // every branch is checked without the network.
        val v = View.inflate(app, R.layout.ly_h, null)
        val borrow = v.findViewById<TextView>(R.id.borrow)
        // Each call builds a fresh AlyInfo with amountEnd 3000 and the given state, and f fills
        // the fields that branch reads; the same view is reused, so each case also checks that the
        // previous branch's changes are undone.
        fun show(state: String, f: AlyInfo.() -> Unit = {}) = Status.showStatus(AlyInfo().apply { applyState = state; amountEnd = "3000"; f() }, v)
        fun vis(id: Int) = v.findViewById<View>(id).visibility
        show("2") { toapplyTimeString = "01/01/2030" }
        // Failed shows red status text and a disabled button with the reapply date on a new line
        // and a background color of 0.
        assertEquals("FAILED", text(v, R.id.statusContent)); assertEquals(0xffff0000.toInt(), v.findViewById<TextView>(R.id.statusContent).currentTextColor)
        assertEquals("You can reapply after\n01/01/2030", borrow.text.toString()); assertFalse(borrow.isEnabled); assertEquals(0, bg(borrow))
        show("3") { returnReason = "Photo not clear" }
        // -1 is opaque white, which is 0xFFFFFFFF read as a signed int.
        assertEquals("RETURNED", text(v, R.id.statusContent)); assertEquals(-1, v.findViewById<TextView>(R.id.statusContent).currentTextColor)
        assertEquals(View.VISIBLE, vis(R.id.retutntext)); assertEquals("Photo not clear", text(v, R.id.retutntext))
        assertTrue(borrow.isEnabled); assertEquals(0xffFEC306.toInt(), bg(borrow)); assertEquals("Update information", borrow.text.toString())
        // State 6 shows the repayment amount and due date; a negative distanceDay gives OVERDUE
        // and a red button, while 0 gives NOT DUE with the yellow one.
        show("6") { distanceDay = "-1"; yghkAmount = "3450.5"; repaymentTimeString = "02/02/2030" }
        assertEquals("OVERDUE", text(v, R.id.statusContent)); assertEquals("3,450.5", text(v, R.id.amount))
        assertEquals("Repayment Amount", text(v, R.id.maxLoanText)); assertEquals("Due Date:02/02/2030", text(v, R.id.repaymentDate))
        assertEquals(View.GONE, vis(R.id.retutntext)); assertEquals(0xffFF391E.toInt(), bg(borrow)); assertEquals("PAYBACK NOW", borrow.text.toString())
        show("6") { distanceDay = "0"; yghkAmount = "100" }
        assertEquals("NOT DUE", text(v, R.id.statusContent)); assertEquals(0xffFEC306.toInt(), bg(borrow))
        // In state 8 the amount comes from selectAmount, so "2500.00" shows as "2,500", and the
        // button and due date are hidden.
        show("8") { selectAmount = "2500.00" }
        assertEquals(View.GONE, borrow.visibility); assertEquals("Loan Amount", text(v, R.id.maxLoanText)); assertEquals("2,500", text(v, R.id.amount))
        assertEquals(View.GONE, vis(R.id.repaymentDate)); assertEquals("PROCESSING", text(v, R.id.statusContent))
        // State 0 hides the status block and restores the apply button and the maximum amount that
        // state 8 had hidden.
        show("0")
        assertEquals(View.GONE, vis(R.id.statusLayout)); assertEquals(View.VISIBLE, borrow.visibility)
        assertEquals("APPLY NOW", borrow.text.toString()); assertEquals("Maximum Amount", text(v, R.id.maxLoanText)); assertEquals("3,000", text(v, R.id.amount))
    }

    @Test
    fun ratingPopupOnlyForRejectedOrReturnedSendsScoreAndNote() {
        val phone = "08012340104"
        // State 4 shows no rating popup.
        home(phone, "4")
        assertNull(rating())
        // State 2 with a reapply time one day ahead (86,400,000 ms) brings up the popup after the
        // reload.
        user(phone) { state = "2"; reapplyAt = StandInServer.backend.now() + 86_400_000 }
        EventBus.getDefault().post(HmReEvt())
        Harness.waitUntil { rating() != null }
        val d = rating()!!
        tap(d.findViewById(R.id.subDatalayout))
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast())
        val stars = d.findViewById<GoodView>(R.id.goodview)
        // Measures with unspecified specs because the dialog's view may not be laid out yet, then
        // touches the centre of star n of five equal slots: for a view 500 wide, star 2 is at
        // 500/5 * 1.5 = 150.
        fun star(n: Int) { stars.measure(0, 0); stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.measuredWidth / 5f * (n - 0.5f), 5f, 0)) }
        star(2)
        // A low rating shows the note field.
        d.findViewById<EditText>(R.id.contectEditText).apply { assertEquals(View.VISIBLE, visibility); setText("Too slow") }
        tap(d.findViewById(R.id.subDatalayout))
        Harness.waitUntil { !d.isShowing && sent("user/score").isNotEmpty() }
        val score = sent("user/score").last()
        // The server body must carry the score as a string along with the note text, and the
        // server then marks the user as evaluated.
        assertTrue(score, score.contains("\"score\":\"2\"") && score.contains("Too slow"))
        assertEquals(1, user(phone).evaluated)
        // Clearing evaluated and moving the user to state 3 makes the popup come back.
        user(phone) { evaluated = 0; state = "3" }
        EventBus.getDefault().post(HmReEvt())
        Harness.waitUntil { rating() != null }
        val d2 = rating()!!
        // Touching one pixel from the right edge picks the fifth star, which keeps the note field
        // hidden.
        d2.findViewById<GoodView>(R.id.goodview).let { g -> g.measure(0, 0); g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, g.measuredWidth - 1f, 5f, 0)) }
        assertEquals(View.GONE, d2.findViewById<View>(R.id.contectEditText).visibility)
        tap(d2.findViewById(R.id.subDatalayout))
        Harness.waitUntil { sent("user/score").any { it.contains("\"score\":\"5\"") } }
    }

    @Test
    fun accountRowsOpenTheirScreensAndDeleteClearsLogin() {
        val phone = "08012340105"
        val (pg, _) = home(phone)
        pg.findViewById<View>(R.id.my).performClick(); shadowOf(Looper.getMainLooper()).idle()
        val v = pg.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().requireView()
        // The stored phone is masked to its first four and last three digits, so 08012340105 shows
        // as 0801****105.
        assertEquals("0801****105", text(v, R.id.pText))
        // A four-digit phone is shown unmasked on a newly built MainPg.
        LCache.savePhone("0801")
        val short = Robolectric.buildActivity(MainPg::class.java).setup().get()
        short.findViewById<View>(R.id.my).performClick(); shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0801", text(short.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().requireView(), R.id.pText))
        // Drains earlier starts so that each row tap must start exactly one activity.
        started()
        mapOf(R.id.clayout to "CmPg", R.id.qLayout to "FaqPg", R.id.msgLayout to "MsgPg", R.id.policyAgreement to "AgPg", R.id.cpLayout to "CpPg",
            R.id.cdLayout to "BnklstPg", R.id.setLayout to "SettingPg", R.id.loanLayout to "LoanRcdPg", R.id.serLayout to "SerPg").forEach { (id, name) ->
            tap(v.findViewById(id)); assertEquals(listOf(name), names())
        }
        // Deleting the account asks for confirmation; after it the token is cleared, LgPg is
        // started, MainPg finishes and the server drops the user.
        tap(v.findViewById(R.id.deleklayout))
        okay()
        Harness.waitUntil { LCache.token.isNullOrEmpty() }
        assertTrue("LgPg" in names()); assertTrue(pg.isFinishing)
        assertTrue(StandInServer.backend.let { b -> synchronized(b) { b.users.none { it.phone == phone } } })
    }

    @Test
    fun settingsSwitchFollowsSystemAndLogoutClearsLogin() {
        Harness.login("08012340106")
        // The notification setting comes from the shadow NotificationManager, which the switch
        // reads on start and again on resume.
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        nm.setNotificationsEnabled(false)
        val c = Robolectric.buildActivity(SettingPg::class.java).setup()
        val pg = c.get()
        val sw = pg.findViewById<Switch>(R.id.pushSwitch)
        assertFalse(sw.isChecked)
        // Tapping the switch opens this app's details page in the system settings, with a package:
        // uri for com.bg.loans.
        tap(sw)
        val i = started().single()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.action); assertEquals("package:com.bg.loans", i.data.toString())
        nm.setNotificationsEnabled(true)
        // Pausing and resuming makes the page read the system setting again.
        c.pause().resume()
        assertTrue(sw.isChecked)
        tap(pg.findViewById(R.id.about))
        assertEquals(listOf("AbPg"), names())
        // Logout asks for confirmation, then clears the token and user id and starts LgPg.
        tap(pg.findViewById(R.id.logout))
        okay()
        assertTrue(LCache.token.isNullOrEmpty()); assertTrue(LCache.userID.isNullOrEmpty())
        assertEquals(listOf("LgPg"), names()); assertTrue(pg.isFinishing)
    }

    @Test
    fun aboutAndPrivacyPagesShowServerTexts() {
        // Reads port only to start the server and set the base url before the pages load.
        Harness.port
        val ab = Robolectric.buildActivity(AbPg::class.java).setup().get()
        Harness.waitUntil { text(ab.window.decorView, R.id.aboutContent).contains("Service: 07000000000") }
        val ag = Robolectric.buildActivity(AgPg::class.java).setup().get()
        Harness.waitUntil { text(ag.window.decorView, R.id.privateText1).contains("We sell no data") }
        // The privacy text arrives as HTML, and its paragraph tags must not appear in the shown
        // text.
        assertFalse(text(ag.window.decorView, R.id.privateText1).contains("<p>"))
    }
}
