/*
 * Fetches a loan's details by OdId and loan records by LoanRcdRequest. Each method wraps its
 * ApiService call in the inherited executeRequest, with a new service from ServiceCreator on every
 * call.
 */
package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.BorRep
import com.hh.myapplication3.mb.LoanDetail
import com.hh.myapplication3.mb.LoanRcdRequest
import com.hh.myapplication3.mb.OdId

class LoanDetailRepository : BRepository() {


    suspend fun getLoanDetail(loanId: OdId): Bdata<LoanDetail> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getLoanDetail(loanId) }
    }

    suspend fun getLoanRecords(req: LoanRcdRequest): Bdata<BorRep> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getLoanRecords(req) }
    }


}
