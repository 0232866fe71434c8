/*
 * Robolectric tests of the certification flow: the overview page CmPg, then the personal data,
 * contacts and identity pages, checked against the server backend object the tests lock and read.
 * Helpers log in through Harness and the API, and drive pages by tapping, by choosing in wheel,
 * date and bank dialogs, and by answering started activities with results. Tests then assert
 * toasts and what the backend stored for the user, looked up by phone. Shared state includes
 * LCache's token and applyId, the last tap time and the backend; each test uses its own phone
 * number, so its user is separate.
 */
package com.hh.myapplication3

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.hh.myapplication3.mb.BVNBean
import com.hh.myapplication3.mb.C1Save
import com.hh.myapplication3.mb.Cm2
import com.hh.myapplication3.mb.ContRe
import com.hh.myapplication3.pages.*
import com.hh.myapplication3.t.LCache
import kotlinx.coroutines.runBlocking
import liveness.LivenessActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import unnamed.ApiService
import unnamed.ServiceCreator
import java.io.File

/** Issue 11: the certification steps CmPg, C1Pg (personal data), C2Pg (contacts), C3Pg (identity). */
@RunWith(RobolectricTestRunner::class)
class CertTest {
    /**
     * A read-only contacts provider: registered under ContactsContract.AUTHORITY, it answers any
     * query with one row built from the URI's query parameters.
     */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * A display_name column gets the "n" parameter and every other column gets "p", each
         * falling back to a fixed default; the projection must not be null.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply { addRow(p!!.map { if (it == "display_name") u.getQueryParameter("n") ?: "Mum" else u.getQueryParameter("p") ?: "0803 111 2222" }) }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before fun appContext() { Harness.appContext() }
    /**
     * Builds a new proxy on each use, but all of them share ServiceCreator's one client, so calls
     * carry the token of whoever logged in last.
     */
    private val api get() = ServiceCreator.create(ApiService::class.java)
    /**
     * JUnit builds a new instance for each test, so this starts at construction time and the first
     * tap of a test still waits out taps from the previous test.
     */
    private var last = System.currentTimeMillis()
    /**
     * Runs the tasks queued on the main looper, so work posted by clicks and results is finished
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <V : View> Activity.v(id: Int): V = findViewById(id)
    private fun Activity.txt(id: Int) = v<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Reads the backend under its lock and fails with NoSuchElementException if no user has that
     * phone.
     */
    private fun user(phone: String) = StandInServer.backend.let { b -> synchronized(b) { b.users.first { it.phone == phone } } }
    /**
     * Returns the entries the backend received for that user; tests match the second element
     * against a route name such as device/contacts and search the third for text.
     */
    private fun received(phone: String) = StandInServer.backend.let { b -> synchronized(b) { b.received.filter { it.first == user(phone).id } } }

    /** Taps like a user: Dclick drops taps within 600 ms of the last one (of any test). */
    private fun tap(v: View) {
        (620 - (System.currentTimeMillis() - last)).let { if (it > 0) Thread.sleep(it) }
        // The sleep above waits 620 ms minus the time since the last tap (420 ms if 200 ms have
        // passed), leaving a 20 ms margin; the new time is stored here for the next tap.
        v.performClick(); last = System.currentTimeMillis(); idle()
    }
    /**
     * Compares against the latest toast, so a tap that shows no toast still passes if an earlier
     * toast had the same text.
     */
    private fun tapFor(a: Activity, id: Int, msg: String) { tap(a.v(id)); assertEquals(msg, toast()) }

    /**
     * Returns the newest showing dialog that contains that view, and throws if there is none.
     */
    private fun dlg(id: Int) = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
    /** Confirms item [i] in the wheel picker that is showing. */
    private fun pick(i: Int) = dlg(R.id.commonWheel).run {
        // Sets the picker's value directly, without scrolling, so i is the index the confirm
        // handler reads; for example, pick(1) on the marital wheel shows Married.
        findViewById<NumberPicker>(R.id.commonWheel).value = i; findViewById<View>(R.id.confirm).performClick(); idle()
    }

