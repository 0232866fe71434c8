/*
 * Runs an identity-verification form that gathers a handheld ID photo, a BVN, names, birth date,
 * gender, a bank account and a loan purpose, then submits them through the view model. Startup
 * first loads dictionary lists and banks. When the dictionaries arrive, the form is pre-filled
 * from check data (back mode) or saved submission data, and user data is the fallback. Photos are
 * compressed and uploaded, and the upload result is routed by captureType. Submission runs through
 * doCheck and then a chain of view-model observers (faceResult, faceInfoResult, bvnResult,
 * mitResult) that may launch liveness capture before navigating to the main page.
 */
package com.hh.myapplication3.pages

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.PermissionUtils
import com.hh.myapplication3.App
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.BVNBean
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.mb.Cm3
import com.hh.myapplication3.mb.CmData
import com.hh.myapplication3.mb.CmItem
import com.hh.myapplication3.mb.FaceInfo
import com.hh.myapplication3.mb.MailInfo
import com.hh.myapplication3.svr.UploadServiceCls
import com.hh.myapplication3.t.ActivityHelper
import com.hh.myapplication3.t.CmTols
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.SoftKeyboardAdjuster
import com.hh.myapplication3.t.compress
import androidx.activity.result.contract.ActivityResultContracts
import coil.ImageLoader
import coil.request.ImageRequest
import com.hh.myapplication3.t.toast
import com.hh.myapplication3.v.BirthdayDialog
import com.hh.myapplication3.v.CommSelDialog
import com.hh.myapplication3.v.SelNkDlg
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLFrameLayout
import com.noober.background.view.BLLinearLayout

import java.io.File

import unnamed.VerificationViewModel
import unnamed.observe
import com.lxj.xpopup.XPopup
import compress.ImageCompressor
import compress.OnCompressListener
import liveness.LivenessActivity

/**
 * Two extras decide the mode: "isBack" switches to the check-data load and save path and turns off
 * autosave, and "isEdit" decides whether the fields can be changed at all.
 */
class C3Pg : BActivity<VerificationViewModel>(R.layout.ly_c3) {

