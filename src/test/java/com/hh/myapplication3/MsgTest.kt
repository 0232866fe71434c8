/*
 * Robolectric tests for the message list, FAQ, customer-service chat, call and picture screens,
 * run against StandInServer's in-process backend. Each test logs in through Harness, or clears the
 * login for guest cases. It may also change the backend's user record while holding the lock on
 * StandInServer.backend. It then builds an activity and polls with Harness.waitUntil until the
 * asynchronous result reaches an adapter or a LiveData before it asserts. The paused main looper
 * is moved on with idleFor, which runs posted scrolls, timer messages and image loads.
 */
package com.hh.myapplication3

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.hh.myapplication3.mb.Message
import com.hh.myapplication3.mb.Mg
import com.hh.myapplication3.pages.*
import com.hh.myapplication3.t.LCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.callInstanceMethod
import org.robolectric.util.ReflectionHelpers.getField
import server.StandInServer
import unnamed.MessageAdapter
import unnamed.MessageRepository
import unnamed.MsgAdapter
import java.io.ByteArrayInputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MsgTest {
    /**
     * Looks up the backend record by phone; first throws if no user has that phone, so it is
     * called only after Harness.login for that number.
     */
    private fun user(phone: String) = StandInServer.backend.users.first { it.phone == phone }
    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    private fun chat(a: Activity) = rv(a, R.id.contentView).adapter as MessageAdapter
    /**
     * Moves Robolectric's paused main looper forward by s seconds of virtual time and runs every
     * message that falls due in that span.
     */
    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /**
     * Typing and clicking goes through SerPg's own send handling, so passing an empty string tests
     * the empty-input path and not a direct send.
     */
    private fun send(a: SerPg, text: String) {
        a.findViewById<EditText>(R.id.contentText).setText(text)
        a.findViewById<android.view.View>(R.id.sendTxt).performClick()
    }

    @Test
    fun messagesPageAndLoadMore() {
        val phone = "01400000001"
        Harness.login(phone)
        // Adds 11 messages, ids 90 to 100 and titles T0 to T10, under the backend lock because the
        // server answers requests on other threads.
        synchronized(StandInServer.backend) { repeat(11) { i -> user(phone).msgs += Mg().apply { id = 90 + i; title = "T$i"; content = "c$i" } } }
        val pg = Robolectric.buildActivity(MsgPg::class.java).setup().get()
        val list = rv(pg, R.id.msgView)
        val ad = list.adapter as MsgAdapter
        // The first page holds 10 rows, newest first, so T10 is on top and T0 is left for the next
        // page.
        Harness.waitUntil { ad.data.size == 10 }
        assertEquals("T10", ad.data[0].title)
        // Complete after the first page means the load-more module still expects more pages.
        assertEquals(LoadMoreStatus.Complete, ad.loadMoreModule.loadMoreStatus)
        // Scrolling to the last row triggers load-more; idle(1) lets the scroll callbacks run.
        list.scrollToPosition(ad.itemCount - 1)
        idle(1)
        // The 11 seeded messages plus the user's 2 existing ones make 13, so the second page adds
        // 3 rows and ends with the oldest, titled "Welcome".
        Harness.waitUntil { ad.data.size == 13 }
        assertEquals("Welcome", ad.data.last().title)
        // A page shorter than 10 rows moves the module to End, so no further request is made.
        Harness.waitUntil { ad.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
    }

    @Test
    fun messagesEmptyShowsEmptyView() {
        val phone = "01400000002"
        Harness.login(phone)
        // With no messages the list request comes back empty and the page has to show its empty
        // view.
        synchronized(StandInServer.backend) { user(phone).msgs.clear() }
        val pg = Robolectric.buildActivity(MsgPg::class.java).setup().get()
        val list = rv(pg, R.id.msgView)
        // Waits for the page to report a normal load before idling, so the empty view is attached
        // when it is read.
        Harness.waitUntil { pg.mViewModel.normalLiveData.value == true }
        idle(1)
        // The empty view is the RecyclerView's first child, a ViewGroup whose first child is the
        // text.
        assertEquals("No data", ((list.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun faqShowsServerEntries() {
        Harness.login("01400000003")
        val pg = Robolectric.buildActivity(FaqPg::class.java).setup().get()
        val list = pg.findViewById<ExpandableListView>(R.id.expand_list)
        Harness.waitUntil { list.expandableListAdapter != null }
        assertEquals(5, list.expandableListAdapter.groupCount)
        list.expandGroup(0)
        idle(1)
        // After group 0 is expanded, the visible children are the group header at index 0 and its
        // answer at index 1.
        val texts = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals("How much can I borrow?", texts[0])
        // texts[1] is passed as the message so a failure prints the actual answer.
        assertTrue(texts[1], texts[1].startsWith("₦1000 up to your limit"))
    }

    @Test
    fun userChatLoadsScrolledToEndAndSendsText() {
        Harness.login("01400000004")
        // Ten text messages are posted before the page opens; the server replies to each one, so
        // the chat later holds 10 + 10 = 20 rows.
        runBlocking { repeat(10) { MessageRepository().sendMessage(Message().apply { messageType = "0"; content = "note $it" }) } }
        val pg = Robolectric.buildActivity(SerPg::class.java).setup().get()
        val lm = rv(pg, R.id.contentView).layoutManager as LinearLayoutManager
        Harness.waitUntil { chat(pg).data.size == 20 }
        idle(1)
        // The page opens scrolled to the last of 20 rows (index 19); a first visible index above 0
        // shows the list is longer than the screen.
        assertEquals(19, lm.findLastVisibleItemPosition())
        assertTrue(lm.findFirstVisibleItemPosition() > 0)
        assertEquals("07000000000", pg.findViewById<TextView>(R.id.customerphone).text.toString())
        // An empty text must not start a request, so loading never turns true.
        send(pg, "")
        assertNotEquals(true, pg.mViewModel.loadingLiveData.value)
        // Scrolls to the top first so the final check can confirm the view stays at position 0
        // after the new rows arrive.
        lm.scrollToPosition(0)
        send(pg, "How do I repay my loan?")
        // Loading turns true right on the click, before the asynchronous send finishes.
        assertEquals(true, pg.mViewModel.loadingLiveData.value)
        // 22 = 20 earlier rows + the sent message + the server's reply.
        Harness.waitUntil { chat(pg).data.size == 22 }
        assertEquals("", pg.findViewById<EditText>(R.id.contentText).text.toString())
        val (mine, reply) = chat(pg).data.takeLast(2)
        // The user's own text row carries messageType "0" and backType "0".
        assertEquals(listOf("0", "0", "How do I repay my loan?"), listOf(mine.messageType, mine.backType, mine.content))
        // The server's reply is marked backType "1" and starts by echoing the question.
        assertTrue(reply.backType == "1" && reply.content.startsWith("How do I repay my loan? Send"))
        idle(1)
        assertEquals(0, lm.findFirstVisibleItemPosition())
    }

    @Test
    fun guestChatSwitchesToUserOnLoginAndStopsOnDestroy() {
        // Harness.port is read only for its side effect before the page needs the server;
        // exitLogin clears the session so the page opens as a guest.
        Harness.port; LCache.exitLogin()
        val ctl = Robolectric.buildActivity(SerPg::class.java).setup()
        val pg = ctl.get()
        Harness.waitUntil { pg.mViewModel.normalLiveData.value == true }
        send(pg, "guest hello 5")
        Harness.waitUntil { chat(pg).data.any { it.content == "guest hello 5" } }
        // Logs in while the guest page stays open, so the page has to notice the new session by
        // itself.
        Harness.login("01400000005")
        runBlocking { MessageRepository().sendMessage(Message().apply { messageType = "0"; content = "user hello 5" }) }
        // 11 seconds of virtual time let the page's delayed timer message fire, and it refetches
        // under the new session.
        idle(11)
        Harness.waitUntil { chat(pg).data.firstOrNull()?.content == "user hello 5" }
        // Only the user's history is left, the posted message and its reply; the guest message is
        // gone.
        assertEquals(2, chat(pg).data.size)
        send(pg, "user again 5")
        // 4 = the 2 history rows + "user again 5" + its reply.
        Harness.waitUntil { chat(pg).data.size == 4 }
        // Index 2 of the server-side chat is the third entry, the message just sent, which proves
        // it went to the user's chat and not the guest's.
        assertEquals("user again 5", user("01400000005").chat[2].content)
        // Reads the private timerHandler by reflection; a pending message with what = 1 shows the
        // refresh timer is scheduled.
        val timer = SerPg::class.java.getDeclaredField("timerHandler").apply { isAccessible = true }.get(pg) as Handler
        assertTrue(timer.hasMessages(1))
        ctl.destroy()
        // Destroying the activity has to remove the pending timer message so no refresh runs after
        // the page is gone.
        assertFalse(timer.hasMessages(1))
    }

    @Test
    fun pickedImageIsUploadedAndSentAsPicture() {
        Harness.login("01400000006")
        val pg = Robolectric.buildActivity(SerPg::class.java).setup().get()
        Harness.waitUntil { pg.mViewModel.normalLiveData.value == true }
        // The picture button opens a content picker through startActivityForResult.
        pg.findViewById<android.view.View>(R.id.sendMsg).performClick()
        val req = shadowOf(pg).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, req.action)
        // A cancelled pick sends nothing, so loading stays off.
        shadowOf(pg).receiveResult(req, Activity.RESULT_CANCELED, null)
        assertNotEquals(true, pg.mViewModel.loadingLiveData.value)
        pg.findViewById<android.view.View>(R.id.sendMsg).performClick()
        val uri = Uri.parse("content://pics/1.png")
        // Serves PNG bytes from server.png for the picked URI so the page can read and upload it.
        shadowOf(pg.contentResolver).registerInputStream(uri, ByteArrayInputStream(server.png(4, 4, 0xFF0000)))
        // Answers the second picker request with the URI, which starts the upload and the send.
        shadowOf(pg).receiveResult(shadowOf(pg).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The chat then holds 2 rows, the picture and the server's reply.
        Harness.waitUntil { chat(pg).data.size == 2 }
        val (pic, reply) = chat(pg).data
        assertEquals("1", pic.messageType)
        // The picture message holds a URL under /files/ on the local server, so the image was
        // uploaded before the message was sent.
        assertTrue(pic.content, pic.content.matches(Regex("http://127\\.0\\.0\\.1:\\d+/files/.+\\.png")))
        assertEquals("We have received your picture, thank you.", reply.content)
        val row = rv(pg, R.id.contentView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.ImageView>(R.id.rImage)
        // The row's ImageView gets a drawable once the image has loaded from that URL.
        Harness.waitUntil { row.drawable != null }
    }

    @Test
    fun callNeedsPermissionAndDialsServicePhone() {
        Harness.port; LCache.exitLogin()
        val pg = Robolectric.buildActivity(SerPg::class.java).setup().get()
        // The dial target comes from the server, so the test waits until the service phone is
        // shown.
        Harness.waitUntil { pg.findViewById<TextView>(R.id.customerphone).text.isNotEmpty() }
        // PhoneCaller starts from t.appContext, which keeps the JVM's first Application: read that one's instrumentation.
        val ins = Shadow.extract<Any>(callInstanceMethod<Instrumentation>(getField<Any>(Harness.appContext().baseContext, "mMainThread"), "getInstrumentation"))
        // calls() drains every started activity and keeps only ACTION_CALL intents, so each call
        // also empties the queue for the next check.
        fun calls() = generateSequence { callInstanceMethod<Intent?>(ins, "getNextStartedActivity") }.filter { it.action == Intent.ACTION_CALL }.toList()
        Thread.sleep(650)
        pg.findViewById<android.view.View>(R.id.calphonelauyout).performClick()
        idle(1)
        // Without CALL_PHONE granted, the click starts no call.
        assertEquals(0, calls().size)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        Thread.sleep(650)
        pg.findViewById<android.view.View>(R.id.calphonelauyout).performClick()
        idle(1)
        // After the grant, one click places exactly one call to the service phone shown on the
        // page.
        assertEquals(listOf("tel:07000000000"), calls().map { it.data.toString() })
    }

    @Test
    fun serviceEntriesOpenChat() {
        Harness.login("01400000007")
        // Each of these pages has a service entry with the id serLy.
        for (c in listOf(LgPg::class.java, RpPage::class.java, C1Pg::class.java, C2Pg::class.java, C3Pg::class.java, RepayPg::class.java)) {
            val pg = Robolectric.buildActivity(c).setup().get()
            val sh = shadowOf(pg)
            // Drains activities started during setup so the next check sees only the one started
            // by the click.
            while (sh.nextStartedActivity != null) Unit
            Thread.sleep(650)
            pg.findViewById<android.view.View>(R.id.serLy).performClick()
            // The page's simple name is the assertion message, so a failure names the page that
            // did not open the chat.
            assertEquals(c.simpleName, SerPg::class.java.name, sh.nextStartedActivity?.component?.className)
        }
    }
}
