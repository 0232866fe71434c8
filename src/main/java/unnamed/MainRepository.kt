/*
 * Wraps each remote API call the app needs behind a suspend method that returns a Bdata result.
 * Every method follows the same path: it obtains an ApiService from ServiceCreator.create, then
 * runs the service call inside executeRequest, which is inherited from BRepository. The class
 * keeps no fields, so calls do not depend on each other or on any order. The login methods take
 * the same LgBn body.
 */
package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.AlyInfo
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.BnerBean
import com.hh.myapplication3.mb.ChuanEvt
import com.hh.myapplication3.mb.GoodDataScore
import com.hh.myapplication3.mb.HomeEvent
import com.hh.myapplication3.mb.LgBn
import com.hh.myapplication3.mb.LgBnRsp
import com.hh.myapplication3.mb.PerQx
import com.hh.myapplication3.mb.Prge
import com.hh.myapplication3.mb.StartLoan

/**
 * Stateless, so one instance can serve any number of callers, and calls can run concurrently
 * without shared data.
 */
class MainRepository : BRepository() {

    /**
     * 查询手机别名和推送群
     */
    suspend fun fetchAlyInfo(): Bdata<AlyInfo> {
        // The service is requested anew on every call; this class does not hold or reuse it.
        val apiService = ServiceCreator.create(ApiService::class.java)
        // executeRequest's handling of the call's result or failure is what the caller receives as
        // Bdata.
        return executeRequest {
            apiService.getAlyInfo()
        }
    }

    /**
     * 获取php根域名接口
     */
    suspend fun fetchPrge(): Bdata<Prge> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.getPrge()
        }
    }

    /**
     * 注销接口
     */
    suspend fun deleteUser(id: AppId): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.deleteUser(id)
        }

    }

    /**
     * 查询上报事件类型
     */
    suspend fun fetchEventData(): Bdata<List<HomeEvent>> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.getEventData()
        }
    }

    /**
     * 查询权限列表
     **/
    suspend fun fetchPermissionList(): Bdata<List<PerQx>> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.getPermissionList()
        }
    }

    /**
     * 查询轮播列表
     **/
    suspend fun fetchBannerList(): Bdata<List<BnerBean>> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            // The argument is fixed at 0, so callers cannot request any other banner list through
            // this method.
            apiService.getBannerList(0)
        }
    }

    /**
     * 上传记分数据
     */
    suspend fun submitGoodData(score: GoodDataScore): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.submitGoodData(score)
        }

    }

    /**
     * 点赞请求接口
     **/
    suspend fun updateGoodView(): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.updateGoodView()
        }
    }

    /**
     * The loan body is passed to the service unchanged and the response body is typed as Any, so
     * callers get no typed data back.
     */
    suspend fun startLoan(loan: StartLoan): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.startLoan(loan) }
    }

    /**
     * 上报点击事件
     **/
    suspend fun uploadClickEvent(
        page: Int,
        event: Int,
    ): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            // The event object is built inside the executeRequest block, so its construction also
            // runs under executeRequest.
            val chuanEvt = ChuanEvt(page, event, "")
            apiService.uploadClickEvent(chuanEvt)
        }
    }

    /** Login: safety check, SMS code, voice code, login with code. */
    suspend fun loginSafety(b: LgBn): Bdata<LgBnRsp> = ServiceCreator.create(ApiService::class.java).let { executeRequest { it.loginSafety(b) } }
    /**
     * Only loginSafety and login carry an LgBnRsp; both code-sending calls return untyped Bdata,
     * so check only its outcome.
     */
    suspend fun sendSms(b: LgBn): Bdata<Any> = ServiceCreator.create(ApiService::class.java).let { executeRequest { it.sendSms(b) } }
    suspend fun sendVoiceSms(b: LgBn): Bdata<Any> = ServiceCreator.create(ApiService::class.java).let { executeRequest { it.sendVoiceSms(b) } }
    suspend fun login(b: LgBn): Bdata<LgBnRsp> = ServiceCreator.create(ApiService::class.java).let { executeRequest { it.login(b) } }
}
