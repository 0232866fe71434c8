package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.DengId

class CertViewModel : BViewModel() {
    private val repository = AdRepository()
    val certInfo = MutableLiveEvent<DengId>()

    fun refresh() {
        launchRequest(liveData = certInfo) { repository.getAdId() }
    }
}
