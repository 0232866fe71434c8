package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.Cm2
import com.hh.myapplication3.mb.CmData
import com.hh.myapplication3.mb.ContRe
import com.hh.myapplication3.mb.PgDataNum

class ContactViewModel : BViewModel() {
    private val repository = RentRepository()
    val cmData = MutableLiveEvent<CmData>()
    val pgDataNum = MutableLiveEvent<PgDataNum>()
    val contacts = MutableLiveEvent<List<ContRe>>()
    val commitResult = MutableLiveEvent<Any?>()
    private val saveResult = MutableLiveEvent<Any?>()

    fun requestCmData(keys: List<String>) {
        launchRequest(liveData = cmData) { repository.getZdZhi(keys) }
    }

    fun requestPgDataNum() {
        launchRequest(liveData = pgDataNum) { repository.getPgDataNum() }
    }

    fun requestContacts(id: AppId) {
        launchRequest(liveData = contacts) { repository.getContacts(id) }
    }

    /** Draft save: no loading view, result unused. */
    fun saveContacts(cm2: Cm2) {
        launchRequest(false, saveResult) { repository.svContacts(cm2) }
    }

    fun commitContacts(cm2: Cm2) {
        launchRequest(liveData = commitResult) { repository.mitContacts(cm2) }
    }

    fun report(page: Int, event: Int) {
        ClickEventTracker.record(page, event)
        requestNoCheck { repository.uploadClickEvent(page, event) }
    }
}
