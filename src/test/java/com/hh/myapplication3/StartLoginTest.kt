/*
 * Robolectric tests for launcher routing, the privacy consent screen, code login, input checks,
 * the resend countdown with its voice-code offer, and logout on a rejected token. The @Before step
 * clears the stored login, the first-start flag and applyId, so each test starts as a first
 * launch. Started activities are read from the application's shadow, and reading them empties the
 * queue, so each check sees only new starts. Taps sleep in real time and then drain the main
 * looper, and server answers are awaited with Harness.waitUntil.
 */
package com.hh.myapplication3

import android.content.Intent
import android.os.*
import android.view.View
import android.widget.*
import com.bg.loans.R
import com.hh.myapplication3.pages.*
import com.hh.myapplication3.t.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartLoginTest {
    /**
     * Pulls started intents until the queue is empty, so calling it again returns only activities
     * started since the last call.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
    private fun names() = started().map { it.component!!.shortClassName.substringAfterLast('.') }
    private fun tap(v: View) { Thread.sleep(620); v.performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun lg() = Robolectric.buildActivity(LgPg::class.java).setup().get()
    private fun LgPg.obtain(phone: String) { findViewById<EditText>(R.id.phText).setText(phone); tap(findViewById(R.id.getCde)) }
    /**
     * Puts one character of c into each of the four code boxes; c needs at least four characters
     * or substring throws.
     */
    private fun LgPg.code(c: String) = listOf(R.id.cdText, R.id.cdText1, R.id.cdText2, R.id.cdText3).forEachIndexed { i, id ->
        findViewById<EditText>(id).setText(c.substring(i, i + 1))
    }

    @Before
    fun fresh() { Harness.appContext(); LCache.exitLogin(); BCache.instance.remove(LCache.FIRSTSTART); LCache.applyId = "" }

    @Test
    fun launcherRoutesByFirstStartAndToken() {
        // Each route check builds the launcher, asserts that it finished, and returns the simple
        // names of what it started.
        fun route() = Robolectric.buildActivity(SplPg::class.java).setup().get().let { assertTrue(it.isFinishing); names() }
        // First launch goes to the consent page, a later launch goes to login, and a launch with a
        // saved token goes to the main page.
        assertEquals(listOf("RpPage"), route())
        LCache.changeFirstStarting()
        assertEquals(listOf("LgPg"), route())
        LCache.saveToken("t")
        assertEquals(listOf("MainPg"), route())
    }

    @Test
    fun consentAgreesOnlyAfterReadingToTheEnd() {
        Harness.port
        val pg = Robolectric.buildActivity(RpPage::class.java).setup().get()
        val text = pg.findViewById<TextView>(R.id.privateText)
        Harness.waitUntil { text.text.contains("We sell no data") }
        // 100 ms lets the scroll view measure the loaded text before the test scrolls it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val sv = pg.findViewById<ScrollView>(R.id.splashNestedScrollView)
        // Half-way down is not the end, so Agree shows a toast and the first-start flag stays set.
        sv.scrollTo(0, sv.getChildAt(0).height / 2)
        pg.findViewById<View>(R.id.agree).performClick()
        assertEquals("You should fully review the privacy policy before you click agree.", toast())
        assertTrue(LCache.firstStarting); assertFalse(pg.isFinishing)
        sv.scrollTo(0, sv.getChildAt(0).height)
        // scrollTo clamps to the largest offset, content height minus viewport height, which is
        // the end-of-text position Agree checks for.
        assertEquals("text ${sv.getChildAt(0).height} in ${sv.height}", sv.getChildAt(0).height - sv.height, sv.scrollY)
        pg.findViewById<View>(R.id.agree).performClick()
        assertFalse(LCache.firstStarting)
        assertEquals(listOf("LgPg"), names()); assertTrue(pg.isFinishing)
        val pg2 = Robolectric.buildActivity(RpPage::class.java).setup().get()
        pg2.findViewById<View>(R.id.disagree).performClick()
        // Disagree finishes the page without starting anything.
        assertTrue(pg2.isFinishing); assertTrue(names().isEmpty())
        // A text that fits the screen has nothing to scroll: Agree goes on at once.
        val pg3 = Robolectric.buildActivity(RpPage::class.java).setup().get()
        Harness.waitUntil { pg3.findViewById<TextView>(R.id.privateText).text.contains("We sell no data") }
        // Text short enough to fit leaves no scroll range, so the end counts as reached.
        pg3.setPrivacyText("We sell no data.")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        pg3.findViewById<View>(R.id.agree).performClick()
        assertEquals(listOf("LgPg"), names()); assertTrue(pg3.isFinishing)
    }

    @Test
    fun loginWithServersCodeStoresSessionAndOpensStepOne() {
        val pg = lg()
        // The phone is typed without the leading 0, and the app stores and sends it as
        // 08012340001.
        pg.obtain("8012340001")
        // The button leaves "OBTAIN" once the countdown starts, which means the code request
        // succeeded.
        Harness.waitUntil { pg.findViewById<TextView>(R.id.getCde).text.toString() != "OBTAIN" }
        assertTrue(pg.findViewById<View>(R.id.cdText).isFocused)
        val code = StandInServer.lastCode("08012340001")!!
        pg.findViewById<EditText>(R.id.cdText).setText(code.substring(0, 1))
        // Filling one box moves focus to the next.
        assertTrue(pg.findViewById<View>(R.id.cdText1).isFocused)
        pg.code(code)
        tap(pg.findViewById(R.id.lgText))
        Harness.waitUntil { pg.isFinishing }
        val next = started().last()
        assertEquals(C1Pg::class.java.name, next.component!!.className)
        // The step-one page receives isLogin = true.
        assertTrue(next.getBooleanExtra("isLogin", false))
        assertEquals("08012340001", LCache.phone)
        assertFalse(LCache.token.isNullOrEmpty()); assertFalse(LCache.userID.isNullOrEmpty())
        // The cached applyId must match the one the backend holds for this user.
        assertEquals(StandInServer.backend.let { b -> synchronized(b) { b.users.first { it.phone == "08012340001" }.applyId } }, LCache.applyId)
    }

    @Test
    fun secureUserWithALiveSessionLogsInWithoutACode() {
        // An earlier login leaves a live session, so asking for a code logs in at once with the
        // same token.
        val token = Harness.login("08012340006").token
        val pg = lg()
        pg.obtain("8012340006")
        Harness.waitUntil { pg.isFinishing }
        assertTrue(ShadowToast.showedToast("Log in automatically as the secure user"))
        assertEquals(token, LCache.token)
        assertEquals(C1Pg::class.java.name, started().last().component!!.className)
    }

    @Test
    fun phoneAndCodeBoxesAreCheckedBeforeAnyRequest() {
        val pg = lg()
        // Empty and 9-digit phone numbers are rejected locally with toasts.
        pg.obtain("")
        assertEquals("Please enter a phone number!", toast())
        pg.obtain("801234567")
        assertEquals("Format of the phone number is not correct!", toast())
        pg.findViewById<EditText>(R.id.phText).setText("08012340002")
        // Boxes 0 and 2 are filled and 1 and 3 are not, so the code is incomplete.
        pg.findViewById<EditText>(R.id.cdText).setText("1"); pg.findViewById<EditText>(R.id.cdText2).setText("3")
        tap(pg.findViewById(R.id.lgText))
        assertEquals("Please enter a verification code!", toast())
        Harness.waitUntil { true }
        // No code was requested and the button still reads "OBTAIN", so none of the checks reached
        // the server.
        assertNull(StandInServer.lastCode("08012340002"))
        assertEquals("OBTAIN", pg.findViewById<TextView>(R.id.getCde).text.toString())
    }

    @Test
    fun wrongCodeIsRefusedAndAKnownUserGoesHome() {
        Harness.login("08012340003")
        // personalDone marks the user as past onboarding, so a successful login goes to the main
        // page instead of step one.
        StandInServer.backend.let { b -> synchronized(b) { b.users.first { it.phone == "08012340003" }.personalDone = true } }
        LCache.exitLogin()
        val pg = lg()
        pg.obtain("08012340003")
        Harness.waitUntil { pg.findViewById<TextView>(R.id.getCde).text.toString() != "OBTAIN" }
        val code = StandInServer.lastCode("08012340003")!!
        // Picks a code that differs from the real one.
        pg.code(if (code == "0000") "1111" else "0000")
        tap(pg.findViewById(R.id.lgText))
        Harness.waitUntil { toast() == "Wrong verification code." }
        // A wrong code stores no token and keeps the page open.
        assertTrue(LCache.token.isNullOrEmpty()); assertFalse(pg.isFinishing)
        pg.code(code)
        tap(pg.findViewById(R.id.lgText))
        Harness.waitUntil { pg.isFinishing }
        assertEquals("MainPg", names().last())
    }

    @Test
    fun countdownBlocksResendAndOffersVoiceCodeAt30s() {
        val pg = lg()
        val btn = pg.findViewById<TextView>(R.id.getCde)
        val sound = pg.findViewById<View>(R.id.soundLayout)
        val looper = shadowOf(Looper.getMainLooper())
        pg.obtain("08012340004")
        Harness.waitUntil { btn.text.toString() != "OBTAIN" }
        val t0 = SystemClock.elapsedRealtime()
        // Steps one second at a time, up to 40 times, until the button reads "31s"; the voice
        // option stays hidden above 30 s.
        repeat(40) { if (btn.text.toString() != "31s") looper.idleFor(Duration.ofSeconds(1)) }
        assertEquals("31s", btn.text.toString()); assertEquals(View.GONE, sound.visibility)
        val sms = StandInServer.lastCode("08012340004")
        // Tapping during the countdown does not restart it: one more second shows "30s", and the
        // voice option appears.
        tap(btn)
        Harness.waitUntil { true }
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("30s", btn.text.toString()); assertEquals(View.VISIBLE, sound.visibility)
        tap(sound)
        Harness.waitUntil { sound.visibility == View.GONE }
        assertEquals("A verification code will be given to you via phone call.", toast())
        // Asking for a voice code leaves the SMS code on the server unchanged.
        assertEquals(sms, StandInServer.lastCode("08012340004"))
        // At 58.5 s after t0 the countdown is still running, and one second later the button reads
        // "OBTAIN" again, so it ends between 58.5 s and 59.5 s.
        looper.idleFor(Duration.ofMillis(t0 + 58_500 - SystemClock.elapsedRealtime()))
        assertNotEquals("OBTAIN", btn.text.toString())
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("OBTAIN", btn.text.toString())
        // Once the countdown ends, a new code can be requested.
        tap(btn)
        Harness.waitUntil { btn.text.toString() != "OBTAIN" }
    }

    @Test
    fun staleTokenAnswered304LogsOut() {
        Harness.login("08012340005")
        // A token the server does not accept makes MainPg clear the token and phone, open the
        // login page and finish.
        LCache.saveToken("stale")
        val pg = Robolectric.buildActivity(MainPg::class.java).setup().get()
        Harness.waitUntil { pg.isFinishing }
        assertTrue(LCache.token.isNullOrEmpty()); assertTrue(LCache.phone.isNullOrEmpty())
        assertTrue("LgPg" in names())
    }
}
