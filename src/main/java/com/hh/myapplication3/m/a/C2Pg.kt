/*
 * Collects a set number of emergency contacts for the current application (LCache.applyId), one
 * slot per contact, and sends them through ContactViewModel. Data arrives in a chain: the relation
 * dictionary is requested first. Its arrival triggers the slot-count request, the count builds the
 * slots and asks for saved contacts, and those fill the slots. Each slot is filled from the system
 * phone picker into pickedContacts or, after enableEditing sets typedEntry, by typing. Each change
 * is autosaved as a draft by submitContacts, while the next-page button runs validateAndSubmit,
 * whose commit result opens C3Pg. All per-slot maps use the slot index as a string key.
 */
package com.hh.myapplication3.pages

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.Cm2
import com.hh.myapplication3.mb.CmData
import com.hh.myapplication3.mb.CmItem
import com.hh.myapplication3.mb.ContRe
import com.hh.myapplication3.mb.Cotas
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.SoftKeyboardAdjuster
import com.hh.myapplication3.v.CommSelDialog
import com.noober.background.view.BLConstraintLayout
import unnamed.ContactViewModel
import androidx.activity.result.ActivityResultLauncher
import unnamed.observe

class C2Pg : BActivity<ContactViewModel>(R.layout.ly_c2) {

    /**
     * True when the isEdit extra is 1 or absent; set in loadConfig. Only then are the picker and
     * relation listeners attached and the next-page button shown.
     */
    var isEdit = false
    /**
     * False while slots are filled from the picker. Once enableEditing sets it, nothing here
     * clears it, and both save methods read the text fields instead of pickedContacts.
     */
    var typedEntry = false
    /**
     * Relation dictionary from cmData; findRelation and getRelationList return null until it
     * arrives.
     */
    var data: CmData? = null

    /**
     * Holds the slot that launched the picker as its 1-based number times 100, so the third slot
     * stores 300 and onContactPicked divides by 100 to recover it. The last tap overwrites it.
     */
    var requestCode = 0
    /**
     * Text of each name field when it gained focus, compared on focus loss to decide whether to
     * autosave; phoneAtFocus does the same for phones.
     */
    val nameAtFocus: HashMap<String, String> = HashMap()
    val phoneAtFocus: HashMap<String, String> = HashMap()
    /**
     * Contacts taken from the picker or restored from the server, by slot; findIndex scans it for
     * duplicates.
     */
    val pickedContacts: HashMap<String, Cotas> = HashMap()
    val relations: HashMap<String, CmItem> = HashMap()
    /**
     * Inflated slot views by index, so later code can reach each slot's fields.
     */
    val slotViews: HashMap<String, View> = HashMap()

    /**
     * Default until the server count arrives; it bounds every slot loop, so it must be set before
     * the slots are built.
     */
    var contactNum: Int = 4

