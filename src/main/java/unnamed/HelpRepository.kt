/*
 * Repository whose two suspend calls each build an ApiService via ServiceCreator and wrap one
 * request in the inherited executeRequest; uploadEvent sends page and event in a ChuanEvt whose
 * third argument is always empty.
 */
package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.ChuanEvt
import com.hh.myapplication3.mb.Hlp

class HelpRepository:BRepository() {

    suspend fun fetchHelpList():Bdata<List<Hlp>> =
        ServiceCreator.create(ApiService::class.java).let {
            executeRequest{
                it.getHelpList()
            }
        }

    suspend fun uploadEvent(page:Int,event:Int):Bdata<Any> =
        ServiceCreator.create(ApiService::class.java).let {
            executeRequest{
                it.uploadClickEvent(ChuanEvt(page, event, ""))
            }
        }
}
