/*
 * Loads a page of loan records for a LoanRcdRequest into a private event exposed read-only, and
 * reports click events by recording them locally and then uploading them with no result LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.BorRep
import com.hh.myapplication3.mb.LoanRcdRequest

class LoanRecordViewModel : BViewModel() {
    private val loanRecords = MutableLiveEvent<BorRep>()

    fun getLoanRecords(): LiveData<BorRep> = loanRecords

    fun loadLoanRecords(request: LoanRcdRequest) =
        launchRequest(liveData = loanRecords) { LoanDetailRepository().getLoanRecords(request) }

    fun reportEvent(page: Int, event: Int) {
        ClickEventTracker.record(page, event)
        requestNoCheck { MainRepository().uploadClickEvent(page, event) }
    }
}
