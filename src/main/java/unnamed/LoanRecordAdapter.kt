/*
 * Binds borrowing records (BorRcd) into load-more list rows showing amount, repayment status and
 * repayment time, and lets each row's detail view raise child-click events.
 */
package unnamed

import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.BorRcd
import com.hh.myapplication3.t.toFormat

class LoanRecordAdapter(layoutResId: Int, data: MutableList<BorRcd>?) :
    BaseQuickAdapter<BorRcd, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    init {
        addChildClickViewIds(R.id.item_loanRecord_detail)
    }

    override fun convert(holder: BaseViewHolder, item: BorRcd) {
        // The status comes from reimbursementState: "0" means not repaid, shown as "Overdue" when
        // isOverdue is 1 and "Unpaid" otherwise; any other state shows "Paid off".
        holder.setText(R.id.item_loanRecord_money, context.getString(R.string.unit) + toFormat(item.selectAmount))
            .setText(R.id.item_loanRecord_status, if (item.reimbursementState == "0") (if (item.isOverdue == 1) "Overdue" else "Unpaid") else "Paid off")
            .setText(R.id.item_loanRecord_time, item.repaymentTimeString)
    }
}
