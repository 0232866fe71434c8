/*
 * Forwards each action to one RentRepository. Load and save calls run through the inherited
 * launchRequest with the matching MutableLiveEvent passed as liveData, while a click event is
 * first recorded in ClickEventTracker and then sent with requestNoCheck.
 */
package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.C1Save
import com.hh.myapplication3.mb.Cm1Rep
import com.hh.myapplication3.mb.CmData

class UploadViewModel:BViewModel() {

    var repository = RentRepository()
        private set

    val cmDataLiveData = MutableLiveEvent<CmData>()
    val cm1RepLiveData = MutableLiveEvent<Cm1Rep>()
    val saveFirstLiveData = MutableLiveEvent<Any?>()
    private val saveStateLiveData = MutableLiveEvent<Any?>()

    fun uploadClickEvent(page:Int,event:Int){
        ClickEventTracker.record(page,event)
        requestNoCheck {
            repository.uploadClickEvent(page,event)
        }
    }

    fun loadFirst(alyId:AppId){
        launchRequest(liveData = cm1RepLiveData) {
            repository.getFirst(alyId)
        }
    }

    fun loadByKeys(data: List<String>){
        launchRequest(liveData = cmDataLiveData) {
            repository.getZdZhi(data)
        }
    }

    fun saveFirstData(c1Save: C1Save){
        launchRequest(liveData = saveFirstLiveData) {
            repository.svFirstData(c1Save)
        }
    }

    fun saveState(c1Save: C1Save){
        // Unlike the other calls it passes false as the first argument, and its event is private,
        // so no outside observer can see the result.
        launchRequest(false, saveStateLiveData) {
            repository.saveFirstState(c1Save)
        }
    }
}
