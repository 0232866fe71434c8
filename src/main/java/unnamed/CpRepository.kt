package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.ChuanEvt
import com.hh.myapplication3.mb.CpRep
import com.hh.myapplication3.mb.CpRequest
import com.hh.myapplication3.mb.Repay
import com.hh.myapplication3.mb.UseCp
import com.hh.myapplication3.mb.UseCpRes

class CpRepository : BRepository() {

    /**
     * Each call creates its own ApiService through ServiceCreator.create and returns whatever
     * executeRequest yields as a Bdata result.
     */
    suspend fun fetchCp(cpRequest: CpRequest): Bdata<CpRep> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.getCp(cpRequest)
        }

        }
    suspend fun useCp(cpRequest: UseCp): Bdata<UseCpRes> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
             apiService.useCp(cpRequest)
        }


    }
    suspend fun getRepay(cpRequest: AppId): Bdata<Repay> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            apiService.getRepay(cpRequest)
        }

    }

    suspend fun upCheck(page: Int, event: Int): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            // The event carries page and event, and its third field is always an empty
            // string.
            apiService.uploadClickEvent(ChuanEvt(page, event, ""))
        }

    }
}
