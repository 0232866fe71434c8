/*
 * Exposes home-screen data as MutableLiveEvent fields that observers watch. Each public method
 * starts one request through the inherited launchRequest or requestNoCheck, wrapping a single
 * MainRepository call and naming the event that receives the result. Two methods pass an error
 * handler instead of relying only on the default.
 */
package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.AlyInfo
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.BnerBean
import com.hh.myapplication3.mb.GoodDataScore
import com.hh.myapplication3.mb.HomeEvent
import com.hh.myapplication3.mb.PerQx
import com.hh.myapplication3.mb.Prge
import com.hh.myapplication3.t.toast

class MainViewModel : BViewModel() {
    val bannerList = MutableLiveEvent<List<BnerBean>>()
    val alyInfo = MutableLiveEvent<AlyInfo>()
    val prgeLiveData = MutableLiveEvent<Prge>()
    val permissionList = MutableLiveEvent<List<PerQx>>()
    val eventList = MutableLiveEvent<List<HomeEvent>>()
    private val repository = MainRepository()

    fun loadAppInfo() {
        // The first positional argument is showLoading, which checkProgress sets to true by name.
        launchRequest(false, alyInfo) {
            repository.fetchAlyInfo()
        }
    }

    fun checkProgress() {
        launchRequest(showLoading = true, liveData = prgeLiveData, error = {
            toast(it)
        }) {
            repository.fetchPrge()
        }
    }

    val deleteResult = MutableLiveEvent<Any>()
    fun deleteUser(appId: AppId) {
        launchRequest(liveData = deleteResult) {
            repository.deleteUser(appId)
        }
    }


    fun loadEventData() {
        launchRequest(liveData = eventList) {
            repository.fetchEventData()
        }
    }

    /**
     * By default the error message goes to the inherited errorLiveData; callers can supply their
     * own handler.
     */
    fun loadPermissionList(error: (suspend (String) -> Unit) = {
        errorLiveData.postValue(it)
    }) {
        launchRequest(liveData = permissionList, error = error) {
            repository.fetchPermissionList()
        }
    }

    fun uploadClickEvent(type: Int, id: Int) {
        // The click is recorded locally before the upload starts, and no event receives the
        // upload's result.
        ClickEventTracker.record(type, id)
        requestNoCheck {
            repository.uploadClickEvent(type, id)
        }
    }

    fun loadBanners() {
        launchRequest(false, bannerList) {
            repository.fetchBannerList()
        }
    }

    fun submitGoodData(goodDataScore: GoodDataScore) {
        // submitResult is declared further down, but property initializers run during
        // construction, so it is set before any call.
        launchRequest(liveData = submitResult) {
            repository.submitGoodData(goodDataScore)
        }
    }

    val goodViewResult = MutableLiveEvent<Any>()
    val submitResult = MutableLiveEvent<Any>()
    fun updateGoodView() {
        launchRequest(liveData = goodViewResult) {
            repository.updateGoodView()
        }
    }
}
