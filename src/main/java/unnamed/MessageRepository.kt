/*
 * Turns the message endpoints of ApiService into suspend calls. They cover listing messages and
 * guest messages, a paged query by Pag, a fetch of Ab data, sending a Message normally or as a
 * guest, and uploading an image. Each method builds a new service through ServiceCreator and runs
 * its call inside the inherited executeRequest, returning the Bdata that comes back.
 */
package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.Ab
import com.hh.myapplication3.mb.Message
import com.hh.myapplication3.mb.Msg
import com.hh.myapplication3.mb.Pag
import com.hh.myapplication3.mb.Tu
import java.io.InputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class MessageRepository : BRepository() {


    suspend fun getMessageList(): Bdata<List<Message>> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getList() }
    }

    suspend fun getGuestMessages(): Bdata<List<Message>> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getGuestMessages() }
    }

    suspend fun getMsgPage(pag: Pag): Bdata<Msg> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getMsgPage(pag) }
    }

    suspend fun getOutData(): Bdata<Ab> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.getOutData() }
    }

    suspend fun sendMessage(message: Message): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.sendMsg(message) }
    }

    suspend fun sendGuestMessage(message: Message): Bdata<Any> {
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.sendGuestMessage(message) }
    }

    /**
     * The whole stream is read into a byte array before the request is built. It is sent as the
     * multipart field "file" with the file name "headdata" and media type image/jpg.
     */
    suspend fun uploadImage(stream: InputStream): Bdata<Tu> {
        val filePart = MultipartBody.Part.createFormData(
            "file", "headdata",
            stream.readBytes().toRequestBody("image/jpg".toMediaType())
        )
        val apiService = ServiceCreator.create(ApiService::class.java)
        return executeRequest { apiService.uploadImage(filePart) }
    }

}
