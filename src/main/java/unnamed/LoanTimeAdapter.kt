/*
 * Shows each loan term as "<beforeTimeLimit> Days", colouring the chosen term with tabSelect and
 * the rest with tabNoSelect; which term is chosen comes only from each item's select flag, which
 * this adapter never changes.
 */
package unnamed

import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.AlyInfo
import androidx.core.content.ContextCompat

class LoanTimeAdapter(data: MutableList<AlyInfo.LoanTimeLimitBean>?) :
    BaseQuickAdapter<AlyInfo.LoanTimeLimitBean, BaseViewHolder>(R.layout.ada_lo_time, data) {
    override fun convert(holder: BaseViewHolder, item: AlyInfo.LoanTimeLimitBean) {
        holder.setText(R.id.item_time, "${item.beforeTimeLimit} Days")
            .setTextColor(R.id.item_time, ContextCompat.getColor(context, if (item.select) R.color.tabSelect else R.color.tabNoSelect))
    }
}
