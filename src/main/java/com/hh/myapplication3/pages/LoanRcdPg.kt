/*
 * Shows a paged list of records, ten per page. onResume requests page 1, and the load-more
 * listener raises pageNum and requests the next page. The single observer uses pageNum to decide
 * whether a result replaces the rows or is appended to them. Taps route either to the repay screen
 * or to the detail screen, which receives the row id as the "id" extra.
 */
package com.hh.myapplication3.pages

import android.view.View
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.LoanRcdRequest
import kotlinx.android.synthetic.main.ly_loan_rcd.*
import unnamed.LoanRecordAdapter
import unnamed.LoanRecordViewModel
import unnamed.observe

class LoanRcdPg : BActivity<LoanRecordViewModel>(R.layout.ly_loan_rcd) {
    /**
     * The page requested last. While it is 1, the next result replaces the rows instead of being
     * appended.
     */
    private var pageNum = 1


    private lateinit var adapterData: LoanRecordAdapter

    override fun initView() {
        initTitleAndBack("Loan History")

        adapterData = LoanRecordAdapter(R.layout.ly_loan, null)
        recyclerView.adapter = adapterData
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, for example when coming back from the detail or repay
        // screen, the list restarts from page 1.
        pageNum = 1
        mViewModel.loadLoanRecords(LoanRcdRequest().also {
            it.pageNum = pageNum
            it.pageSize = 10
        })
    }

    private fun initListeners() {
        // The adapter shows this view while it holds no rows.
        val emptyView = layoutInflater.inflate(R.layout.ty_ara, null)
        adapterData.setEmptyView(emptyView)
        adapterData.loadMoreModule.isEnableLoadMore = true
        adapterData.loadMoreModule.setOnLoadMoreListener {
            // pageNum is raised before the request, because the observer reads it to choose
            // between append and replace.
            pageNum++
            mViewModel.loadLoanRecords(LoanRcdRequest().also { request ->
                request.pageNum = pageNum
                request.pageSize = 10
            })
        }
        adapterData.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_loanRecord_detail -> {
                    //进repayPG
                    if (adapterData.getItem(position).reimbursementState == "0"){
                        startActivity(RepayPg::class.java)
                        mViewModel.reportEvent(3,1029)
                    }else{
                        val intent = newIntent(LoanRcdDeilPg::class.java)
                        // The row must have a non-null id, otherwise !! throws.
                        val id = adapterData.getItem(position).id!!
                        intent.putExtra("id", id)
                        startActivity(intent)
                    }
                }
            }
        }

        // A tap elsewhere on the row always opens the detail screen, whatever the row's state.
        adapterData.setOnItemClickListener { _, _, position ->
            val intent = newIntent(LoanRcdDeilPg::class.java)
            val id = adapterData.getItem(position).id!!
            intent.putExtra("id", id)
            startActivity(intent)
        }
    }

    override fun getStatusView(): View {
        return status
    }

    override fun init() {

        observe(mViewModel.getLoanRecords()) { it ->
            if (it?.list != null && it.list!!.isNotEmpty()) {
                if (pageNum == 1) {
                    adapterData.setList(it.list)
                } else {
                    adapterData.addData(it.list!!)
                }
                // isLastPage must be non-null whenever the list has items. When it is true, no
                // further load-more requests are made.
                if (it.isLastPage!!) {
                    adapterData.loadMoreModule.loadMoreEnd()
                } else {
                    adapterData.loadMoreModule.loadMoreComplete()
                }
            } else {
                adapterData.loadMoreModule.loadMoreFail()
            }

        }
    }
}
