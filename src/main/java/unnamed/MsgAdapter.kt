/*
 * Binds each Mg message into a load-more row, putting the title into itemName, the creation time
 * into item_time and the content into message, all as plain text.
 */
package unnamed

import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.Mg

class MsgAdapter(layoutResId: Int, data: MutableList<Mg>?) :
    BaseQuickAdapter<Mg, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Mg) {
        holder.setText(R.id.itemName, item.title).setText(R.id.item_time, item.createTime)
            .setText(R.id.message, item.content)
    }
}