    /**
     * createImageUri returns the same fixed file each time, so calling it again here points at the
     * photo the camera just wrote. That photo is compressed and its stream is uploaded.
     */
    private val handPhotoLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) {
            createImageUri().compress {
                it.inputStreamData?.let {
                    mViewModel.uploadImageStream(it)
                }
            }
        } else {
            // If the camera is cancelled or fails, the gallery picker opens instead, so the user
            // can still supply a photo.
            imagePicker.launch("image/*")
        }
    }
    /**
     * A denied camera permission does nothing. A device with neither a front nor a back camera
     * goes straight to the gallery picker.
     */
    private val cameraPermissionLauncher = requestPermission {
        if (it) {
            if (!CmTols.hasFrontFacingCamera() && !CmTols.hasBackFacingCamera()) {
                imagePicker.launch("image/*")
            } else {
                handPhotoLauncher.launch(createImageUri())
            }
        }
    }
    /**
     * Gallery result. A null uri (picker cancelled) is passed on and ignored by
     * handleSelectedImage.
     */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> handleSelectedImage(uri) }
    /**
     * Set from the "isBack" extra in initView. It selects fetchCkData over fetchMmitData and
     * saveMitCkData over verifyPerson, and it turns off editAutoSave.
     */
    private var isFromBack = false
    /**
     * True when the "isEdit" extra is 1 or missing, because the default is 1. Any other value
     * gives a read-only form.
     */
    private var isEditable = false

    // 100: hand-held ID photo upload, 200: liveness face image upload
    private var captureType = 0
    /**
     * Set by the zdZhi observer. Until it arrives, getDictItems returns empty lists and
     * findDictItem returns null, so the gender and loan dialogs show nothing and prefill cannot
     * match any ids.
     */
    private var cmData: CmData? = null
    /**
     * Filled either by the selection dialogs or by id matching in fillFromCm. doCheck requires
     * both genderItem and loanItem to be non-null.
     */
    private var genderItem: CmItem? = null
    private var loanItem: CmItem? = null
    /**
     * Null until bankData arrives, and onBankClicked does nothing while it is null.
     */
    private var bankList: MutableList<BankMo.BankBean2>? = null
    /**
     * Set by the bank dialog or by loaded data. buildCm reads it only when both the bank name and
     * the account number are non-blank.
     */
    private var bankCode: String? = null
    /**
     * Holds the string exactly as given by BirthdayDialog or by the loaded data. An empty string
     * means no date has been chosen.
     */
    private var birthday: String = ""
    /**
     * Only ever copied from loaded data, and buildCm sends "" when it is null or empty.
     */
    private var documentType: String? = ""
    /**
     * Server download path of the uploaded handheld photo. While it is empty, doCheck fails and
     * buildCm leaves idCardHandheldPath unset.
     */
    private var handPath: String = ""
    /**
     * Taken from loaded data, and buildCm sends it only in back mode.
     */
    private var userIdentityId: String = ""
    /**
     * These five hold each field's text at the moment it gains focus. On focus loss the current
     * text is compared with the snapshot, so autosave runs only on a real change. For example,
     * entering with "123" and leaving with "123" saves nothing, while leaving with "1234" saves.
     */
    private var bvnText: String? = ""
    private var firstNameText: String? = ""
    private var middleNameText: String? = ""
    private var lastNameText: String? = ""
    private var bankNoText: String? = ""
    /**
     * Camera permission for liveness capture. A denial leaves the submission flow stopped at this
     * point.
     */
    private val permissionLauncher = requestPermission {
        if (it) {
            livenessLauncher.launch(Intent(this@C3Pg, LivenessActivity::class.java))
        }
    }
    /**
     * With RESULT_OK and a non-empty "facing_image" path, the face image is compressed and
     * uploaded as type 200. If the path is missing, or any exception is thrown, the problem is
     * recorded via saveMailInfo and BVN submission goes ahead anyway. Any other result code does
     * nothing.
     */
    private var livenessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        try {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let {
                    val faceImg = it.getStringExtra("facing_image")
                    if (!faceImg.isNullOrEmpty()) {
                        // Set before uploading so the uploadResult observer sends the result to
                        // saveFaceInfo rather than to the hand photo.
                        captureType = 200
                        compressAndUpload(faceImg)
                    } else {
                        mViewModel.saveMailInfo(MailInfo().apply {
                            biaoti = "face Exception"
                            neirong = "facingImagePath==null"
                        })
                        submitBvnInfo(buildCm())
                    }
                }
            }
        } catch (e: Exception) {
            mViewModel.saveMailInfo(MailInfo().apply {
                biaoti = "face Exception"
                e.message?.let { neirong = it }
            })
            submitBvnInfo(buildCm())
        }
    }

    /**
     * The only fetches started here are for dictionaries and banks. All form prefill waits for the
     * zdZhi observer, because fillFromCm resolves gender and loan ids against cmData.
     */
    override fun init() {
        // These three codes request the dictionary lists that cmData later exposes as loanUse,
        // gender and ZjType.
        val codeList = ArrayList<String>().apply {
            add("JKYT")
            add("XB")
            add("ZJLX")
        }

        mViewModel.fetchZdZhi(codeList)
        mViewModel.fetchBankInfo()
        observe(mViewModel.bankData) { bankMo: BankMo? ->
            bankMo?.apply {
                this@C3Pg.bankList = bankList?.toMutableList()
            }
        }
        // The emitted value is ignored. A fresh snapshot of the form is saved through saveMitData.
        observe(mViewModel.bvnResult) {
            mViewModel.saveMitData(buildCm())
        }
        observe(mViewModel.zdZhi) {
            cmData = it
            // Back mode loads check data and normal mode loads saved submission data. In both
            // cases a null result falls back to fetchUserData.
            if (isFromBack) {
                mViewModel.fetchCkData(AppId(LCache.applyId))
            } else {
                mViewModel.fetchMmitData(AppId(LCache.applyId))
            }
        }
        observe(mViewModel.ckData) {
            if (it != null) {
                fillFromCm(it)
            } else {
                mViewModel.fetchUserData(AppId(LCache.applyId))
            }
        }
        observe(mViewModel.mmitData) {
            if (it != null) {
                fillFromCm(it)
            } else {
                mViewModel.fetchUserData(AppId(LCache.applyId))
            }
        }
        // A null user record leaves the form empty.
        observe(mViewModel.userData) {
            if (it != null) {
                fillFromCm(it)
            }
        }
        // isHuo == 0 starts liveness capture. Any other value, or a null result, skips liveness
        // and submits the BVN details straight away.
        observe(mViewModel.faceResult) {
            if (it != null) {
                if (it.isHuo == 0) {
                    //活体检测
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    submitBvnInfo(buildCm())
                }
            } else {
                submitBvnInfo(buildCm())
            }
        }
        // Two events are logged and every activity is cleared first. A result equal to the string
        // "1" then opens MainPg (with "showview") and LoPg stacked on top, after setting the two
        // App flags. Any other result opens only MainPg.
        observe(mViewModel.mitResult) {
            mViewModel.uploadClickEvent(9, 1028)
            ActivityHelper.removeAllActivities()
            if (it is String && it == "1") {
                App.instance.refreshRequested = false
                App.instance.showLoanProgress = true
                mViewModel.uploadClickEvent(3, 1007)
                val mainPage = Intent(this, MainPg::class.java)
                mainPage.putExtra("showview", true)
                val loanPage = Intent(this, LoPg::class.java)
                startActivities(arrayOf(mainPage, loanPage))
            } else {
                startActivity(MainPg::class.java)
            }
        }
        // Back-mode save result: the page goes to MainPg whatever value arrives.
        observe(mViewModel.mitCkResult) {
            startActivity(MainPg::class.java)
        }
        // Once the face info is saved, the flow goes on to BVN submission.
        observe(mViewModel.faceInfoResult) {
            submitBvnInfo(buildCm())
        }
        // captureType decides what the upload was for. 100 shows the hand photo and autosaves it,
        // 200 saves face info (whose observer then submits the BVN), and 0 ignores the result.
        observe(mViewModel.uploadResult) {
            when (captureType) {
                100 -> {
                    findViewById<ImageView>(R.id.handImage).setVisibility(View.VISIBLE)
                    // handPath is set before editAutoSave so the autosaved snapshot already
                    // contains the new photo path.
                    handPath = it!!.downloadPath.orEmpty()
                    val handImage = findViewById<ImageView>(R.id.handImage)
                    ImageLoader(handImage.context).enqueue(ImageRequest.Builder(handImage.context).data(handPath).target(handImage).apply { error(R.mipmap.gnb) }.build())
                    editAutoSave()
                }
                200 -> {
                    mViewModel.saveFaceInfo(FaceInfo().apply {
                        huotiUrl = it!!.downloadPath.orEmpty()
                        livenessScore = 90
                    })
                }
            }
        }
    }

    /**
     * The extras are read first because every visibility and listener choice below depends on
     * them.
     */
    override fun initView() {
        isFromBack = intent.getBooleanExtra("isBack", false)
        isEditable = intent.getIntExtra("isEdit", 1) == 1
        findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            onBackClicked()
        }
        findViewById<ImageView>(R.id.serLy).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.serLy).setOnClickListener {
            onServiceClicked()
        }
        findViewById<TextView>(R.id.titleText).setText("Identification")

        // The pglayout section is visible only for editable entry outside back mode.
        if (isEditable && !isFromBack) {
            findViewById<LinearLayout>(R.id.pglayout).setVisibility(View.VISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.pglayout).setVisibility(View.GONE)
        }
        findViewById<LinearLayout>(R.id.mayEditLy).setVisibility(if (isFromBack) View.GONE else View.VISIBLE)
        // Editable mode wires up the click and focus listeners. Read-only mode disables the
        // fields, hides the help and next controls, and pre-checks the agreement box, so doCheck's
        // agreement test cannot fail there.
        if (isEditable) {
            findViewById<BLFrameLayout>(R.id.uploadFrameLayout1).setOnClickListener {
                onUploadClicked()
            }
            findViewById<TextView>(R.id.BVNHelp).setOnClickListener {
                onBvnHelpClicked()
            }
            // Each focus listener follows the snapshot-and-compare rule described at bvnText.
            findViewById<EditText>(R.id.bvnEdit).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    bvnText = findViewById<EditText>(R.id.bvnEdit).text.toString()
                } else if (bvnText != findViewById<EditText>(R.id.bvnEdit).text.toString()) {
                    editAutoSave()
                }
            }
            findViewById<EditText>(R.id.firstNameEdit).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    firstNameText = findViewById<EditText>(R.id.firstNameEdit).text.toString()
                } else if (firstNameText != findViewById<EditText>(R.id.firstNameEdit).text.toString()) {
                    editAutoSave()
                }
            }
            findViewById<EditText>(R.id.middleNameEdit).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    middleNameText = findViewById<EditText>(R.id.middleNameEdit).text.toString()
                } else if (middleNameText != findViewById<EditText>(R.id.middleNameEdit).text.toString()) {
                    editAutoSave()
                }
            }
            findViewById<EditText>(R.id.lastNameEdit).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    lastNameText = findViewById<EditText>(R.id.lastNameEdit).text.toString()
                } else if (lastNameText != findViewById<EditText>(R.id.lastNameEdit).text.toString()) {
                    editAutoSave()
                }
            }

            findViewById<EditText>(R.id.bankEdit).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    bankNoText = findViewById<EditText>(R.id.bankEdit).text.toString()
                } else if (bankNoText != findViewById<EditText>(R.id.bankEdit).text.toString()) {
                    editAutoSave()
                }
            }
            findViewById<BLConstraintLayout>(R.id.birthLayout).setOnClickListener {
                onBirthClicked()
            }
            findViewById<BLConstraintLayout>(R.id.genderLayout).setOnClickListener {
                onGenderClicked()
            }
            findViewById<BLConstraintLayout>(R.id.loanLayout).setOnClickListener {
                onLoanClicked()
            }
            findViewById<BLConstraintLayout>(R.id.bankNameLayout).setOnClickListener {
                onBankClicked()
            }
            findViewById<TextView>(R.id.npage).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.npage).setOnClickListener {
                onNextClicked()
            }
        } else {
            findViewById<BLLinearLayout>(R.id.checkLy).setVisibility(View.VISIBLE)
            findViewById<EditText>(R.id.bvnEdit).isEnabled = false
            findViewById<EditText>(R.id.firstNameEdit).isEnabled = false
            findViewById<EditText>(R.id.middleNameEdit).isEnabled = false
            findViewById<EditText>(R.id.lastNameEdit).isEnabled = false
            findViewById<EditText>(R.id.bankEdit).isEnabled = false
            findViewById<TextView>(R.id.BVNHelp).setVisibility(View.GONE)
            findViewById<TextView>(R.id.BVNUse).setVisibility(View.GONE)
            findViewById<TextView>(R.id.npage).setVisibility(View.GONE)
            findViewById<CheckBox>(R.id.agreementCheckBox).isEnabled = false
            // The box is checked programmatically while disabled, so the user cannot clear it.
            findViewById<CheckBox>(R.id.agreementCheckBox).isChecked = true
        }
        uploadServiceStart()
        SoftKeyboardAdjuster.assistActivity(this)
    }


    /**
     * Gives a fixed file in the external cache directory. Each new capture overwrites the previous
     * one. The authority string must match a FileProvider declared with that authority, or
     * getUriForFile throws.
     */
    private fun createImageUri(): Uri {
        val dir = File(externalCacheDir?.path, "dtryu")
        dir.mkdirs()
        val file = File(dir, "tyu")
        return FileProvider.getUriForFile(this, packageName + ".fileProvider", file)
    }

    /**
     * Each outcome, including success with a null file, a compressor error and an exception, ends
     * in uploadImagePath. If compression produces nothing, the original image path is uploaded
     * instead.
     */
    private fun compressAndUpload(imagePath: String) {
        try {
            val targetDir = compressPath().path
            // The rename listener always produces "compress.jpg", so each compression overwrites
            // the previous output in the target directory.
            ImageCompressor.with(this).load(imagePath).ignoreBy(100).setTargetDir(targetDir).setRenameListener {
                compressedFileName(it)
            }.setCompressListener(object : OnCompressListener {
                override fun onSuccess(file: File?) {
                    if (file != null) {
                        mViewModel.uploadImagePath(file.path)
                    } else {
                        mViewModel.uploadImagePath(imagePath)
                    }
                }

                override fun onError(e: Throwable?) {
                    mViewModel.uploadImagePath(imagePath)
                }

                override fun onStart() {
                }
            }).launch()
        } catch (e: Exception) {
            mViewModel.uploadImagePath(imagePath)
        }
    }

    /**
     * Prefers a folder named after the app under the first external media directory. It falls back
     * to internal filesDir when no media directory exists or the folder could not be created.
     */
    private fun compressPath(): File {
        val imageDir: File? = externalMediaDirs.firstOrNull()
        var compressDir: File? = null
        imageDir?.let {
            compressDir = File(it, resources.getString(R.string.app_name))
            compressDir!!.mkdirs()
        }
        // exists() is checked because mkdirs may fail silently, for example when storage is
        // unavailable.
        return if (compressDir != null && compressDir!!.exists()) compressDir!! else filesDir
    }


    /**
     * Requests CALL_PHONE and, once it is granted, places a call to the fixed code. Uri.encode is
     * needed because a raw '#' would be read as the start of a URI fragment. A denial does
     * nothing.
     */
    private fun dialBvnCode() {
        PermissionUtils.permission(Manifest.permission.CALL_PHONE).callback(object : PermissionUtils.SimpleCallback {
            @SuppressLint("MissingPermission")
            override fun onGranted() {
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode("*565*0#"))))
            }

            override fun onDenied() {
            }

        }).request()
    }

    /**
     * Back mode saves through saveMitCkData, whose observer navigates home. Normal mode starts the
     * verification chain with verifyPerson.
     */
    private fun onNextClicked() {
        if (Dclick.isFastDoubleClick) return
        if (doCheck()) {
            if (isFromBack) {
                mViewModel.saveMitCkData(buildCm())
            } else {
                mViewModel.verifyPerson(buildCm())
            }
        }
    }

    private fun onBirthClicked() {
        if (Dclick.isFastDoubleClick) return
        // The current birthday is passed to the dialog as its starting value. Autosave runs even
        // when the dialog returns null and nothing changed.
        XPopup.Builder(this).asCustom(BirthdayDialog(this, object : BirthdayDialog.OnItemSelectedListener {
            override fun onItemSelected(selectedValue: String?) {
                selectedValue?.apply {
                    birthday = this
                    findViewById<TextView>(R.id.birthSelEdit).setText(this)
                }
                editAutoSave()
            }
        }, birthday)).show()
    }

    private fun onGenderClicked() {
        if (Dclick.isFastDoubleClick) return
        // Index 1 in getDictItems selects the gender list. The current label is passed so the
        // dialog can mark the present choice.
        CommSelDialog.show(
            this,
            getDictItems(1),
            { pos, item ->
                genderItem = item
                findViewById<TextView>(R.id.genderSelectText).setText(genderItem!!.dictValueIn)
                editAutoSave()
            },
            genderItem?.dictValueIn
        )
    }

    private fun onLoanClicked() {
        if (Dclick.isFastDoubleClick) return
        // Index 0 in getDictItems is the loan-use list. findDictItem uses 2 for loan use, so the
        // two index schemes differ.
        CommSelDialog.show(
            this,
            getDictItems(0),
            { pos, item ->
                loanItem = item
                findViewById<TextView>(R.id.loanSelectText).setText(loanItem!!.dictValueIn)
                editAutoSave()
            },
            loanItem?.dictValueIn
        )
    }

    private fun onBankClicked() {
        if (Dclick.isFastDoubleClick) return
        // Only the bank code and the displayed name are stored. buildCm reads the name back from
        // the label.
        bankList?.apply {
            SelNkDlg.start(this@C3Pg, this, object : SelNkDlg.OnSelectListener {
                override fun onSelect(bankBean: BankMo.BankBean2) {
                    bankCode = bankBean.bankCode
                    findViewById<TextView>(R.id.bankSelectText).setText(bankBean.bankName)
                    editAutoSave()
                }

            })
        }
    }

    /**
     * 处理选取图片
     *
     * @param uri 图片uri
     */
    private fun handleSelectedImage(uri: Uri?) {
        // A null uri, as from a cancelled picker, does nothing. If compressing throws, the raw
        // stream from the content resolver is uploaded instead, and use closes it afterwards.
        try {
            if (uri != null){
                uri.compress {
                    it.inputStreamData?.let {
                        mViewModel.uploadImageStream(it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            contentResolver.openInputStream(uri!!)?.use {
                mViewModel.uploadImageStream(it)
            }
        }
    }

    /**
     * Sends a full snapshot of the form each time, never a single field. Back mode never
     * autosaves.
     */
    private fun editAutoSave() {
        if (!isFromBack) {
            mViewModel.saveTrdData(buildCm())
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast, scrolls to its field and
     * returns false. The hand photo and the agreement box are checked in every mode, and all other
     * fields only outside back mode. Scrolls are posted so they run after the current event has
     * been handled.
     */
    private fun doCheck(): Boolean {
        if (handPath.isEmpty()) {
            toast("Please upload a photo of your handheld ID card!")
            findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToHandTitle() }
            return false
        }
        if (!isFromBack) {
            if ((findViewById<EditText>(R.id.bvnEdit).text.isEmpty())) {
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToBvn() }
                toast("Please enter your BVN number!")
                return false
            }

            // Rejects a BVN containing any of the seven listed characters. This runs before the
            // length check, so "1234-567890" fails here rather than on length.
            if (findViewById<EditText>(R.id.bvnEdit).text.toString().contains("-") || findViewById<EditText>(
                    R.id.bvnEdit
                ).text.toString().contains("!") || findViewById<EditText>(R.id.bvnEdit).text.toString().contains(
                    "$"
                ) || findViewById<EditText>(R.id.bvnEdit).text.toString().contains(
                    "&"
                ) || findViewById<EditText>(R.id.bvnEdit).text.toString().contains(
                    "*"
                ) || findViewById<EditText>(R.id.bvnEdit).text.toString().contains("'") || findViewById<EditText>(
                    R.id.bvnEdit
                ).text.toString().contains("~")
            ) {
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToBvnSpecialChars() }
                toast("Your BVN number can not contain special characters like\"-,!,$,&,*,',~\"")
                return false
            }
            // The BVN must be exactly 11 characters. For example, "1234567890" (10 characters)
            // fails.
            if (findViewById<EditText>(R.id.bvnEdit).text.toString().length != 11) {
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToBvnLength() }
                toast("Incorrect BVN number!")
                return false
            }

            if ((findViewById<EditText>(R.id.firstNameEdit).text.isEmpty())) {
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToFirstName() }
                toast("Please enter your firstname!")
                return false
            }

            if ((findViewById<EditText>(R.id.lastNameEdit).text.isEmpty())) {
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToLastName() }
                toast("Please enter your lastname!")
                return false
            }

            if (birthday.isEmpty()) {
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToBirthday() }
                toast("Please select the date of birth!")
                return false
            }
            if (genderItem == null) {
                toast("Please select the gender!")
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToGender() }

                return false
            }

            // Only the displayed bank name is tested, not bankCode.
            if (findViewById<TextView>(R.id.bankSelectText).text == null || findViewById<TextView>(
                    R.id.bankSelectText
                ).text.isNullOrBlank()
            ) {
                toast("Please select the Bank!")
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToBankName() }

                return false
            }

            if (findViewById<EditText>(R.id.bankEdit).text == null || findViewById<EditText>(R.id.bankEdit).text.isNullOrBlank()) {
                toast("Please enter your bankAccountNumber!")
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToBankAccount() }
                return false
            }

            // The text must be exactly 10 characters, and this count includes any spaces typed.
            if (findViewById<EditText>(R.id.bankEdit).text.toString().length != 10) {
                toast("Incorrect bankAccountNumber!")
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToBankAccountLength() }
                return false
            }

            if (loanItem == null) {
                toast("Please select a purpose of loan!")
                findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToLoan() }
                return false
            }
        }


        // In read-only mode this always passes, because initView pre-checks the box.
        if (!findViewById<CheckBox>(R.id.agreementCheckBox).isChecked) {
            toast("Please agree to the credit report before clicking submit.")
            findViewById<ScrollView>(R.id.scrollVw).post { this.scrollToAgreement() }
            return false
        }
        return true
    }

    /**
     * Each scroll helper moves the form to its section's title view. The helpers for text fields
     * also focus the field and put the cursor at the end of its text.
     */
    private fun scrollToAgreement() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(
            0,
            findViewById<BLLinearLayout>(R.id.checkLy).top
        )

    }

    private fun scrollToLoan() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<LinearLayout>(R.id.loanTitle).top)

    }

    private fun scrollToBankName() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(
            0,
            findViewById<LinearLayout>(R.id.bankNameTitle).top
        )

    }

    private fun scrollToGender() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<LinearLayout>(R.id.genderTitle).top)

    }

    private fun scrollToBirthday() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<LinearLayout>(R.id.birthTitle).top)

    }

    private fun scrollToLastName() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<LinearLayout>(R.id.lastTitle).top)
        findViewById<EditText>(R.id.lastNameEdit).requestFocus()
        findViewById<EditText>(R.id.lastNameEdit).setSelection(findViewById<EditText>(R.id.lastNameEdit).text.length)

    }

    private fun scrollToFirstName() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(
            0,
            findViewById<LinearLayout>(R.id.firstNameTitle).top
        )
        findViewById<EditText>(R.id.firstNameEdit).requestFocus()
        findViewById<EditText>(R.id.firstNameEdit).setSelection(findViewById<EditText>(R.id.firstNameEdit).text.length)
    }

    private fun scrollToHandTitle() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<TextView>(R.id.handTitle).top)

    }

    private fun scrollToBvn() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<TextView>(R.id.bvnTxt).top)
        findViewById<EditText>(R.id.bvnEdit).requestFocus()
        findViewById<EditText>(R.id.bvnEdit).setSelection(findViewById<EditText>(R.id.bvnEdit).text.length)

    }

    /**
     * This does the same as scrollToBvn, but it is used for the special-character failure.
     */
    private fun scrollToBvnSpecialChars() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<TextView>(R.id.bvnTxt).top)
        findViewById<EditText>(R.id.bvnEdit).requestFocus()
        findViewById<EditText>(R.id.bvnEdit).setSelection(findViewById<EditText>(R.id.bvnEdit).text.length)
    }

    /**
     * This does the same as scrollToBvn, but it is used for the length failure.
     */
    private fun scrollToBvnLength() {
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<TextView>(R.id.bvnTxt).top)
        findViewById<EditText>(R.id.bvnEdit).requestFocus()
        findViewById<EditText>(R.id.bvnEdit).setSelection(findViewById<EditText>(R.id.bvnEdit).text.length)

    }

    private fun scrollToBankAccount(){
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<LinearLayout>(R.id.bankAccountLayout).top)
        findViewById<EditText>(R.id.bankEdit).requestFocus()
        findViewById<EditText>(R.id.bankEdit).setSelection(findViewById<EditText>(R.id.bankEdit).text.length)
    }

    /**
     * This does the same as scrollToBankAccount, but it is used for the 10-character length
     * failure.
     */
    private fun scrollToBankAccountLength(){
        findViewById<ScrollView>(R.id.scrollVw).scrollTo(0, findViewById<LinearLayout>(R.id.bankAccountLayout).top)
        findViewById<EditText>(R.id.bankEdit).requestFocus()
        findViewById<EditText>(R.id.bankEdit).setSelection(findViewById<EditText>(R.id.bankEdit).text.length)
    }


    /**
     * The incoming name is ignored and a fixed name is returned.
     */
    private fun compressedFileName(s: String): String {
        return "compress.jpg"
    }

    private fun onServiceClicked() {
        if (Dclick.isFastDoubleClick) return
        startActivity(SerPg::class.java)
    }

    private fun onBvnHelpClicked() {
        if (Dclick.isFastDoubleClick) return
        dialBvnCode()
    }

    /**
     * captureType is set before the permission request, so both the camera result and the gallery
     * fallback are uploaded as the hand photo.
     */
    private fun onUploadClicked() {
        if (Dclick.isFastDoubleClick) return
        captureType = 100
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun onBackClicked() {
        finish()
    }

    /**
     * Supplies the R.id.status view to the base class.
     */
    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }

    /**
     * Index mapping: 0 is loanUse, 1 is gender and 2 is ZjType. A null cmData or any other index
     * gives an empty list, never null.
     */
    private fun getDictItems(i: Int): List<CmItem>? {
        var types: List<CmItem> = ArrayList<CmItem>()
        if (cmData != null) {
            when (i) {
                0 -> {
                    types = cmData!!.loanUse.orEmpty()
                }

                1 -> {
                    types = cmData!!.gender.orEmpty()
                }

                2 -> {
                    types = cmData!!.ZjType.orEmpty()
                }

                else -> {}
            }
        }
        return types
    }

    /**
     * Uses a different mapping from getDictItems: 0 is ZjType, 1 is gender and 2 is loanUse. It
     * returns the first item whose id equals typeCode. For example, a gender id "2" returns the
     * gender item with id "2". A null cmData, an unknown index or no match returns null.
     */
    private fun findDictItem(typeCode: String?, i: Int): CmItem? {
        var types: List<CmItem?>? = ArrayList()

        when (i) {
            0 -> {
                types = cmData?.ZjType
            }

            1 -> {
                types = cmData?.gender
            }

            2 -> {
                types = cmData?.loanUse
            }

            else -> {}
        }

        types?.apply {
            for (type in this) {
                if (type?.id.equals(typeCode)) {
                    return type
                }
            }
        }
        return null
    }

    /**
     * Builds a fresh snapshot of the form on every call. Fields that are blank on screen are left
     * unset rather than sent as empty. The result is shared by autosave, verification, back-mode
     * saving and BVN submission.
     */
    private fun buildCm(): Cm3 {
        val identityInfo = Cm3()
        // The identity id is attached only in back mode, and only when loaded data supplied one.
        if (isFromBack && userIdentityId.length > 0) {
            identityInfo.appUserIdentityId = userIdentityId
        }
        identityInfo.applyId = LCache.applyId
        if (handPath.length > 0) {
            identityInfo.idCardHandheldPath = handPath
        }
        if(findViewById<EditText>(R.id.bvnEdit).text != null && !findViewById<EditText>(R.id.bvnEdit).text.isNullOrBlank()){
            identityInfo.idCardNo = findViewById<EditText>(R.id.bvnEdit).text.toString()
        }

        if (!documentType.isNullOrEmpty()) {
            identityInfo.documentType = documentType
        } else {
            identityInfo.documentType = ""
        }
        // idCardName is built up as first, then middle, then last name, joined by single spaces.
        // For example, "Ada", a blank middle name and "Obi" give "Ada Obi".
        if(findViewById<EditText>(R.id.firstNameEdit).text != null && !findViewById<EditText>(R.id.firstNameEdit).text.isNullOrBlank()){
            identityInfo.firstName = findViewById<EditText>(R.id.firstNameEdit).text.toString()
            identityInfo.idCardName = findViewById<EditText>(R.id.firstNameEdit).text.toString()
        }
        if(findViewById<EditText>(R.id.middleNameEdit).text != null && !findViewById<EditText>(R.id.middleNameEdit).text.isNullOrBlank()){
            identityInfo.middleName = findViewById<EditText>(R.id.middleNameEdit).text.toString()
            identityInfo.idCardName = identityInfo.idCardName + " " + findViewById<EditText>(R.id.middleNameEdit).text
        }
        if(findViewById<EditText>(R.id.lastNameEdit).text != null && !findViewById<EditText>(R.id.lastNameEdit).text.isNullOrBlank()){
            identityInfo.lastName = findViewById<EditText>(R.id.lastNameEdit).text.toString()
            identityInfo.idCardName = identityInfo.idCardName  + " " + findViewById<EditText>(R.id.lastNameEdit).text
        }

        if (birthday.isNotEmpty()) {
            identityInfo.birthday = birthday
        }

        if(genderItem != null && !TextUtils.isEmpty(genderItem!!.dictValueIn)){
            identityInfo.genderName = genderItem!!.dictValueIn
        }

        if(genderItem != null && !genderItem!!.id.isNullOrEmpty()) {
            identityInfo.gender = genderItem!!.id


        }
        if(loanItem != null && !loanItem!!.id.isNullOrEmpty()) {
            identityInfo.loanUse = loanItem!!.id
        }

        if(loanItem != null && !TextUtils.isEmpty(loanItem!!.dictValueIn)){
            identityInfo.loanUseName = loanItem!!.dictValueIn
        }

        // The bank fields are set only when both the bank label and the account number are
        // non-blank. Spaces are removed from the account number, so "0123 456 789" is sent as
        // "0123456789".
        if(findViewById<TextView>(R.id.bankSelectText).text != null && !findViewById<TextView>(R.id.bankSelectText).text.isNullOrBlank()
            && findViewById<EditText>(R.id.bankEdit).text != null && !findViewById<EditText>(R.id.bankEdit).text.isNullOrBlank()){
            identityInfo.bankName = findViewById<TextView>(R.id.bankSelectText).text.toString()
            identityInfo.bankCode = bankCode!!
            identityInfo.bankNo = findViewById<EditText>(R.id.bankEdit).text.toString().replace(" ", "")
        }
        return identityInfo
    }

    /**
     * Only non-empty values overwrite state, so a later call never clears what an earlier one
     * filled. setText does not change focus, so the focus listeners stay quiet and prefilling
     * causes no autosave.
     */
    private fun fillFromCm(identityInfo: Cm3?) {
        if (identityInfo != null) {
            val appUserIdentityId = identityInfo.appUserIdentityId
            if (!appUserIdentityId.isNullOrEmpty()) {
                userIdentityId = appUserIdentityId
            }
            val idCardHandheldPath = identityInfo.idCardHandheldPath
            if (!idCardHandheldPath.isNullOrEmpty()) {
                handPath = idCardHandheldPath
                findViewById<ImageView>(R.id.handImage).setVisibility(View.VISIBLE)
                val handImage = findViewById<ImageView>(R.id.handImage)
                ImageLoader(handImage.context).enqueue(ImageRequest.Builder(handImage.context).data(identityInfo.idCardHandheldPath).target(handImage).apply { error(R.mipmap.gnb) }.build())
            }
            val idCardNo = identityInfo.idCardNo
            if (!idCardNo.isNullOrEmpty()) {
                findViewById<EditText>(R.id.bvnEdit).setText(identityInfo.idCardNo)
            }

            // Gender uses findDictItem index 1, and loan use below uses index 2. Both resolve to
            // nothing until cmData has arrived.
            val gender = findDictItem(identityInfo.gender, 1)
            if (gender != null) {
                genderItem = gender
                findViewById<TextView>(R.id.genderSelectText).setText(genderItem!!.dictValueIn)
            }

            val loanUse = findDictItem(identityInfo.loanUse, 2)
            if (loanUse != null) {
                loanItem = loanUse
                findViewById<TextView>(R.id.loanSelectText).setText(loanItem!!.dictValueIn)
            }

            val firstName = identityInfo.firstName
            if (!firstName.isNullOrEmpty()) {
                findViewById<EditText>(R.id.firstNameEdit).setText(identityInfo.firstName)
            }
            val middleName = identityInfo.middleName
            if (!middleName.isNullOrEmpty()) {
                findViewById<EditText>(R.id.middleNameEdit).setText(identityInfo.middleName)
            }
            val lastName = identityInfo.lastName
            if (!lastName.isNullOrEmpty()) {
                findViewById<EditText>(R.id.lastNameEdit).setText(identityInfo.lastName)
            }
            val birthdayValue = identityInfo.birthday
            if (!birthdayValue.isNullOrEmpty()) {
                birthday = birthdayValue
                findViewById<TextView>(R.id.birthSelEdit).setText(identityInfo.birthday)
            }

            // The bank label and bankCode are restored separately, so one can be set without the
            // other.
            val bankNameValue = identityInfo.bankName
            if (!bankNameValue.isNullOrEmpty()) {
                findViewById<TextView>(R.id.bankSelectText).setText(identityInfo.bankName)
            }

            val bankCodeValue = identityInfo.bankCode
            if (!bankCodeValue.isNullOrEmpty()) {
                bankCode = identityInfo.bankCode
            }

            val bankNoValue = identityInfo.bankNo
            if (!bankNoValue.isNullOrEmpty()) {
                findViewById<EditText>(R.id.bankEdit).setText(identityInfo.bankNo)
            }


            val docType = identityInfo.documentType
            if (!docType.isNullOrEmpty()) {
                documentType = identityInfo.documentType.toString()
            }

        }

    }

    /**
     * Copies the identity, bank and name fields from the snapshot into a BVNBean, adds the user id
     * from LCache and sends it with submitBvn. The bvnResult observer then saves the form through
     * saveMitData.
     */
    private fun submitBvnInfo(identityInfo: Cm3) {
        val bvnBean = BVNBean()
        bvnBean.firstName = identityInfo.firstName
        bvnBean.lastName = identityInfo.lastName
        bvnBean.bvn = identityInfo.idCardNo
        bvnBean.birthday = identityInfo.birthday
        bvnBean.middleName = identityInfo.middleName
        bvnBean.bankCode = identityInfo.bankCode
        bvnBean.accountNumber = identityInfo.bankNo
        bvnBean.userId = LCache.userID
        mViewModel.submitBvn(bvnBean)
    }

    /**
     * The upload service is started when the page's views are set up.
     */
    private fun uploadServiceStart() {
        UploadServiceCls.start(this, 4)
    }
}
