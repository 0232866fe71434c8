/*
 * Calls ApiService.getAdId inside the inherited executeRequest, building a fresh service through
 * ServiceCreator on each call.
 */
package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.DengId

class AdRepository : BRepository() {


    suspend fun getAdId(): Bdata<DengId> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getAdId() }
    }

}
