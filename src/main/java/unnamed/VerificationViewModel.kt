/*
 * Turns verification actions into C3Repository calls and exposes their results through
 * MutableLiveEvent fields for observers. Most methods wrap one repository call in BViewModel's
 * launchRequest and bind it to a dedicated event. uploadClickEvent instead uses requestNoCheck and
 * has no result event. The methods share only the repository and these events, and nothing here
 * requires them to be called in any order.
 */
package unnamed

import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.re.C3Repository
import com.hh.myapplication3.mb.BVNBean
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.mb.C3ResultBean
import com.hh.myapplication3.mb.Cm3
import com.hh.myapplication3.mb.CmData
import com.hh.myapplication3.mb.FaceInfo
import com.hh.myapplication3.mb.MailInfo
import com.hh.myapplication3.mb.Tu
import com.hh.myapplication3.t.toast
import java.io.InputStream

class VerificationViewModel : BViewModel() {
    /**
     * Declared var, so it can be reassigned. Each request block reads the current value when it
     * runs.
     */
    var repository = C3Repository()
    val trdData = MutableLiveEvent<Any>()

    val faceResult = MutableLiveEvent<C3ResultBean>()

    val uploadResult = MutableLiveEvent<Tu>()

    val zdZhi = MutableLiveEvent<CmData>()
    val mitCkResult = MutableLiveEvent<Any>()
    val mitResult = MutableLiveEvent<Any>()

    /**
     * ckData, mmitData and userData all carry Cm3 but are separate events, so an observer of one
     * never receives the others' results.
     */
    val ckData = MutableLiveEvent<Cm3>()

    val mmitData = MutableLiveEvent<Cm3>()

    val userData = MutableLiveEvent<Cm3>()

    val bankData = MutableLiveEvent<BankMo>()
    val bvnResult = MutableLiveEvent<Any>()

    val mailInfoResult = MutableLiveEvent<Any>()

    val faceInfoResult = MutableLiveEvent<Any>()

    fun uploadClickEvent(page :Int,event: Int){
        // The click is recorded locally first, before the request, so it is recorded even if the
        // upload fails.
        ClickEventTracker.record(page,event)
        requestNoCheck {
            repository.uploadClickEvent(page,event)
        }
    }

    fun verifyPerson(renzhen3: Cm3) {
        launchRequest(liveData = faceResult) {
            repository.verifyPerson(renzhen3)
        }
    }

    fun submitBvn(bean: BVNBean) {
        // Unlike the other launchRequest calls here, this one passes an error handler, so a failed
        // BVN submission surfaces as a toast.
        launchRequest(
            liveData = bvnResult,
            error = { error -> toast(error) }
        ) {
            repository.submitBvn(bean)
        }
    }

    /**
     * 获取CK数据
     */
    fun fetchCkData(alyId: AppId) {
        launchRequest(liveData = ckData) {
            repository.getCkData(alyId)
        }
    }

    /**
     * 获取Mmit数据
     */
    fun fetchMmitData(alyId: AppId) {
        launchRequest(liveData = mmitData) {
            repository.getMmitData(alyId)
        }
    }

    fun fetchUserData(alyId: AppId) {
        launchRequest(liveData = userData) {
            repository.getUserData(alyId)
        }
    }

    fun fetchZdZhi(data: List<String>) {
        launchRequest(liveData = zdZhi) {
            repository.getZdZhi(data)
        }
    }

    fun fetchBankInfo() {
        launchRequest(liveData = bankData) {
            repository.getBankList()
        }
    }

    fun saveMitCkData(renzhen3: Cm3) {
        launchRequest(liveData = mitCkResult) {
            repository.submitCkData(renzhen3)
        }
    }

    fun saveMitData(renzhen3: Cm3) {
        launchRequest(liveData = mitResult) {
            repository.submitData(renzhen3)
        }
    }

    fun saveFaceInfo(faceInfo: FaceInfo) {
        launchRequest(liveData = faceInfoResult) {
            repository.saveFaceInfo(faceInfo)
        }
    }

    fun saveMailInfo(mailInfo: MailInfo) {
        launchRequest(liveData = mailInfoResult) {
            repository.saveMailInfo(mailInfo)
        }
    }

    fun saveTrdData(renzhen3: Cm3) {
        // first flag is passed explicitly as false here
        launchRequest(false, trdData) {
            repository.saveTrdData(renzhen3)
        }
    }

    fun uploadImageStream(inputStream: InputStream) {
        // Stream and path uploads post to the same uploadResult, so an observer cannot tell which
        // one produced a given Tu.
        launchRequest(liveData = uploadResult) { repository.uploadImageStream(inputStream) }
    }

    fun uploadImagePath(path: String) {
        launchRequest(liveData = uploadResult) { repository.uploadImageFile(path) }
    }

}
