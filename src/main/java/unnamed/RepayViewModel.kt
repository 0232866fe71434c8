package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.CpRep
import com.hh.myapplication3.mb.CpRequest
import com.hh.myapplication3.mb.Repay
import com.hh.myapplication3.mb.UseCp
import com.hh.myapplication3.mb.UseCpRes

class RepayViewModel : BViewModel() {
    val rentLiveData = MutableLiveEvent<Repay>()
    val useCpResLiveData = MutableLiveEvent<UseCpRes>()
    val cpRepLiveData = MutableLiveEvent<CpRep>()
    var repository : CpRepository = CpRepository()

    fun uploadCheckData(page: Int, event: Int) {
        // ClickEventTracker is updated before the upload, so it holds the new values even if the request
        // fails.
        ClickEventTracker.record(page, event)
        // No result LiveData is given, so the upload's response reaches no observer.
        requestNoCheck(request = {
            repository.upCheck(page, event)
        })
    }

    fun fetchRent(alyId: AppId) {
        launchRequest(false, request = {
            repository.getRepay(alyId)
        }, liveData = rentLiveData)
    }

    fun useCpCoupon(useCp: UseCp) {
        launchRequest(request = {
            repository.useCp(useCp)
        }, liveData = useCpResLiveData)
    }

    /**
     * isRefresh defaults to false and goes straight to launchRequest.
     */
    fun fetchCpData(cpRequest: CpRequest, isRefresh: Boolean = false) {
        launchRequest(isRefresh, request = {
                repository.fetchCp(cpRequest)
            }, liveData = cpRepLiveData
        )
    }
}
