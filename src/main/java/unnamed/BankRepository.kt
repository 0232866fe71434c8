/*
 * Repository with two suspend calls, each creating an ApiService through ServiceCreator and
 * running one request inside the inherited executeRequest, which hands back Bdata for the bank
 * list or the saved account.
 */
package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.BankMo

class BankRepository:BRepository() {

    suspend fun fetchBankData():Bdata<BankMo> {
        val api  = ServiceCreator.create(ApiService::class.java)
        return executeRequest {
            api.getBankList()
        }
    }

    suspend fun saveBankAccount(bean: BankMo.UserBankBean): Bdata<BankMo.UserBankBean> {
        val api = ServiceCreator.create(ApiService::class.java)
        return executeRequest { api.saveBankAccount(bean) }
    }
}