    /**
     * A cancelled or failed pick returns a non-OK code and is ignored, leaving the slot unchanged.
     */
    private var pickLauncher: ActivityResultLauncher<Intent> = startActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            onContactPicked(it.data)
        }
    }

    override fun init() {
        mViewModel.requestCmData(mutableListOf<String>().apply {
            add("TXLGX")
        })
        observe(mViewModel.cmData) {
            this.data = it
            // Slots are built only after the relation list arrives, so findRelation and the relation
            // dialog can read data.
            mViewModel.requestPgDataNum()
        }
        observe(mViewModel.pgDataNum) {
            // The count is stored first because this loop and every later slot loop run up to
            // contactNum.
            setContactCount(it.contactNum)
            for (i in 0 until contactNum) {
                val view = layoutInflater.inflate(R.layout.ly_contact_item, null)
                val titleText = view.findViewById<TextView>(R.id.contactTitleText)
                titleText.text = "Contact ${i + 1}"
                if (isEdit) {
                    // The name row, name field, phone row and phone field all launch the same
                    // picker for this slot, so tapping any of them selects a contact.
                    view.findViewById<BLConstraintLayout>(R.id.nlayout1).setOnClickListener {
                        if (Dclick.isFastDoubleClick) {
                            return@setOnClickListener
                        }
                        // Records the asking slot before launching, e.g. index 1 stores 200.
                        requestCode = (i + 1) * 100
                        pickLauncher.launch(newIntent(Intent.ACTION_PICK).apply {
                            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        })
                    }

                    view.findViewById<EditText>(R.id.ntxt1).setOnClickListener {
                        if (Dclick.isFastDoubleClick) {
                            return@setOnClickListener
                        }
                        requestCode = (i + 1) * 100
                        pickLauncher.launch(newIntent(Intent.ACTION_PICK).apply {
                            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        })
                    }
                    view.findViewById<BLConstraintLayout>(R.id.ply1).setOnClickListener {
                        if (Dclick.isFastDoubleClick) {
                            return@setOnClickListener
                        }
                        requestCode = (i + 1) * 100
                        pickLauncher.launch(newIntent(Intent.ACTION_PICK).apply {
                            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        })
                    }
                    view.findViewById<EditText>(R.id.ptxt1).setOnClickListener {
                        if (Dclick.isFastDoubleClick) {
                            return@setOnClickListener
                        }
                        requestCode = (i + 1) * 100
                        pickLauncher.launch(newIntent(Intent.ACTION_PICK).apply {
                            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        })
                    }
                    view.findViewById<BLConstraintLayout>(R.id.ret1).setOnClickListener {
                        if (Dclick.isFastDoubleClick) {
                            return@setOnClickListener
                        }
                        // The dialog opens only once the relation dictionary has loaded.
                        data?.let { data ->
                            CommSelDialog.show(this, getRelationList(), { ix, item ->
                                item?.let { relations[i.toString()] = it }
                                // The label shows the choice's text; then the whole form is
                                // autosaved.
                                view.findViewById<TextView>(R.id.dtkiy).text = item?.dictValueIn
                                submitContacts()
                            }, "")
                        }
                    }
                }
                findViewById<LinearLayout>(R.id.contactdataView).addView(view)
                slotViews[i.toString()] = view
                // Saved contacts are requested by application id; the contacts observer fills the
                // built slots from the result.
                val appId = AppId(LCache.applyId)
                mViewModel.requestContacts(appId)
            }
        }
        observe(mViewModel.contacts) {
            for (i in 0 until contactNum) {
                val view = slotViews[i.toString()]
                // Slots past the end of the returned list keep empty fields; with 4 slots and 2
                // saved contacts only indexes 0 and 1 are filled.
                if (it.size > i) {
                    view?.findViewById<TextView>(R.id.ntxt1)?.text = it[i].contactName
                    view?.findViewById<TextView>(R.id.ptxt1)?.text = it[i].contactPhone
                    val cotas = Cotas()
                    cotas.name = it[i].contactName
                    cotas.phone = it[i].contactPhone
                    pickedContacts[i.toString()] = cotas
                    // The saved relation id is matched against the dictionary; an unknown id
                    // leaves the slot without a relation, so validation will ask for one.
                    val r = findRelation(it[i].contactRelationship)
                    r?.let {
                        relations[i.toString()] = it
                        view?.findViewById<TextView>(R.id.dtkiy)?.text = it.dictValueIn
                    }
                }
            }
        }
        observe(mViewModel.commitResult) {
            val next = newIntent(C3Pg::class.java)
            // Forwards the same isEdit flag, with the same default of 1, to the next page.
            next.putExtra("isEdit", intent.getIntExtra("isEdit", 1))
            startActivity(next)
            mViewModel.report(8, 1027)
        }
    }

    override fun initView() {
        initTitleBar()

        loadConfig()

        // The next-page button is shown only in edit mode, so validateAndSubmit is reachable only
        // then.
        if (isEdit) {
            findViewById<TextView>(R.id.npage).visibility = View.VISIBLE
            setNpageClick()
        } else {
            findViewById<TextView>(R.id.npage).visibility = View.GONE
        }
        SoftKeyboardAdjuster.assistActivity(this)
    }

    override fun getStatusView(): View {
        return findViewById(R.id.status)
    }

    /**
     * Switches every slot to typed entry. It hides the arrows, drops the picker listeners and
     * makes both fields focusable. It also sets typedEntry, so both save paths read the text
     * fields. Focus goes to the first name field.
     */
    fun enableEditing() {
        typedEntry = true
        for (i in 0 until contactNum) {
            val view = slotViews[i.toString()]
            val arrwo1 =  view?.findViewById<ImageView>(R.id.arrwo1)
            val arrwo2 =  view?.findViewById<ImageView>(R.id.arrwo2)
            arrwo1?.visibility = View.GONE
            arrwo2?.visibility = View.GONE

            val nlayout1 = view?.findViewById<BLConstraintLayout>(R.id.nlayout1)
            val ntxt1 = view?.findViewById<EditText>(R.id.ntxt1)
            // Clearing the click listeners stops taps from reopening the picker, so the EditTexts
            // take typed input instead.
            nlayout1?.setOnClickListener(null)
            ntxt1?.setOnClickListener(null)

            val ply1 = view?.findViewById<BLConstraintLayout>(R.id.ply1)
            val ptxt1 = view?.findViewById<EditText>(R.id.ptxt1)
            ply1?.setOnClickListener(null)
            ptxt1?.setOnClickListener(null)

            ntxt1?.let {
                // Autosave runs on focus loss only when the text differs from its value at focus
                // gain; leaving a name field that still reads abc after entering it with abc saves
                // nothing.
                it.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            nameAtFocus[i.toString()] =it.text.toString()
                        } else {
                            if (nameAtFocus[i.toString()] != it.text.toString()) {
                                submitContacts()
                            }
                        }
                    }
            }
            ptxt1?.let {
                it.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            phoneAtFocus[i.toString()]= it.text.toString()
                        } else {
                            if (phoneAtFocus[i.toString()] != it.text.toString()) {
                                submitContacts()
                            }
                        }
                    }
            }

            // Typed entry depends on these fields accepting focus both by key and by touch.
            ntxt1?.setFocusable(true)
            ntxt1?.setFocusableInTouchMode(true)
            ptxt1?.setFocusable(true)
            ptxt1?.setFocusableInTouchMode(true)
            if (i == 0) {
                ntxt1?.requestFocus()
            }
        }
    }

    /**
     * Returns the 1-based slot whose stored contact matches, or -1. A slot matches if its stored
     * name is a substring of name or its stored phone is a substring of phone, so a stored 5551234
     * matches a picked +15551234. A null stored field cannot match, and the first matching slot
     * wins.
     */
    private fun findIndex(name: String, phone: String): Int {

        for (i in 0 until contactNum) {
            if (pickedContacts.get(i.toString())  != null) {
                if (pickedContacts.get(i.toString())!!.name?.let { name.contains(it) } == true || pickedContacts.get(i.toString())!!.phone?.let { phone.contains(it) } == true) {
                    return i+1
                }
            }

        }
        return -1
    }

    /**
     * Linear search of the dictionary by id; null when the dictionary is not loaded, is empty or
     * lacks that id.
     */
    private fun findRelation(id: String?): CmItem? {
        data?.let {
            if (it.contactRelation.isNullOrEmpty()) {
                return null
            } else {
                for (item in it.contactRelation.orEmpty()) {
                    if (item.id == id) {
                        return item
                    }
                }
            }
        }
        return null
    }

    /**
     * Items offered by the relation dialog; null before cmData arrives.
     */
    private fun getRelationList(): List<CmItem>? {
        data?.let {
            return it.contactRelation
        }
        return null
    }

    /**
     * Draft autosave. Unlike validateAndSubmit, it checks nothing and sends every slot, filled or
     * not. While typedEntry is false the values come from pickedContacts.
     * Otherwise they come from the text fields.
     */
    fun submitContacts() {
        val cm2 = Cm2()
        // Picker mode skips null or empty values, leaving those ContRe fields at their defaults,
        // so half-filled slots are still sent.
        if (!typedEntry) {
            cm2.applyId = LCache.applyId

            val list = mutableListOf<ContRe>()
            for (i in 0 until contactNum) {
                val r = ContRe()
                val cotas = pickedContacts.get(i.toString())
                cotas?.let {
                    if (!cotas.name.isNullOrEmpty()) {
                        r.contactName = it.name.toString()
                    }
                    if (!cotas.phone.isNullOrEmpty()) {
                        r.contactPhone = it.phone.toString()
                    }
                }
                val item = relations.get(i.toString())
                item?.let {
                    if (!it.id.isNullOrEmpty()) {
                        r.contactRelationship = it.id.toString()
                    }
                    if (!it.dictValueIn.isNullOrEmpty()) {
                        r.contactRelationshipName = it.dictValueIn.toString()
                    }
                }
                list.add(r)
            }
            cm2.appUserContacts = list
        } else {
            cm2.applyId = LCache.applyId

            val list = mutableListOf<ContRe>()
            for (i in 0 until contactNum) {
                val view = slotViews[i.toString()]
                val ntxt1 = view?.findViewById<EditText>(R.id.ntxt1)
                val ptxt1 = view?.findViewById<EditText>(R.id.ptxt1)
                val r = ContRe()
                // Typed mode sends the raw field text, empty strings included, with no checks.
                r.contactName = ntxt1?.text.toString()
                r.contactPhone = ptxt1?.text.toString()
                val item = relations.get(i.toString())
                item?.let {
                    if (!it.id.isNullOrEmpty()) {
                        r.contactRelationship = it.id.toString()
                    }
                    if (!it.dictValueIn.isNullOrEmpty()) {
                        r.contactRelationshipName = it.dictValueIn.toString()
                    }
                }

                list.add(r)
            }
            cm2.appUserContacts = list
        }
        mViewModel.saveContacts(cm2)
    }

    /**
     * Handles a picker result for the slot in requestCode. A read failure switches the whole form
     * to typed entry, and a contact lacking a name or phone is refused. A contact already held by
     * another slot is refused, but picking it again into its own slot is allowed. When accepted,
     * the slot shows the contact, stores a copy in pickedContacts and autosaves.
     */
    private fun onContactPicked(intent: Intent?) {
        val cotas = readContact(intent)
        if (cotas.isChangeEdit) {
            toast("Please enter the correct contact information.")
            enableEditing()
        } else {
            if ((cotas.name == null) || (cotas.phone == null)) {
                com.hh.myapplication3.t.toast("Please select a correct contact.")
            } else {
                val j: Int = findIndex(cotas.name.toString(), cotas.phone.toString())
                // With requestCode 200 (slot 2), a findIndex result of 2 refills the same slot,
                // while 3 means another slot holds it and the pick is refused.
                if (j > 0) {
                    // findIndex is 1-based, requestCode is the 1-based slot times 100
                    if (j != requestCode / 100) {
                        com.hh.myapplication3.t.toast("The current contact has been added.")
                    } else {
                        cotas.phone = cotas.phone!!.replace(" ", "")
                        // Only index requestCode / 100 - 1 is written; 200 writes index 1.
                        for (i in 0 until contactNum) {
                            if (i == (requestCode / 100 - 1)) {
                                val view = slotViews[i.toString()]
                                view?.findViewById<TextView>(R.id.ntxt1).also {
                                    it?.text = cotas.name
                                }
                                view?.findViewById<TextView>(R.id.ptxt1).also {
                                    it?.text = cotas.phone
                                }
                                // A fresh Cotas is stored, so the read object's isChangeEdit flag
                                // is not carried into the map.
                                val cotas2 = Cotas()
                                cotas2.name = cotas.name
                                cotas2.phone = cotas.phone
                                pickedContacts[i.toString()] = cotas2
                            }
                        }
                        submitContacts()
                    }
                } else {


                    cotas.phone = cotas.phone!!.replace(" ", "")
                    for (i in 0 until contactNum) {
                        if (i == (requestCode / 100 - 1)) {
                            val view = slotViews[i.toString()]
                            view?.findViewById<TextView>(R.id.ntxt1).also {
                                it?.text = cotas.name
                            }
                            view?.findViewById<TextView>(R.id.ptxt1).also {
                                it?.text = cotas.phone
                            }
                            val cotas2 = Cotas()
                            cotas2.name = cotas.name
                            cotas2.phone = cotas.phone
                            pickedContacts[i.toString()] = cotas2
                        }
                    }
                    submitContacts()

                }
            }
        }
    }

    /**
     * Reads the picked phone row by querying data1, the number column of the phone data kind, and
     * display_name; if several rows return, the last wins. Any exception, including the one from a
     * null cursor, sets isChangeEdit and may leave name and phone unset or partly set. A null
     * intent or URI gives an empty Cotas with the flag false.
     */
    private fun readContact(intent: Intent?): Cotas {
        val cotas = Cotas()
        intent?.let {
            try {
                val uri = it.data
                if (uri != null) {
                    val query = contentResolver.query(
                        uri,
                        arrayOf("data1", "display_name"), null, null, null
                    )
                    while (query!!.moveToNext()) {
                        cotas.name = query.getString(1)
                        cotas.phone = query.getString(0)
                        cotas.phone = cotas.phone?.replace(" ", "")
                    }
                    query.close()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                cotas.isChangeEdit = true
            }
        }

        return cotas
    }

    /**
     * Must run before the slots are built; see contactNum.
     */
    fun setContactCount(count: Int) {
        this.contactNum = count
    }

    private fun loadConfig() {
        // A missing extra counts as edit mode because the default is 1.
        isEdit = intent.getIntExtra("isEdit", 1) == 1
        if (isEdit) {
            findViewById<LinearLayout>(R.id.pglayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.pglayout).visibility = View.GONE
        }
    }

    private fun initTitleBar() {
        findViewById<TextView>(R.id.titleText).also {
            it.text = "Emergency Contacts"
        }
        findViewById<ImageView>(R.id.serLy).also {
            it.visibility = View.VISIBLE
        }.setOnClickListener {
            if (Dclick.isFastDoubleClick) {
                return@setOnClickListener
            }
            startActivity(SerPg::class.java)
        }
        findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            finish()
        }
    }

    private fun setNpageClick() {
        findViewById<TextView>(R.id.npage).setOnClickListener {
            if (Dclick.isFastDoubleClick) {
                return@setOnClickListener
            }

            validateAndSubmit()
        }
    }

    /**
     * Final submit behind the next-page button. Typed mode needs a name, phone and relation in
     * every slot, stopping at the first gap and focusing the empty field, then refuses repeated
     * names or phones. Picker mode needs a picked contact and a relation in every slot; picking
     * already refuses a contact held by another slot. Only a full pass calls commitContacts, whose
     * result opens C3Pg.
     */
    private fun validateAndSubmit() {
        val cm2 = Cm2()
        if (typedEntry) {
            for (i in 0 until contactNum) {
                val view = slotViews[i.toString()]
                val ntxt1 = view?.findViewById<EditText>(R.id.ntxt1)
                val ptxt1 = view?.findViewById<EditText>(R.id.ptxt1)

                var nt = ntxt1?.text
                when (nt.isNullOrEmpty()) {
                    true -> {
                        toast("Please enter the emergency contact name.")
                        ntxt1?.requestFocus()
                        return@validateAndSubmit
                    }
                    else -> {}
                }

                var pt = ptxt1?.text
                when (pt.isNullOrEmpty()) {
                    true -> {
                        toast("Please enter the emergency contact number.")
                        ptxt1?.requestFocus()
                        return@validateAndSubmit
                    }
                    else -> {}
                }

                when (relations.get(i.toString()) == null) {
                    true -> {
                        toast("Please select a relation.")
                        return@validateAndSubmit
                    }
                    else -> {}
                }
            }
            // Distinctness check: with 4 slots, two identical phones make phoneSet size 3, not 4,
            // so the submit is refused. Names are checked apart from phones, so two different
            // people with the same name are refused too.
            val repetition = HashSet<String>()
            val phoneSet = HashSet<String>()
            for (i in 0 until contactNum) {
                val view = slotViews[i.toString()]
                val ntxt1 = view?.findViewById<EditText>(R.id.ntxt1)
                val ptxt1 = view?.findViewById<EditText>(R.id.ptxt1)
                repetition.add(ntxt1?.text.toString())
                phoneSet.add(ptxt1?.text.toString())
            }
            if (repetition.size != contactNum || phoneSet.size != contactNum) {
                toast("Please do not enter the same contact person.")
            } else {
                cm2.applyId = LCache.applyId
                val list = mutableListOf<ContRe>()
                for (i in 0 until contactNum) {
                    val view = slotViews[i.toString()]
                    val ntxt1 = view?.findViewById<EditText>(R.id.ntxt1)
                    val ptxt1 = view?.findViewById<EditText>(R.id.ptxt1)

                    val r = ContRe()
                    r.contactName = ntxt1?.text.toString()
                    r.contactPhone = ptxt1?.text.toString()
                    val item = relations.get(i.toString())
                    // The relation is non-null here because the first loop returned on any missing
                    // one.
                    r.contactRelationship = item?.id.toString()
                    r.contactRelationshipName = item?.dictValueIn.toString()
                    list.add(r)
                }
                cm2.appUserContacts = list

                mViewModel.commitContacts(cm2)
            }

        } else {
            cm2.applyId = LCache.applyId

            // Slots are checked in order, and the first missing contact or relation stops the
            // submit with a toast.
            for (i in 0 until contactNum) {
                pickedContacts.get(i.toString()).also {
                    when (it) {
                        null -> {
                            com.hh.myapplication3.t.toast("Please select a contact person ${i + 1}.")
                            return@validateAndSubmit
                        }
                        else -> {}
                    }
                }
                relations.get(i.toString()).also {
                    when (it) {
                        null -> {
                            com.hh.myapplication3.t.toast("Please select a relation.")
                            return@validateAndSubmit
                        }
                        else -> {}
                    }
                }

            }

            val list = mutableListOf<ContRe>()
            for (i in 0 until contactNum) {
                val r = ContRe()
                val item = pickedContacts.get(i.toString())
                // Both maps are known to hold every slot here, since the loop above returned on
                // any gap.
                r.contactName = item?.name.toString()
                r.contactPhone = item?.phone.toString()
                val item2 = relations.get(i.toString())
                r.contactRelationship = item2?.id.toString()
                r.contactRelationshipName = item2?.dictValueIn.toString()
                list.add(r)
            }
            cm2.appUserContacts = list

            mViewModel.commitContacts(cm2)
        }
    }
}