    private fun started(a: Activity, cls: Class<*>): Intent {
        var hit: Intent? = null
        // Drains the started-activity queue until an intent for cls appears, waiting for
        // asynchronous starts; intents for other classes are consumed and lost.
        Harness.waitUntil { hit = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; hit != null }
        return hit!!
    }

    /** Logs in, keeps applyId as HomeFragment does, and passes step 1 (and step 2) through the server. */
    private fun login(phone: String) = runBlocking { Harness.login(phone); LCache.applyId = api.getPrge().data!!.applyId!! }
    /**
     * Puts the user past the earlier steps on the server before a page opens: step-1 data always,
     * and three contacts when asked.
     */
    private fun ready(phone: String, contacts: Boolean = false) = runBlocking {
        login(phone)
        api.svFirstData(C1Save().apply { maritalStatus = "1"; highestSchoolRecord = "1"; email = "a@b.co"; waAccount = "fb"; residentialDetailAddress = "1 Rd"; residentialType = "1" })
        // Contact i gets the name Ci, a phone ending in i and the relationship "i", so the
        // relationships sent are "1", "2" and "3".
        if (contacts) api.mitContacts(Cm2().apply { appUserContacts = (1..3).map { ContRe().apply { contactName = "C$it"; contactPhone = "0803000000$it"; contactRelationship = "$it" } } })
    }

