package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.Ab

/** AbPg and AgPg: the server's about and privacy texts. */
class AboutViewModel : BViewModel() {
    val aboutInfo = MutableLiveEvent<Ab>()

    fun load() = launchRequest(liveData = aboutInfo) { MessageRepository().getOutData() }
}
