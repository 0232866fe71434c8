/*
 * Loads the Ab data from MessageRepository.getOutData into a private event exposed read-only, and
 * records each click event before uploading it through a new MainRepository.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.Ab

/** RpPage: the privacy text and its click events. */
class PrivacyViewModel : BViewModel() {
    private val info = MutableLiveEvent<Ab>()

    fun appInfo(): LiveData<Ab> = info
    fun loadAppInfo() = launchRequest(liveData = info) { MessageRepository().getOutData() }

    fun trackEvent(page: Int, event: Int) {
        ClickEventTracker.record(page, event)
        requestNoCheck { MainRepository().uploadClickEvent(page, event) }
    }
}
