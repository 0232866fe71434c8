/*
 * Shows FAQ entries in an expandable list: init asks the view model to load them and observes
 * faqData. Each time a list arrives, a new FaqListAdapter is built and attached.
 */
package com.hh.myapplication3.pages

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import unnamed.FaqListAdapter
import unnamed.FaqViewModel
import unnamed.observe

class FaqPg : BActivity<FaqViewModel>(R.layout.ly_hlp) {
    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }
    override fun init() {
        mViewModel.loadFaq()
        observe(mViewModel.faqData) { faqs ->
            faqs ?: return@observe
            val adapter = FaqListAdapter(faqs)
            findViewById<ExpandableListView>(R.id.expand_list).setAdapter(adapter)
        }
    }
    override fun initView() {
        initTitleAndBack("FAQ")
    }
}
