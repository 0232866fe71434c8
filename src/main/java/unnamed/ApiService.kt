package unnamed

import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.*
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @GET("loan/alyInfo") suspend fun getAlyInfo(): Bdata<AlyInfo>
    @POST("loan/start") suspend fun startLoan(@Body loan: StartLoan): Bdata<Any>
    @GET("loan/progress") suspend fun getPrge(): Bdata<Prge>
    @POST("user/delete") suspend fun deleteUser(@Body id: AppId): Bdata<Any>
    @GET("home/events") suspend fun getEventData(): Bdata<List<HomeEvent>>
    @GET("home/permissions") suspend fun getPermissionList(): Bdata<List<PerQx>>
    @GET("home/banners") suspend fun getBannerList(@Query("type") type: Int): Bdata<List<BnerBean>>
    @POST("user/score") suspend fun submitGoodData(@Body score: GoodDataScore): Bdata<Any>
    @POST("user/good") suspend fun updateGoodView(): Bdata<Any>
    @POST("event/click") suspend fun uploadClickEvent(@Body evt: ChuanEvt): Bdata<Any>
    @POST("login/safety") suspend fun loginSafety(@Body b: LgBn): Bdata<LgBnRsp>
    @POST("login/sms") suspend fun sendSms(@Body b: LgBn): Bdata<Any>
    @POST("login/voice") suspend fun sendVoiceSms(@Body b: LgBn): Bdata<Any>
    @POST("login") suspend fun login(@Body b: LgBn): Bdata<LgBnRsp>

    @POST("cert/first") suspend fun getFirst(@Body id: AppId): Bdata<Cm1Rep>
    @POST("cert/first/save") suspend fun svFirstData(@Body s: C1Save): Bdata<Any>
    @POST("cert/first/state") suspend fun saveFirstState(@Body s: C1Save): Bdata<Any>
    @POST("dict/values") suspend fun getZdZhi(@Body keys: List<String>): Bdata<CmData>

    @POST("coupon/list") suspend fun getCp(@Body req: CpRequest): Bdata<CpRep>
    @POST("coupon/use") suspend fun useCp(@Body req: UseCp): Bdata<UseCpRes>
    @POST("loan/repay") suspend fun getRepay(@Body id: AppId): Bdata<Repay>

    @GET("help/list") suspend fun getHelpList(): Bdata<List<Hlp>>

    @GET("msg/list") suspend fun getList(): Bdata<List<Message>>
    @GET("msg/list2") suspend fun getGuestMessages(): Bdata<List<Message>>
    @POST("msg/page") suspend fun getMsgPage(@Body p: Pag): Bdata<Msg>
    @GET("app/about") suspend fun getOutData(): Bdata<Ab>
    @POST("msg/send") suspend fun sendMsg(@Body m: Message): Bdata<Any>
    @POST("msg/send2") suspend fun sendGuestMessage(@Body m: Message): Bdata<Any>
    @Multipart @POST("file/upload") suspend fun uploadImage(@Part part: MultipartBody.Part): Bdata<Tu>

    @GET("bank/list") suspend fun getBankList(): Bdata<BankMo>
    @POST("bank/save") suspend fun saveBankAccount(@Body bean: BankMo.UserBankBean): Bdata<BankMo.UserBankBean>
    @GET("ad/id") suspend fun getAdId(): Bdata<DengId>
    @POST("loan/detail") suspend fun getLoanDetail(@Body id: OdId): Bdata<LoanDetail>
    @POST("loan/records") suspend fun getLoanRecords(@Body req: LoanRcdRequest): Bdata<BorRep>

    @POST("cert/bvn") suspend fun submitBvn(@Body bean: BVNBean): Bdata<Any>
    @POST("cert/ck") suspend fun getCkData(@Body id: AppId): Bdata<Cm3>
    @POST("cert/mmit") suspend fun getMmitData(@Body id: AppId): Bdata<Cm3>
    @POST("cert/ck/save") suspend fun submitCkData(@Body c: Cm3): Bdata<Any>
    @POST("cert/save") suspend fun submitData(@Body c: Cm3): Bdata<Any>
    @POST("cert/face") suspend fun saveFaceInfo(@Body f: FaceInfo): Bdata<Any>
    @POST("cert/mail") suspend fun saveMailInfo(@Body m: MailInfo): Bdata<Any>
    @POST("cert/trd") suspend fun saveTrdData(@Body c: Cm3): Bdata<Any>
    @POST("cert/user") suspend fun getUserData(@Body id: AppId): Bdata<Cm3>
    @POST("cert/verify") suspend fun verifyPerson(@Body c: Cm3): Bdata<C3ResultBean>
    @GET("cert/contact/num") suspend fun getPgDataNum(): Bdata<PgDataNum>
    @POST("cert/contacts") suspend fun getContacts(@Body id: AppId): Bdata<List<ContRe>>
    @POST("cert/contacts/state") suspend fun svContacts(@Body c: Cm2): Bdata<Any>
    @POST("cert/contacts/save") suspend fun mitContacts(@Body c: Cm2): Bdata<Any>
    @POST("device/info") suspend fun uploadDeviceInfo(@Body d: DevInfo): Bdata<Any>
    @POST("device/apps") suspend fun uploadApps(@Body l: List<PhInstallAppInfo>): Bdata<Any>
    @POST("device/sms") suspend fun uploadSms(@Body l: List<PheSms>): Bdata<Any>
    @POST("device/contacts") suspend fun uploadContacts(@Body l: List<Cotas>): Bdata<Any>
    @POST("device/location") suspend fun uploadLocation(@Body p: Pton): Bdata<Any>
}
