package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.BankMo

class BankLoanViewModel : BViewModel() {
    val userBankData = MutableLiveEvent<BankMo.UserBankBean>()

    fun submitBankAccount(bean: BankMo.UserBankBean) =
        launchRequest(liveData = userBankData) { BankRepository().saveBankAccount(bean) }
}
