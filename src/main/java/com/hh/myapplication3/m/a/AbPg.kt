/*
 * Shows the About screen: it starts the view model's load, then writes the content of each
 * non-null aboutInfo value into the aboutContent text view.
 */
package com.hh.myapplication3.pages

import android.view.View
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import unnamed.AboutViewModel
import unnamed.observe

class AbPg :  BActivity<AboutViewModel>(R.layout.ly_ab){

    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }


    override fun initView(){
        initTitleAndBack("About")
        mViewModel.load()
    }
    override fun init() {
        observe(mViewModel.aboutInfo) { ab ->
            if(ab == null) return@observe
            // A null value returns early above, so the text keeps whatever it last showed.
            findViewById<TextView>(R.id.aboutContent).text = ab.content
        }

    }
}
