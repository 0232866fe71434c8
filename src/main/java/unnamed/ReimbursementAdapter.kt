/*
 * Binds each ReimbursementRecord into a row of the given layout for BaseQuickAdapter, writing the
 * unit string directly before the formatted amount and the record's time string; LoadMoreModule
 * adds the adapter's load-more support.
 */
package unnamed

import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.LoanDetail
import com.hh.myapplication3.t.appContext
import com.hh.myapplication3.t.toFormat

class ReimbursementAdapter(layoutResId: Int, data: MutableList<LoanDetail.ReimbursementRecord>) :
    BaseQuickAdapter<LoanDetail.ReimbursementRecord, BaseViewHolder>(layoutResId, data),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: LoanDetail.ReimbursementRecord) {
        holder.setText(R.id.amount,appContext.getString(R.string.unit)+item.amount.toFormat())
            .setText(R.id.time,item.createTimeString)
    }
}
