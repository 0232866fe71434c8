/*
 * Fetches one page of messages for the given Pag into msgLiveData, using a single
 * MessageRepository per view model.
 */
package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.Msg
import com.hh.myapplication3.mb.Pag

class MsgViewModel : BViewModel() {
    val msgLiveData = MutableLiveEvent<Msg>()
    private val repository = MessageRepository()

    fun fetchMessages(pag: Pag) {
        launchRequest(liveData = msgLiveData) { repository.getMsgPage(pag) }
    }
}
