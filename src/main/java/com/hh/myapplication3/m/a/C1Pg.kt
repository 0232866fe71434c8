/*
 * Drives the first step of a personal-information form: marital status, education and residence
 * type are picked from dictionary lists, while email, Facebook account and address are typed in.
 * init asks the view model for the three dictionaries, and only when they arrive does it request
 * the saved page data, whose ids are then matched against those dictionaries to prefill the form.
 * Each new selection, and each text field whose text changed while it had focus, triggers
 * saveDraft, which sends a partial C1Save through saveState. Next validates the fields in a fixed
 * order and sends a full C1Save through saveFirstData; the save result then opens C2Pg. When the
 * isEdit extra is not 1, the inputs are disabled, the next button and pglayout are hidden, and no
 * listeners are bound.
 */
package com.hh.myapplication3.pages

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.C1Save
import com.hh.myapplication3.mb.CmData
import com.hh.myapplication3.mb.CmItem
import com.hh.myapplication3.svr.UploadServiceCls
import com.hh.myapplication3.t.CmTols
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.SoftKeyboardAdjuster
import com.hh.myapplication3.t.toast
import com.hh.myapplication3.v.CommSelDialog
import com.hh.myapplication3.v.PerDialog
import kotlinx.android.synthetic.main.ly_c1.*

import java.util.ArrayList

import unnamed.UploadViewModel
import unnamed.observe

/**
 * 个人基础信息页 - 第一步
 */
class C1Pg : BActivity<UploadViewModel>(R.layout.ly_c1) {

    /**
     * Read from the isLogin extra; when true, leaving through the back button or the back key
     * first starts MainPg and then finishes.
     */
    private var loggedIn = false
    /**
     * Dictionary lists; null until cmDataLiveData delivers, and the three pickers return early
     * while it is null, so no dialog opens before the dictionaries load.
     */
    private var cmData: CmData? = null
    /**
     * A null selection means nothing is chosen yet; validateForm rejects null, and saveForm
     * dereferences these three with !!.
     */
    private var maritalItem: CmItem? = null
    private var educationItem: CmItem? = null
    private var residenceItem: CmItem? = null
    /**
     * Defaults to true and is overwritten in initView from the isEdit extra.
     */
    private var editable = true

    private var lastEmail = ""
    private var lastFacebook = ""
    private var lastAddress = ""

    /**
     * 选择居住类型
     */
    fun onResidenceClick(v: View) {
        if (Dclick.isFastDoubleClick) return
        if (cmData == null) return

        // The current label is passed to the dialog alongside the options; it is null when nothing
        // has been chosen.
        val currentValue = residenceItem?.dictValueIn
        CommSelDialog.show(
            this,
            getOptionList(2),
            { _, item ->
                residenceItem = item
                // Only picks made here get this color; values prefilled from cm1RepLiveData keep
                // the layout's color.
                resiTypeText.setTextColor(Color.parseColor("#BA68C8"))
                resiTypeText.text = item.dictValueIn
                saveDraft()
            },
            currentValue
        )
    }