    private fun jpeg(f: File) = f.apply {
        // Writes a 64x48 bitmap as a JPEG at quality 90, creating parent directories, and returns
        // the file for use in a picker or camera result.
        parentFile!!.mkdirs(); outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun c3(): C3Pg {
        // Granted before the page is built, so the page's camera permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Waits for both loads of the page's view model, so that later dialogs open with data.
        return Robolectric.buildActivity(C3Pg::class.java).setup().get().also { pg -> Harness.waitUntil { pg.mViewModel.bankData.value != null && pg.mViewModel.zdZhi.value != null } }
    }

    /** Fills C3Pg's fields: names, birthday (BirthdayDialog), gender, bank [bank] (SelNkDlg), account, loan use, consent. */
    private fun fill(pg: C3Pg, bvn: String, account: String) {
        pg.v<EditText>(R.id.bvnEdit).setText(bvn)
        pg.v<EditText>(R.id.firstNameEdit).setText("Ada")
        pg.v<EditText>(R.id.lastNameEdit).setText("Obi")
        tap(pg.v(R.id.birthLayout))
        // Months are zero-based in updateDate, so (1990, 0, 1) is 1 January 1990, which is later
        // stored as 01-01-1990.
        dlg(R.id.date_picker).run { findViewById<DatePicker>(R.id.date_picker).updateDate(1990, 0, 1); findViewById<View>(R.id.confirm).performClick(); idle() }
        // Picks wheel index 1, the second gender.
        tap(pg.v(R.id.genderLayout)); pick(1)
        // Picks the first bank in the list dialog.
        tap(pg.v(R.id.bankNameLayout)); bank(0)
        pg.v<EditText>(R.id.bankEdit).setText(account)
        tap(pg.v(R.id.loanLayout)); pick(0)
        pg.v<CheckBox>(R.id.agreementCheckBox).isChecked = true
    }

    private fun bank(i: Int) = dlg(R.id.recyclerView).findViewById<RecyclerView>(R.id.recyclerView).run {
        // A RecyclerView in a dialog has no rows until it is laid out, so it is measured and laid
        // out at 1000 by 1000 before row i is looked up and clicked.
        measure(1000, 1000); layout(0, 0, 1000, 1000); findViewHolderForAdapterPosition(i)!!.itemView.performClick(); idle()
    }

    /** Answers the liveness screen C3Pg opened: the stand-in's face picture, or a result without one. */
    private fun liveness(pg: C3Pg, face: Boolean) {
        // Waits until C3Pg has started LivenessActivity for a result, then takes that request.
        Harness.waitUntil { shadowOf(pg).peekNextStartedActivityForResult()?.intent?.component?.className == LivenessActivity::class.java.name }
        val req = shadowOf(pg).nextStartedActivityForResult.intent
        // With a face, LivenessActivity is built from the request and the first child of its first
        // content child is clicked to produce the result; without a face, an empty Intent is used.
        val data = if (!face) Intent() else Robolectric.buildActivity(LivenessActivity::class.java, req).setup().get().let { a ->
            ((a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)).performClick(); shadowOf(a).resultIntent }
        // In both cases the result code is RESULT_OK.
        shadowOf(pg).receiveResult(req, RESULT_OK, data)
    }

    @Test
    fun stepsShowServerStatesAndGateTheNextStep() {
        // Logs in with no step saved, so all three steps show Incomplete.
        login("08110000001")
        val c = Robolectric.buildActivity(CmPg::class.java).setup()
        val pg = c.get()
        Harness.waitUntil { pg.getCertInfo() != null }
        assertEquals(listOf("Incomplete", "Incomplete", "Incomplete"), listOf(R.id.sTxt1, R.id.sTxt2, R.id.sTxt3).map { pg.txt(it) })
        // Each later step is refused until the one before it is done, each with its own toast.
        tapFor(pg, R.id.c2layout, "Please edit your personal information first!")
        tapFor(pg, R.id.c3layout, "Please edit your emergency contacts first!")
        tap(pg.v(R.id.c1layout))
        // The started C1Pg carries isEdit 1; a value of -1 would mean the extra is missing.
        assertEquals(1, started(pg, C1Pg::class.java).getIntExtra("isEdit", -1))

        // Saves step 1 through the API without going through the page; pausing and resuming then
        // makes CmPg show the new state.
        runBlocking { api.svFirstData(C1Save().apply { maritalStatus = "1"; highestSchoolRecord = "1"; email = "a@b.co"; waAccount = "fb"; residentialDetailAddress = "1 Rd"; residentialType = "1" }) }
        c.pause().resume()
        Harness.waitUntil { pg.txt(R.id.sTxt1) == "Complete" }
        assertEquals("Incomplete", pg.txt(R.id.sTxt2))
        // Step 3 still needs step 2, even with step 1 complete.
        tapFor(pg, R.id.c3layout, "Please edit your emergency contacts first!")
        tap(pg.v(R.id.c2layout))
        assertEquals(1, started(pg, C2Pg::class.java).getIntExtra("isEdit", -1))
    }

    @Test
    fun submittedStepsAreCompleteAndOpenReadOnly() {
        val phone = "08110000002"
        // The test expects Harness.certified to leave every step Complete for this phone.
        Harness.certified(phone)
        val pg = Robolectric.buildActivity(CmPg::class.java).setup().get()
        Harness.waitUntil { pg.txt(R.id.sTxt3) == "Complete" }
        assertEquals("Complete", pg.txt(R.id.sTxt2))
        tap(pg.v(R.id.c1layout))
        // Built from the intent CmPg started, so the page gets the same extras.
        val p1 = Robolectric.buildActivity(C1Pg::class.java, started(pg, C1Pg::class.java)).setup().get()
        Harness.waitUntil { p1.txt(R.id.malText) == "Single" }
        assertEquals("a@b.co", p1.txt(R.id.emailEdit))
        // In read-only mode the fields are disabled, the next button is gone, and tapping a wheel
        // row opens no picker.
        assertFalse(p1.v<View>(R.id.emailEdit).isEnabled)
        assertEquals(View.GONE, p1.v<View>(R.id.npage).visibility)
        tap(p1.v(R.id.maritalLayout))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.commonWheel) != null })
        tap(pg.v(R.id.c3layout))
        val p3 = Robolectric.buildActivity(C3Pg::class.java, started(pg, C3Pg::class.java)).setup().get()
        // The expected BVN is "2" plus the phone without its first digit, for example 28110000002,
        // and the expected account is 8110000002.
        Harness.waitUntil { p3.txt(R.id.bvnEdit) == "2" + phone.drop(1) }
        assertEquals(phone.drop(1), p3.txt(R.id.bankEdit))
        assertFalse(p3.v<View>(R.id.bvnEdit).isEnabled)
        assertEquals(View.GONE, p3.v<View>(R.id.npage).visibility)
    }

    @Test
    fun personalDataConsentedSavedAndOpensContacts() {
        val phone = "08110000003"
        // Starts from person -1; after agreeing in the dialog C1Pg shows, LCache.person becomes 0.
        login(phone); LCache.savePerson(-1)
        // The provider and permission are set before the page is built, because agreeing uploads
        // the device contacts read from Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val pg = Robolectric.buildActivity(C1Pg::class.java).setup().get()
        dlg(R.id.agree).findViewById<View>(R.id.agree).performClick(); idle()
        assertEquals(0, LCache.person)
        // With no query parameters, Contacts returns its defaults, and the upload carries the
        // number with its spaces removed.
        Harness.waitUntil { received(phone).any { it.second == "device/contacts" && it.third.contains("Mum") && it.third.contains("08031112222") } }
        Harness.waitUntil { pg.mViewModel.cmDataLiveData.value != null }
        tap(pg.v(R.id.maritalLayout)); pick(1)
        assertEquals("Married", pg.txt(R.id.malText))
        // Each choice is saved at once as the wheel index plus one, so index 1 becomes "2".
        Harness.waitUntil { user(phone).personal?.maritalStatus == "2" }
        tap(pg.v(R.id.highLayout)); pick(3)
        pg.v<EditText>(R.id.emailEdit).setText("ada @mail .com")
        // Spaces are removed while typing, so the field already holds the joined address.
        assertEquals("ada@mail.com", pg.txt(R.id.emailEdit))
        pg.v<EditText>(R.id.faceEdit).setText("ada fb")
        pg.v<EditText>(R.id.juzhuText).setText("1 Marina Rd")
        tap(pg.v(R.id.resiTypeLayout)); pick(1)
        tap(pg.v(R.id.npage))
        started(pg, C2Pg::class.java)
        val s = user(phone).personal!!
        assertTrue(user(phone).personalDone)
        // Indexes 1, 3 and 1 arrive as "2", "4" and "2", and the Facebook text also loses its
        // space.
        assertEquals(listOf("2", "4", "ada@mail.com", "adafb", "2"), listOf(s.maritalStatus, s.highestSchoolRecord, s.email, s.waAccount, s.residentialType))
    }

    @Test
    fun personalDataValidationOrder() {
        login("08110000004")
        val pg = Robolectric.buildActivity(C1Pg::class.java).setup().get()
        Harness.waitUntil { pg.mViewModel.cmDataLiveData.value != null }
        // Each tap names only the first field still missing, in the page's order; the fields are
        // filled one by one to walk through that order.
        tapFor(pg, R.id.npage, "Please identify your marital status!")
        tap(pg.v(R.id.maritalLayout)); pick(0)
        tapFor(pg, R.id.npage, "Please select your highest education!")
        tap(pg.v(R.id.highLayout)); pick(0)
        tapFor(pg, R.id.npage, "Please enter your email address!")
        pg.v<EditText>(R.id.emailEdit).setText("ada@mail")
        tapFor(pg, R.id.npage, "Please enter the correct email address!")
        pg.v<EditText>(R.id.emailEdit).setText("ada@mail.com")
        tapFor(pg, R.id.npage, "Please enter Facebook account!")
        pg.v<EditText>(R.id.faceEdit).setText("fb")
        // A value of only spaces counts as no address.
        pg.v<EditText>(R.id.juzhuText).setText("  ")
        tapFor(pg, R.id.npage, "Please enter your detailed address!")
        pg.v<EditText>(R.id.juzhuText).setText("1 Rd")
        tapFor(pg, R.id.npage, "Please select your residential type!")
        // No failed submit marks step 1 as done on the server.
        assertFalse(user("08110000004").personalDone)
    }

    /**
     * Types a name and phone into slot i directly and, when rel is given, picks that relation
     * index from the slot's wheel.
     */
    private fun slot(pg: C2Pg, i: Int, name: String, phone: String, rel: Int? = null) =
        pg.v<LinearLayout>(R.id.contactdataView).getChildAt(i).run {
            findViewById<EditText>(R.id.ntxt1).setText(name); findViewById<EditText>(R.id.ptxt1).setText(phone)
            rel?.let { tap(findViewById(R.id.ret1)); pick(it) }
        }

    /** Taps slot [i] and answers the contact picker with [name] and [phone] (Contacts), or, with no name, a contact that can't be read. */
    private fun choose(pg: C2Pg, i: Int, name: String?, phone: String = "", rel: Int? = null) =
        pg.v<LinearLayout>(R.id.contactdataView).getChildAt(i).run {
            // Tapping the name field opens an ACTION_PICK request, which is answered with a data
            // URI.
            tap(findViewById(R.id.ntxt1))
            val req = shadowOf(pg).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_PICK, req.action)
            // With no name, the URI's authority has no provider, so the page can't read it;
            // otherwise Contacts returns the name and phone from the query parameters.
            val uri = if (name == null) Uri.parse("content://none/data/1")
                else Uri.parse("content://${ContactsContract.AUTHORITY}/data/1").buildUpon().appendQueryParameter("n", name).appendQueryParameter("p", phone).build()
            shadowOf(pg).receiveResult(req, RESULT_OK, Intent().setData(uri)); idle()
            rel?.let { tap(findViewById(R.id.ret1)); pick(it) }
        }

    private fun c2(): C2Pg = Robolectric.buildActivity(C2Pg::class.java).setup().get().also { pg ->
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // Waits until the page shows its three contact slots.
        Harness.waitUntil { pg.v<LinearLayout>(R.id.contactdataView).childCount == 3 }
    }

    @Test
    fun contactsSavedAndSubmittedOpenIdentity() {
        val phone = "08110000005"
        ready(phone)
        val pg = c2()
        // Submitting with no contacts chosen names slot 1.
        tapFor(pg, R.id.npage, "Please select a contact person 1.")
        choose(pg, 0, "Mum", "0803 111 0001", 0)
        // Relation index 0 shows Parent and is saved as "1", and the picked number is shown with
        // its spaces removed.
        assertEquals("Parent", pg.v<LinearLayout>(R.id.contactdataView).getChildAt(0).findViewById<TextView>(R.id.dtkiy).text.toString())
        assertEquals("08031110001", pg.v<LinearLayout>(R.id.contactdataView).getChildAt(0).findViewById<TextView>(R.id.ptxt1).text.toString())
        Harness.waitUntil { user(phone).contacts.firstOrNull()?.contactRelationship == "1" }
        assertEquals("Mum", user(phone).contacts[0].contactName)
        tapFor(pg, R.id.npage, "Please select a contact person 2.")
        // A second contact with slot 1's name is refused, even though its number differs.
        choose(pg, 1, "Mum", "08031110009")
        assertEquals("The current contact has been added.", toast())
        choose(pg, 1, "Bro", "08031110002")
        // Slot 2 has no relation yet.
        tapFor(pg, R.id.npage, "Please select a relation.")
        tap(pg.v<LinearLayout>(R.id.contactdataView).getChildAt(1).findViewById(R.id.ret1)); pick(2)
        // Relation index 5 is saved as "6".
        choose(pg, 2, "Boss", "08031110003", 5)
        tap(pg.v(R.id.npage))
        assertEquals(1, started(pg, C3Pg::class.java).getIntExtra("isEdit", -1))
        assertTrue(user(phone).contactsDone)
        assertEquals(listOf("Bro", "08031110003", "6"), user(phone).contacts.let { listOf(it[1].contactName, it[2].contactPhone, it[2].contactRelationship) })
    }

    @Test
    fun contactsValidationOrderAndRepeatedContact() {
        val phone = "08110000006"
        ready(phone)
        val pg = c2()
        // An unreadable contact shows an error toast and fills nothing in the slot.
        choose(pg, 0, null)
        assertEquals("Please enter the correct contact information.", toast())
        tapFor(pg, R.id.npage, "Please enter the emergency contact name.")
        slot(pg, 0, "Mum", "")
        tapFor(pg, R.id.npage, "Please enter the emergency contact number.")
        slot(pg, 0, "Mum", "08031110001")
        tapFor(pg, R.id.npage, "Please select a relation.")
        slot(pg, 0, "Mum", "08031110001", 0)
        slot(pg, 1, "Bro", "08031110002", 2)
        // Slot 3 repeats slot 1's name with a different number, and this is refused.
        slot(pg, 2, "Mum", "08031110003", 3)
        tapFor(pg, R.id.npage, "Please do not enter the same contact person.")
        // Slot 3 keeps relation 3 because rel is null, and now repeats slot 2's number, which is
        // also refused.
        slot(pg, 2, "Boss", "08031110002")
        tapFor(pg, R.id.npage, "Please do not enter the same contact person.")
        assertFalse(user(phone).contactsDone)
    }

    @Test
    fun identitySubmittedWithPhotoAndFaceOpensLoanPage() {
        val phone = "08110000007"
        ready(phone, true)
        val pg = c3()
        tap(pg.v(R.id.uploadFrameLayout1))
        // No camera was added to ShadowCamera here, and the upload asks for ACTION_GET_CONTENT;
        // the next test adds a back camera and gets ACTION_IMAGE_CAPTURE instead.
        val pick = shadowOf(pg).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(pg).receiveResult(pick, RESULT_OK, Intent().setData(Uri.fromFile(jpeg(File(pg.cacheDir, "id.jpg")))))
        Harness.waitUntil { pg.v<View>(R.id.handImage).visibility == View.VISIBLE }
        // The BVN is "3" plus the phone without its first digit, and the account is that ten-digit
        // remainder.
        fill(pg, "3" + phone.drop(1), phone.drop(1))
        // Choices are saved as a draft before submitting: the photo path, loan use index 0 as "1",
        // and the first bank's code.
        Harness.waitUntil { user(phone).idDraft?.run { idCardHandheldPath != null && loanUse == "1" && bankCode == "044" } == true }
        tap(pg.v(R.id.npage))
        liveness(pg, true)
        started(pg, LoPg::class.java)
        val id = user(phone).identity!!
        // The saved name is the first and last names joined by a space, and the birthday follows
        // the date set in fill.
        assertEquals(listOf("4", "01-01-1990", "Ada Obi", phone.drop(1)), listOf(user(phone).state, id.birthday, id.idCardName, id.bankNo))
        // The backend is expected to store a livenessScore of 90 from the face result.
        assertEquals(90, user(phone).face!!.livenessScore)
    }

    @Test
    fun identityValidationOrderCameraPhotoAndDeclinedSubmit() {
        // This number gets the face check like any other.
        val phone = "05550100199"
        ready(phone, true)
        val pg = c3()
        // Without a photo, the submit stops at the photo check first.
        tapFor(pg, R.id.npage, "Please upload a photo of your handheld ID card!")
        // With a back camera registered, the upload asks for a camera capture instead of content.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        tap(pg.v(R.id.uploadFrameLayout1))
        val shot = shadowOf(pg).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // The capture result carries no data, so the picture is written first to the file the page
        // reads.
        jpeg(File(pg.externalCacheDir, "dtryu/tyu"))
        shadowOf(pg).receiveResult(shot, RESULT_OK, null)
        Harness.waitUntil { pg.v<View>(R.id.handImage).visibility == View.VISIBLE }
        val bvn = pg.v<EditText>(R.id.bvnEdit)
        tapFor(pg, R.id.npage, "Please enter your BVN number!")
        bvn.setText("1234567890-")
        tapFor(pg, R.id.npage, "Your BVN number can not contain special characters like\"-,!,$,&,*,',~\"")
        bvn.setText("1234567890")
        // A ten-digit number passes the character check but fails the BVN check; the number set
        // next has eleven digits.
        tapFor(pg, R.id.npage, "Incorrect BVN number!")
        bvn.setText("4" + phone.drop(1))
        tapFor(pg, R.id.npage, "Please enter your firstname!")
        pg.v<EditText>(R.id.firstNameEdit).setText("Ada")
        tapFor(pg, R.id.npage, "Please enter your lastname!")
        pg.v<EditText>(R.id.lastNameEdit).setText("Obi")
        tapFor(pg, R.id.npage, "Please select the date of birth!")
        // Confirming the date dialog without changing it is enough to pass the birthday check.
        tap(pg.v(R.id.birthLayout)); dlg(R.id.date_picker).findViewById<View>(R.id.confirm).performClick(); idle()
        tapFor(pg, R.id.npage, "Please select the gender!")
        tap(pg.v(R.id.genderLayout)); pick(0)
        tapFor(pg, R.id.npage, "Please select the Bank!")
        tap(pg.v(R.id.bankNameLayout)); bank(1)
        tapFor(pg, R.id.npage, "Please enter your bankAccountNumber!")
        pg.v<EditText>(R.id.bankEdit).setText("123456789")
        // Nine digits are rejected, while the phone without its first digit (ten digits) passes.
        tapFor(pg, R.id.npage, "Incorrect bankAccountNumber!")
        pg.v<EditText>(R.id.bankEdit).setText(phone.drop(1))
        tapFor(pg, R.id.npage, "Please select a purpose of loan!")
        tap(pg.v(R.id.loanLayout)); pick(0)
        tapFor(pg, R.id.npage, "Please agree to the credit report before clicking submit.")
        // None of the failed submits reached the server.
        assertFalse(user(phone).submitted)
        pg.v<CheckBox>(R.id.agreementCheckBox).isChecked = true
        tap(pg.v(R.id.npage))
        liveness(pg, true)
        // This user goes to MainPg, not LoPg, and the server state ends as "2" rather than "4".
        started(pg, MainPg::class.java)
        assertNull(shadowOf(pg).nextStartedActivity)
        assertEquals("2", user(phone).state)
    }

    @Test
    fun identityServerAnswersCardHolderAndBvn() {
        val other = "08110000019"
        // Another certified user first gets a BVN submission recorded, and this test later reuses
        // that user's account and BVN.
        Harness.certified(other)
        runBlocking { api.submitBvn(BVNBean().apply { bvn = "2" + other.drop(1); bankCode = "044"; accountNumber = other.drop(1); firstName = "Ada"; lastName = "T$other"; birthday = "01/01/1990" }) }
        val phone = "08110000009"
        ready(phone, true)
        val pg = c3()
        tap(pg.v(R.id.uploadFrameLayout1))
        shadowOf(pg).receiveResult(shadowOf(pg).nextStartedActivityForResult.intent, RESULT_OK, Intent().setData(Uri.fromFile(jpeg(File(pg.cacheDir, "id.jpg")))))
        Harness.waitUntil { pg.v<View>(R.id.handImage).visibility == View.VISIBLE }
        // The first submit uses the other user's account number with this user's own BVN.
        fill(pg, "3" + phone.drop(1), other.drop(1))
        tap(pg.v(R.id.npage))
        liveness(pg, false)
        // The toast names the other user's card holder, as submitted for that user above.
        Harness.waitUntil { toast() == "Card holder (Ada T$other) is not matched with the card!" }
        // The refused submit also records a mail entry for this user that mentions the face
        // exception.
        Harness.waitUntil { received(phone).any { it.second == "cert/mail" && it.third.contains("face Exception") } }
        pg.v<EditText>(R.id.bankEdit).setText(phone.drop(1))
        // The second attempt uses this user's own account but the BVN already linked to the other
        // user.
        pg.v<EditText>(R.id.bvnEdit).setText("2" + other.drop(1))
        tap(pg.v(R.id.npage))
        liveness(pg, false)
        Harness.waitUntil { toast() == "This BVN is linked to another account." }
        // Neither refused submit marks this user as submitted.
        assertFalse(user(phone).submitted)
    }
}
