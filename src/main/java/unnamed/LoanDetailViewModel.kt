package unnamed

import androidx.lifecycle.LiveData
import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.LoanDeil
import com.hh.myapplication3.mb.OdId

class LoanDetailViewModel : BViewModel() {
    private val loanDetail = MutableLiveEvent<LoanDeil>()

    fun getLoanDetail(): LiveData<LoanDeil> = loanDetail

    fun loadLoanDetail(id: OdId) = launchRequest(liveData = loanDetail) { LoanDetailRepository().getLoanDetail(id) }
}
