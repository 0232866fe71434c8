package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.C1Save
import com.hh.myapplication3.mb.ChuanEvt
import com.hh.myapplication3.mb.Cm1Rep
import com.hh.myapplication3.mb.CmData
import com.hh.myapplication3.mb.*

class RentRepository : BRepository() {
    /**
     * Each call gets its ApiService from ServiceCreator anew and runs the request inside
     * executeRequest, returning the Bdata it yields.
     */
    suspend fun getFirst(aId: AppId): Bdata<Cm1Rep> {
        val service = ServiceCreator.create(ApiService::class.java)
        return executeRequest { service.getFirst(aId) }
    }

    suspend fun svFirstData(s: C1Save): Bdata<Any> {
        val service = ServiceCreator.create(ApiService::class.java)
        return executeRequest { service.svFirstData(s) }
    }

    suspend fun saveFirstState(s: C1Save): Bdata<Any> {
        val service = ServiceCreator.create(ApiService::class.java)
        return executeRequest { service.saveFirstState(s) }
    }

    suspend fun getZdZhi(value: List<String>): Bdata<CmData> {
        val service = ServiceCreator.create(ApiService::class.java)
        return executeRequest { service.getZdZhi(value) }
    }

    suspend fun uploadClickEvent(page: Int, event: Int): Bdata<Any> {
        val service = ServiceCreator.create(ApiService::class.java)
        // Only the page and event ids vary per call; the third ChuanEvt argument is fixed here, so
        // callers cannot set it.
        return executeRequest { service.uploadClickEvent(ChuanEvt(page, event, "")) }
    }

    private val api get() = ServiceCreator.create(ApiService::class.java)
    suspend fun getPgDataNum(): Bdata<PgDataNum> = executeRequest { api.getPgDataNum() }
    suspend fun getContacts(id: AppId): Bdata<List<ContRe>> = executeRequest { api.getContacts(id) }
    suspend fun svContacts(c: Cm2): Bdata<Any> = executeRequest { api.svContacts(c) }
    suspend fun mitContacts(c: Cm2): Bdata<Any> = executeRequest { api.mitContacts(c) }
    suspend fun uploadDeviceInfo(d: DevInfo): Bdata<Any> = executeRequest { api.uploadDeviceInfo(d) }
    suspend fun uploadApps(l: List<PhInstallAppInfo>): Bdata<Any> = executeRequest { api.uploadApps(l) }
    suspend fun uploadSms(l: List<PheSms>): Bdata<Any> = executeRequest { api.uploadSms(l) }
    suspend fun uploadContacts(l: List<Cotas>): Bdata<Any> = executeRequest { api.uploadContacts(l) }
    suspend fun uploadLocation(p: Pton): Bdata<Any> = executeRequest { api.uploadLocation(p) }
}
