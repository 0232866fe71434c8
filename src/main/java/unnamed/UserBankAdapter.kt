/*
 * Lists the user's bank cards with bank name and account number, marks the selected card, and lets
 * its bankEdit view raise child clicks.
 */
package unnamed

import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.BankMo

class UserBankAdapter(data: MutableList<BankMo.UserBankBean>?) :
    BaseQuickAdapter<BankMo.UserBankBean, BaseViewHolder>(R.layout.ada_ud_bk, data) {
    init {
        addChildClickViewIds(R.id.bankEdit)
    }

    override fun convert(holder: BaseViewHolder, item: BankMo.UserBankBean) {
        // setVisible hides the mark as INVISIBLE rather than GONE, so a row keeps the same layout
        // whether or not it is selected.
        holder.setText(R.id.bankName, item.bankName)
            .setText(R.id.bankAccount, item.bankNo)
            .setVisible(R.id.selectImage, item.select)
    }
}
