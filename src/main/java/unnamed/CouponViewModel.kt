package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.CpRep
import com.hh.myapplication3.mb.CpRequest

class CouponViewModel : BViewModel() {
    val coupons = MutableLiveEvent<CpRep>()

    fun loadCoupons(request: CpRequest) = launchRequest(liveData = coupons) { CpRepository().fetchCp(request) }
}
