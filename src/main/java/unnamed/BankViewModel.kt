package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.BankMo

class BankViewModel : BViewModel() {
    val bankInfo = MutableLiveEvent<BankMo>()

    fun load() = launchRequest(liveData = bankInfo) { BankRepository().fetchBankData() }
}
