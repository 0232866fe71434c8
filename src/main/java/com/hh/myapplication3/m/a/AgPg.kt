/*
 * Shows the Privacy Policy screen: init starts the load and observes aboutInfo, rendering the ysxy
 * HTML of each non-null value into privateText1.
 */
package com.hh.myapplication3.pages

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.noober.background.view.BLTextView
import unnamed.AboutViewModel
import unnamed.observe

class AgPg :  BActivity<AboutViewModel>(R.layout.ly_ag){

    override fun init() {
        mViewModel.load()
        observe(mViewModel.aboutInfo) { ab ->
            if(ab == null) return@observe
            // Html.fromHtml with a flags argument exists only from API 24 (N); older devices use
            // the single-argument form instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<BLTextView>(R.id.privateText1).text = Html.fromHtml(ab.ysxy, Html.FROM_HTML_MODE_LEGACY)
            } else {
                findViewById<BLTextView>(R.id.privateText1).text = Html.fromHtml(ab.ysxy)
            }

        }
    }

    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }

    override fun initView(){
        initTitleAndBack("Privacy Policy")

    }

}