    /**
     * 邮箱焦点变化
     */
    fun onEmailFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            lastEmail = emailEdit.text.toString()
        } else {
            if (lastEmail != emailEdit.text.toString()) {
                saveDraft()
            }
        }
    }

    /**
     * Facebook焦点变化
     */
    fun onFacebookFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            lastFacebook = faceEdit.text.toString()
        } else {
            if (lastFacebook != faceEdit.text.toString()) {
                saveDraft()
            }
        }
    }

    /**
     * 地址焦点变化
     */
    fun onAddressFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            lastAddress = juzhuText.text.toString()
        } else {
            if (lastAddress != juzhuText.text.toString()) {
                saveDraft()
            }
        }
    }

    /**
     * 下一步点击 - 校验并保存
     */
    fun onNextClick(v: View) {
        // validateForm also applies the double-click guard, so a quick second tap returns false
        // and saves nothing.
        if (validateForm()) {
            saveForm()
        }
    }

    /**
     * 选择婚姻状况
     */
    fun onMaritalClick(v: View) {
        if (Dclick.isFastDoubleClick) return
        if (cmData == null) return

        val currentValue = maritalItem?.dictValueIn
        CommSelDialog.show(
            this,
            getOptionList(0),
            { _, item ->
                maritalItem = item
                malText.setTextColor(Color.parseColor("#BA68C8"))
                malText.text = item.dictValueIn
                saveDraft()
            },
            currentValue
        )
    }

    /**
     * 选择最高学历
     */
    fun onEducationClick(v: View) {
        if (Dclick.isFastDoubleClick) return
        if (cmData == null) return

        val currentValue = educationItem?.dictValueIn
        CommSelDialog.show(
            this,
            getOptionList(1),
            { _, item ->
                educationItem = item
                hgText.setTextColor(Color.parseColor("#BA68C8"))
                hgText.text = item.dictValueIn
                saveDraft()
            },
            currentValue
        )
    }

    /**
     * 客服按钮点击
     */
    fun onServiceClick(v: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(SerPg::class.java)
    }

    /**
     * 返回按钮点击
     */
    fun onBackClick(v: View) {
        // Same exit path as the hardware back key in onKeyDown.
        if (loggedIn) startActivity(MainPg::class.java)
        finish()
    }

    /**
     * 绑定点击事件监听器
     */
    private fun bindListeners() {
        // Called only in editable mode, so in read-only mode the picker rows and text fields have
        // no handlers.
        maritalLayout.setOnClickListener { onMaritalClick(it) }
        highLayout.setOnClickListener { onEducationClick(it) }
        resiTypeLayout.setOnClickListener { onResidenceClick(it) }
        emailEdit.setOnFocusChangeListener { v, hasFocus -> onEmailFocusChanged(v, hasFocus) }
        faceEdit.setOnFocusChangeListener { v, hasFocus -> onFacebookFocusChanged(v, hasFocus) }
        juzhuText.setOnFocusChangeListener { v, hasFocus -> onAddressFocusChanged(v, hasFocus) }
        // Email 去除空格
        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Removes every space as it is typed: "a b" splits into ["a","b"] and is set back
                // as "ab". That setText fires onTextChanged again, but the new text has no space,
                // so the loop stops. The cursor goes to start, where the edit began.
                val str = s.toString()
                // 检查字符串中是否包含空格
                if (str.contains(" ")) {
                    val strings = s?.toString()?.split(" ")
                    val stringBuffer = StringBuffer()
                    strings?.forEach {
                        stringBuffer.append(it)
                    }
                    emailEdit?.setText(stringBuffer.toString())
                    emailEdit?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        npage.setOnClickListener { onNextClick(it) }
    }

    /**
     * 校验表单
     * @return 是否校验通过
     */
    private fun validateForm(): Boolean {
        // Checks stop at the first failure, so only one message and one scroll happen per tap, in
        // on-screen order.
        if (Dclick.isFastDoubleClick) return false

        if (maritalItem == null) {
            // The scroll is posted so it runs on a later pass of the message queue, after the
            // current handler returns.
            mScrView.post { scrollToMarital() }
            toast("Please identify your marital status!")
            return false
        }
        if (educationItem == null) {
            mScrView.post { scrollToEducation() }
            toast("Please select your highest education!")
            return false
        }
        // Checks the raw text for emptiness; the format check below trims it first.
        if (emailEdit.text.toString().isEmpty()) {
            mScrView.post { scrollToEmail() }
            emailEdit.requestFocus()
            emailEdit.setSelection(emailEdit.text.length)
            toast("Please enter your email address!")
            return false
        }
        if (!CmTols.isEmail(emailEdit.text.toString().trim())) {
            mScrView.post { scrollToInvalidEmail() }
            emailEdit.requestFocus()
            emailEdit.setSelection(emailEdit.text.length)
            toast("Please enter the correct email address!")
            return false
        }
        // isBlank also rejects input made only of whitespace.
        if (faceEdit.text.isBlank()) {
            mScrView.post { scrollToFacebook() }
            faceEdit.requestFocus()
            faceEdit.setSelection(faceEdit.text.length)
            toast("Please enter Facebook account!")
            return false
        }
        if (juzhuText.text.isNullOrBlank()) {
            mScrView.post { scrollToAddress() }
            juzhuText.requestFocus()
            juzhuText.setSelection(juzhuText.text.length)
            toast("Please enter your detailed address!")
            return false
        }
        if (residenceItem == null) {
            mScrView.post { scrollToResidenceType() }
            toast("Please select your residential type!")
            return false
        }
        return true
    }

    /**
     * 设置布局可见性
     */
    private fun updateLayoutVisibility() {
        if (editable) {
            pglayout.visibility = View.VISIBLE
        } else {
            pglayout.visibility = View.GONE
        }
    }

    /**
     * Type codes match getOptionList: 0 marital, 1 education, 2 dwelling; any other code yields
     * null. An id absent from the list also yields null.
     */
    private fun findItemById(id: String, type: Int): CmItem? {
        val list = when (type) {
            0 -> cmData?.maritalStatus
            1 -> cmData?.highestSchoolRecord
            2 -> cmData?.dwellType
            else -> null
        }
        return list?.find { it?.id.equals(id) }
    }

    /**
     * An unknown type gives an empty list, while an unloaded cmData gives null.
     */
    private fun getOptionList(type: Int): List<CmItem>? {
        return when (type) {
            0 -> cmData?.maritalStatus
            1 -> cmData?.highestSchoolRecord
            2 -> cmData?.dwellType
            else -> ArrayList()
        }
    }

    /**
     * 启用输入框
     */
    private fun enableInputs() {
        npage.visibility = View.VISIBLE
        emailEdit.isEnabled = true
        faceEdit.isEnabled = true
        juzhuText.isEnabled = true
    }

    /**
     * 禁用输入框
     */
    private fun disableInputs() {
        emailEdit.isEnabled = false
        faceEdit.isEnabled = false
        juzhuText.isEnabled = false
        npage.visibility = View.GONE
    }

    /**
     * 设置标题和弹窗提示
     */
    private fun setupHeaderAndPrompt() {
        titleText.text = "Personal Information"
        serLy.visibility = View.VISIBLE
        serLy.setOnClickListener { onServiceClick(it) }
        backLayout.setOnClickListener { onBackClick(it) }

        // 首次打开弹窗提示
        if (LCache.person == -1) {
            if (editable)
                PerDialog.showDialog(this, 2, object : PerDialog.ItemClickListener {
                    override fun sure() {
                        LCache.savePerson(0)
                        UploadServiceCls.start(this@C1Pg, 5)
                    }

                    override fun cancel() {
                        LCache.savePerson(1)
                    }
                })
        } else if (LCache.person == 0) {
            if (editable)
                UploadServiceCls.start(this, 5)
        }
    }

    /**
     * 初始化
     */
    override fun init() {
        // Dictionary keys whose results fill cmData's three lists used by getOptionList.
        val keys = ArrayList<String>().apply {
            add("HYZT")
            add("ZGXL")
            add("JZLX")
        }
        mViewModel.loadByKeys(keys)

        // 观察数据字典
        observe(mViewModel.cmDataLiveData) { data ->
            cmData = data
            // Page data is requested only after the dictionaries are in, so findItemById can
            // resolve the stored ids; each new dictionary emission reloads it.
            mViewModel.loadFirst(AppId(LCache.applyId))
        }

        // 观察页面数据
        observe(mViewModel.cm1RepLiveData) { rep ->
            rep?.let {
                // Null or empty values are skipped, and an id not found in its dictionary leaves
                // that selection null, so validateForm will ask for it again.
                rep.maritalStatus?.takeIf { it.isNotEmpty() }?.let {
                    findItemById(it, 0)?.let { item ->
                        maritalItem = item
                        malText.text = item.dictValueIn
                    }
                }
                rep.highestSchoolRecord?.takeIf { it.isNotEmpty() }?.let {
                    findItemById(it, 1)?.let { item ->
                        educationItem = item
                        hgText.text = item.dictValueIn
                    }
                }
                rep.email?.takeIf { it.isNotEmpty() }?.let {
                    emailEdit.setText(it)
                }
                rep.waAccount?.takeIf { it.isNotEmpty() }?.let {
                    faceEdit.setText(it)
                }
                rep.residentialDetailAddress?.takeIf { it.isNotEmpty() }?.let {
                    juzhuText.setText(it)
                }
                rep.residentialType?.takeIf { it.isNotEmpty() }?.let {
                    findItemById(it, 2)?.let { item ->
                        residenceItem = item
                        resiTypeText.text = item.dictValueIn
                    }
                }
            }
        }

        // 监听保存结果，跳转下一页
        observe(mViewModel.saveFirstLiveData) {
            // Opens the next page without finishing this one, then reports click event 6 with code
            // 1025.
            startActivity(C2Pg::class.java)
            mViewModel.uploadClickEvent(6, 1025)
        }
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        loggedIn = intent.getBooleanExtra("isLogin", false)
        // A missing isEdit extra counts as 1, so the page is editable by default.
        editable = intent.getIntExtra("isEdit", 1) == 1

        // 设置页头
        setupHeaderAndPrompt()
        // pglayout is visible only when editable.
        updateLayoutVisibility()
        // 根据可编辑状态启用/禁用输入框
        if (editable) {
            bindListeners()
            enableInputs()
        } else {
            disableInputs()
        }

        SoftKeyboardAdjuster.assistActivity(this)
    }

    /**
     * 拦截返回按键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key on ACTION_DOWN; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (loggedIn) startActivity(MainPg::class.java)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 滚动到指定位置
     */
    private fun scrollToMarital() {
        mScrView.scrollTo(0, maritalLayout.top)
    }

    private fun scrollToEducation() {
        mScrView.scrollTo(0, highLayout.top)
    }

    private fun scrollToEmail() {
        mScrView.scrollTo(0, emailLy.top)
    }

    /**
     * Scrolls to the same row as scrollToEmail.
     */
    private fun scrollToInvalidEmail() {
        mScrView.scrollTo(0, emailLy.top)
    }

    private fun scrollToFacebook() {
        mScrView.scrollTo(0, faceLy.top)
    }

    private fun scrollToAddress() {
        mScrView.scrollTo(0, juzhuLy.top)
    }

    private fun scrollToResidenceType() {
        mScrView.scrollTo(0, typeLy.top)
    }

    /**
     * Returns the status view from this page's layout.
     */
    override fun getStatusView(): View {
        return status
    }

    /**
     * 保存表单
     */
    private fun saveForm() {
        mViewModel.saveFirstData(C1Save().apply {
            applyId = LCache.applyId
            // The !! dereferences rely on validateForm having rejected null selections; calling
            // saveForm without it can throw NullPointerException.
            maritalStatus = maritalItem!!.id
            maritalStatusName = maritalItem!!.dictValueIn
            highestSchoolRecord = educationItem!!.id
            highestSchoolRecordName = educationItem!!.dictValueIn
            email = emailEdit.text.toString().trim()
            // All spaces are stripped from the Facebook account, the email is only trimmed, and
            // the address is sent as typed.
            waAccount = faceEdit.text.toString()
                .replace(" ", "")
            residentialDetailAddress = juzhuText.text.toString()
            residentialType = residenceItem!!.id
            residentialTypeName = residenceItem!!.dictValueIn
        })
    }

    private fun saveDraft() {
        // 字段变化时保存草稿
        mViewModel.saveState(C1Save().apply {
            // Unlike saveForm, this omits unchosen selections and empty ids or labels, while the
            // three text fields are always sent, even when empty.
            applyId = LCache.applyId
            maritalItem?.let {
                if (!it.id.isNullOrEmpty()) maritalStatus = it.id
                if (!it.dictValueIn.isNullOrEmpty()) maritalStatusName = it.dictValueIn
            }
            educationItem?.let {
                if (!it.id.isNullOrEmpty()) highestSchoolRecord = it.id
                if (!it.dictValueIn.isNullOrEmpty()) highestSchoolRecordName = it.dictValueIn
            }
            email = emailEdit.text.toString().trim()
            waAccount = faceEdit.text.toString().replace(" ", "")
            residentialDetailAddress = juzhuText.text.toString()
            residenceItem?.let {
                if (!it.id.isNullOrEmpty()) residentialType = it.id
                if (!it.dictValueIn.isNullOrEmpty()) residentialTypeName = it.dictValueIn
            }
        })
    }
}
