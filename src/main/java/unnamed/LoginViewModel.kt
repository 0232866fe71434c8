/*
 * Sends the login page's requests (safety check, SMS code, voice code, login, ad id), each into
 * its own public event, all sharing one MainRepository, and reports click events.
 */
package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.DengId
import com.hh.myapplication3.mb.LgBn
import com.hh.myapplication3.mb.LgBnRsp
import com.hh.myapplication3.t.toast

/** LgPg's requests; errors are shown as toasts. */
class LoginViewModel : BViewModel() {
    private val repository = MainRepository()
    /**
     * Passed as the error handler to all five requests below, so each failure message is shown as
     * a toast.
     */
    private val showError: suspend (String) -> Unit = { toast(it) }
    val safetyResult = MutableLiveEvent<LgBnRsp>()
    val smsResult = MutableLiveEvent<Any?>()
    val soundResult = MutableLiveEvent<Any?>()
    val loginResult = MutableLiveEvent<LgBnRsp>()
    val adiDengId = MutableLiveEvent<DengId>()

    fun loginSafety(b: LgBn) = launchRequest(liveData = safetyResult, error = showError) { repository.loginSafety(b) }
    fun sendSms(b: LgBn) = launchRequest(liveData = smsResult, error = showError) { repository.sendSms(b) }
    fun sendVoiceSms(b: LgBn) = launchRequest(liveData = soundResult, error = showError) { repository.sendVoiceSms(b) }
    fun login(b: LgBn) = launchRequest(liveData = loginResult, error = showError) { repository.login(b) }
    /**
     * Unlike the other requests, this one builds a new AdRepository on each call.
     */
    fun loadAdiDengId() = launchRequest(liveData = adiDengId, error = showError) { AdRepository().getAdId() }

    fun uploadClickEvent(page: Int, event: Int) {
        // The event is recorded locally first, then uploaded through requestNoCheck, which is
        // given no LiveData and no error handler.
        ClickEventTracker.record(page, event)
        requestNoCheck { repository.uploadClickEvent(page, event) }
    }
}
