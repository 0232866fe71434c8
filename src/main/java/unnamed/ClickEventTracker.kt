package unnamed

import com.hh.myapplication3.t.BCache

/** Local record of the last click event (page/type, event id), written before its upload. */
object ClickEventTracker {
    fun record(page: Int, event: Int) {
        BCache.instance.putString("lastClickEvent", "$page,$event")
    }
}
