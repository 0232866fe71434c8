/*
 * Shows a paged list of messages. init requests page one and observes the results, and the
 * adapter's load-more listener raises the page number and requests the next page. The shared page
 * number decides whether a result replaces the list or extends it. The observer uses the adapter,
 * so setupAdapter must have created it before the first result is delivered.
 */
package com.hh.myapplication3.pages

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.Pag
import unnamed.MsgAdapter
import unnamed.MsgViewModel
import unnamed.observe

class MsgPg : BActivity<MsgViewModel>(R.layout.ly_mg) {

    private lateinit var adapter: MsgAdapter
    /**
     * Holds the page last requested. It starts at 1 and is only ever incremented, so any value
     * above 1 makes the observer append.
     */
    private var pageNum = 1


    private fun loadNextPage() {
        // Increments before the request: for example 1 becomes 2, and the result for page 2 is
        // appended rather than replacing the list.
        pageNum++
        val paging = Pag(pageNum)
        mViewModel.fetchMessages(paging)
    }

    override fun getStatusView(): View =
        findViewById<TextView>(R.id.status)

    private fun setupAdapter() {
        adapter = MsgAdapter(R.layout.ly_msg, null)
        val view = layoutInflater.inflate(R.layout.ty_ara, null)
        adapter.setEmptyView(view)
        // The load-more module calls loadNextPage when the user scrolls to the end, until
        // loadMoreEnd is called.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener { loadNextPage() }
        val recyclerView = findViewById<RecyclerView>(R.id.msgView)
        recyclerView.adapter = adapter


    }

    override fun init() {
        val paging = Pag(pageNum)
        mViewModel.fetchMessages(paging)

        observe(mViewModel.msgLiveData) { baseData ->
            if (baseData != null) {
                // A null or empty list changes neither the items nor the load-more state.
                baseData.list?.let { list ->
                    if (list.isNotEmpty()) {
                        // The first page replaces the list, later pages are appended
                        if(pageNum==1){
                            adapter.setList(baseData.list)
                        }else{
                            adapter.addData(baseData.list!!)
                        }
                        // loadMoreEnd(false) stops further loading at the last page.
                        // loadMoreComplete lets the next scroll call loadNextPage again.
                        if (baseData.isLastPage!!) {
                            adapter.loadMoreModule.loadMoreEnd(false)
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        initTitleAndBack("Messages")
        setupAdapter()
    }
}
