package com.hh.myapplication3.t

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.bg.loans.R
import com.hh.myapplication3.mb.GoodDataScore
import com.hh.myapplication3.v.GoodView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.view.BLEditText
import com.noober.background.view.BLLinearLayout
import unnamed.MainViewModel
import unnamed.observe

@SuppressLint("ViewConstructor")
class GoodDialog(var activity: AppCompatActivity) : CenterPopupView(activity) {
    var mainData = MainViewModel()
    override fun getImplLayoutId(): Int {
        return R.layout.goodview
    }
    var goodScore = 0
    companion object{
        @JvmStatic
        fun show(activity: AppCompatActivity):GoodDialog{
            return XPopup.Builder(activity)
                .dismissOnTouchOutside(true)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .asCustom(GoodDialog(activity)).show() as GoodDialog
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        activity.observe(mainData.submitResult){
            dismiss()
        }
        findViewById<BLLinearLayout>(R.id.subDatalayout).setOnClickListener {
            if (goodScore<=3){
                if (goodScore<=0){
                    Toast.makeText(activity,"Please select a rating",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                var mdata = GoodDataScore()
                mdata.isGoogleevaluation = 0
                mdata.score = goodScore.toString()
                mdata.note = findViewById<BLEditText>(R.id.contectEditText).text.toString()
                mainData.submitGoodData(mdata)
            }else{
                addListener()
            }
        }
        goodViewListener()

    }

    private fun goodViewListener(){
        findViewById<GoodView>(R.id.goodview).setOnStarChangeListener(object :
            GoodView.OnStarChangeListener {
            override fun onStarChange(mark: Int) {
                goodScore = mark
                if (goodScore <=3){
                    findViewById<BLEditText>(R.id.contectEditText).visibility= View.VISIBLE
                }else{
                    findViewById<BLEditText>(R.id.contectEditText).visibility= View.GONE
                }
            }
        })
        findViewById<LinearLayout>(R.id.clsielayout).setOnClickListener {
            dismiss()
        }
        mainData.updateGoodView()
    }

    override fun onDismiss() {
        super.onDismiss()
        var mInputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mInputMethodManager.hideSoftInputFromWindow(
            findViewById<BLEditText>(R.id.contectEditText).windowToken,
            0
        )
    }

    private fun addListener() {
        var manager = ReviewManagerFactory.create(context)
        var ii = manager.requestReviewFlow()
        ii.addOnCompleteListener{showData ->
            if (showData.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = showData.result!!
                var inityre = manager.launchReviewFlow(activity, reviewInfo)
                inityre.addOnCompleteListener {
                    if(it.isSuccessful){
                        var mdata = GoodDataScore()
                        mdata.isGoogleevaluation = 1
                        mdata.score = goodScore.toString()
                        mdata.note = ""
                        mainData.submitGoodData(mdata)

                    }else{
                        var mdata = GoodDataScore()
                        mdata.isGoogleevaluation = 0
                        mdata.score = goodScore.toString()
                        mdata.note = ""
                        mainData.submitGoodData(mdata)
                    }
                }
            } else {
                // There was some problem, log or handle the error code.
                var mdata = GoodDataScore()
                mdata.isGoogleevaluation = 0
                mdata.score = goodScore.toString()
                mdata.note = ""
                mainData.submitGoodData(mdata)
            }
        }
    }
}
