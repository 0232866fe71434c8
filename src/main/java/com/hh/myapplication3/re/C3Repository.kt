package com.hh.myapplication3.re

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.AppId
import com.hh.myapplication3.mb.BVNBean
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.mb.C3ResultBean
import com.hh.myapplication3.mb.ChuanEvt
import com.hh.myapplication3.mb.Cm3
import com.hh.myapplication3.mb.CmData
import com.hh.myapplication3.mb.FaceInfo
import com.hh.myapplication3.mb.MailInfo
import com.hh.myapplication3.mb.Tu
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import unnamed.ApiService
import unnamed.ServiceCreator
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.File
import java.io.InputStream

/**
 * Every method builds the service afresh and passes the call to executeRequest from BRepository,
 * which produces the Bdata result.
 */
class C3Repository : BRepository() {

    suspend fun submitBvn(bean: BVNBean): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.submitBvn(bean) }
    }

    suspend fun getCkData(appId: AppId): Bdata<Cm3> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getCkData(appId) }
    }

    suspend fun getMmitData(appId: AppId): Bdata<Cm3> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getMmitData(appId) }
    }

    suspend fun getZdZhi(list: List<String>): Bdata<CmData> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getZdZhi(list) }
    }

    suspend fun getBankList(): Bdata<BankMo> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getBankList() }
    }

    suspend fun submitCkData(param: Cm3): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.submitCkData(param) }
    }

    suspend fun submitData(param: Cm3): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.submitData(param) }
    }

    suspend fun saveFaceInfo(param: FaceInfo): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.saveFaceInfo(param) }
    }

    suspend fun saveMailInfo(param: MailInfo): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.saveMailInfo(param) }
    }

    suspend fun saveTrdData(mode: Cm3): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.saveTrdData(mode) }
    }

    suspend fun uploadImageStream(inputStream: InputStream): Bdata<Tu> {
        // Reads the whole image into memory before upload; readBytes leaves the stream open, so
        // the caller still has to close it.
        val imgSizeData: ByteArray = inputStream.readBytes()
        val imgBody: RequestBody = imgSizeData.toRequestBody("image/jpg".toMediaType())
        // 标签 就是参数名称
        val part: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", "headdata", imgBody)
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.uploadImage(part) }

    }

    suspend fun uploadImageFile(filePath: String): Bdata<Tu> {
        val file = File(filePath)
        // The file is only read when the request body is written, so a missing or unreadable path
        // fails during the call, not here.
        val requestBody =  file.asRequestBody("image/jpg".toMediaType())
        // Unlike the stream overload, the file's own name is sent as the upload name.
        val part =  MultipartBody.Part.createFormData("file", file.name, requestBody)
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.uploadImage(part) }
    }

    /**
     * The third ChuanEvt field is always sent empty; only page and event vary.
     */
    suspend fun uploadClickEvent(page: Int, event: Int): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.uploadClickEvent(ChuanEvt(
            page,
            event,
            ""
        ) ) }
    }

    suspend fun getUserData(userId: AppId): Bdata<Cm3> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getUserData(userId) }
    }

    suspend fun verifyPerson(param: Cm3): Bdata<C3ResultBean> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.verifyPerson(param) }
    }
}
