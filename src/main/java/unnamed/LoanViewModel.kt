/*
 * Backs the loan page: it loads app info and the bank list into public events, starts a loan into
 * a private status event exposed read-only, and reports clicks. One MainRepository serves app
 * info, clicks and the loan start, while the bank list uses a new BankRepository on each call.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.AlyInfo
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.mb.StartLoan

class LoanViewModel : BViewModel() {
    private val repository = MainRepository()
    val bankData = MutableLiveEvent<BankMo>()
    val appInfoData = MutableLiveEvent<AlyInfo>()
    private val statusData = MutableLiveEvent<Any?>()

    fun getStatusData(): LiveData<Any?> = statusData

    fun loadAppInfo() = launchRequest(liveData = appInfoData) { repository.fetchAlyInfo() }

    fun loadBankList() = launchRequest(liveData = bankData) { BankRepository().fetchBankData() }

    fun uploadClick(page: Int, event: Int) {
        ClickEventTracker.record(page, event)
        requestNoCheck { repository.uploadClickEvent(page, event) }
    }

    fun startLoan(loan: StartLoan) = launchRequest(liveData = statusData) { repository.startLoan(loan) }
}
