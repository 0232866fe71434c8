/*
 * Loads one loan's detail for an OdId through a new LoanDetailRepository and exposes it read-only,
 * so only this class can set the event.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.LoanDetail
import com.hh.myapplication3.mb.OdId

class LoanDetailViewModel : BViewModel() {
    private val loanDetail = MutableLiveEvent<LoanDetail>()

    fun getLoanDetail(): LiveData<LoanDetail> = loanDetail

    fun loadLoanDetail(id: OdId) = launchRequest(liveData = loanDetail) { LoanDetailRepository().getLoanDetail(id) }
}
