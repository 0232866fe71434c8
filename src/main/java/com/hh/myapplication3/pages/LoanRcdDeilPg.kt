/*
 * Shows one record's detail screen. It reads the "id" extra, asks the view model to load that
 * record, and fills every text view from each value the observer receives. One field, beheadAmout,
 * feeds four rows: it is split into three fee rows, and it is shown whole as the extension
 * commission when isRollover is "1". The statement list and the extension rows are shown or hidden
 * as whole groups, depending on whether their data is present.
 */
package com.hh.myapplication3.pages

import android.annotation.SuppressLint
import android.view.View
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.OdId
import com.hh.myapplication3.t.toFormat
import kotlinx.android.synthetic.main.ly_loan_deil.*
import unnamed.LoanDetailViewModel
import unnamed.ReimbursementAdapter
import unnamed.observe

class LoanRcdDeilPg : BActivity<LoanDetailViewModel>(R.layout.ly_loan_deil) {


    /**
     * Created in init with an empty list; it only ever receives rows from reimbursementRecord.
     */
    lateinit var adapter: ReimbursementAdapter


    @SuppressLint("SetTextI18n")
    override fun init() {
        val id = intent.getStringExtra("id")
        adapter = ReimbursementAdapter(R.layout.ada_reimbu, mutableListOf())
        billStatementRecyclerView.adapter = adapter
        // With no "id" extra the screen finishes, but finish() does not end this method, so the
        // observer below is still registered.
        id?.let { mViewModel.loadLoanDetail(OdId(id)) }?:let {
            finish()
        }
        // Runs on each emission of the detail LiveData; a null value leaves every view as it was.
        observe(mViewModel.getLoanDetail()) {
            it?.let { deil ->
                repaymentAmount.text = getString(R.string.unit) + toFormat(deil.yghkAmount)

                // The same repaymentTime is shown again in repaymentDate2 further down.
                repaymentDate.text = deil.repaymentTime
                repaidAmount.text = getString(R.string.unit) + toFormat(deil.yhAmount)
                penaltyInterestPaid.text = "(Penalty Interest Paid ${toFormat(deil.penaltyInterest)})"
                principalPaid.text = "(Principal Paid ${toFormat(deil.principal)})"
                loanAmount.text = getString(R.string.unit) + toFormat(deil.jkAmount)

                // beheadAmout is split 20/40/40 across the three fee rows, so the shares add up to
                // the whole. For "100" the products are "20.0", "40.0" and "40.0", which then go
                // to toFormat. The !! throws if beheadAmout is null.
                paymentCommissionAmount.text = getString(R.string.unit) + toFormat(deil.beheadAmout!!.toBigDecimal().multiply(0.2.toBigDecimal()).toString())
                serviceChargeAmount.text = getString(R.string.unit) + toFormat(deil.beheadAmout!!.toBigDecimal().multiply(0.4.toBigDecimal()).toString())
                accountManagementFeeAmount.text = getString(R.string.unit) + toFormat(deil.beheadAmout!!.toBigDecimal().multiply(0.4.toBigDecimal()).toString())
                // Only this row and the extension row come from rearAmout and beheadAmout; the
                // other amounts are shown as received.
                interestAmount.text = getString(R.string.unit) + toFormat(deil.rearAmout)

//                获得金额
                amountCollectedAmount.text = getString(R.string.unit) + toFormat(deil.collectionAmount)
//                日利息
                dailyInterestRateAmount.text = deil.interestRate + "%"
//                逾期金额
                overduePenaltyAmount.text = getString(R.string.unit) + toFormat(deil.overdueAmount)

                collectionDateOfLender.text = deil.loanTimeString
                repaymentDate2.text = deil.repaymentTime
                applicationDate.text = deil.createTimeString
                amountOfLoanReliefAmount.text = getString(R.string.unit) + toFormat(deil.creditAmount)
//                账单反馈
                deil.reimbursementRecord?.let {
                    billStatementRecyclerView.visibility = View.VISIBLE
                    billStatementLayoutView.visibility = View.VISIBLE
                    billStatementLayout.visibility = View.VISIBLE
                    adapter.setList(it)
                }?:let {
                    billStatementRecyclerView.visibility = View.GONE
                    billStatementLayoutView.visibility = View.GONE
                    billStatementLayout.visibility = View.GONE
                }

//                展期费佣金
                if (deil.isRollover == "1"){
                    extensionCommissionLayout.visibility = View.VISIBLE
                    extensionCommissionLayoutView.visibility = View.VISIBLE
                    extensionCommissionAmount.text = getString(R.string.unit) + toFormat(deil.beheadAmout)
                }
                else{
                    extensionCommissionLayout.visibility = View.GONE
                    extensionCommissionLayoutView.visibility = View.GONE
                }
            }

        }
    }

    override fun initView() {
        titleText.setText("LOAN DETAILS")
        backLayout.setOnClickListener { finish() }
    }


    override fun getStatusView(): View {
        return status
    }
}
