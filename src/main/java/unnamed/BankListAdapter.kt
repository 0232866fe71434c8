package unnamed

import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.BankMo

/** Rows of the user's accounts (BnklstPg) or of the banks to pick from (SelNkDlg). */
class BankListAdapter<T>(data: MutableList<T>?) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.ly_list_bnk, data) {
    override fun convert(holder: BaseViewHolder, item: T) {
        when (item) {
            is BankMo.UserBankBean -> holder.setText(R.id.bankName, item.bankName).setText(R.id.bankAccount, item.bankNo)
            is BankMo.BankBean2 -> holder.setText(R.id.bankName, item.bankName).setGone(R.id.bankAccount, true)
        }
    }
}
