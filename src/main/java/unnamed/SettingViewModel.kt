/*
 * Records each click event locally, then uploads it through a new MainRepository for each event.
 */
package unnamed

import com.hh.myapplication3.b.BViewModel

/** SettingPg: its click events. */
class SettingViewModel : BViewModel() {
    fun trackEvent(page: Int, event: Int) {
        ClickEventTracker.record(page, event)
        requestNoCheck { MainRepository().uploadClickEvent(page, event) }
    }
}
