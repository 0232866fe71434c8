package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.Hlp

class FaqViewModel : BViewModel() {
    val faqData = MutableLiveEvent<List<Hlp>>()
    private val repository = HelpRepository()

    fun loadFaq() {
        launchRequest(liveData = faqData) { repository.fetchHelpList() }
    }
}
