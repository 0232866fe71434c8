package unnamed

import com.hh.myapplication3.b.BRepository
import com.hh.myapplication3.b.Bdata
import com.hh.myapplication3.mb.Ab
import com.hh.myapplication3.mb.Message
import com.hh.myapplication3.mb.Tu
import java.io.InputStream

class MessageRepository : BRepository() {


    suspend fun getMessageList(): Bdata<List<Message>> {
        val apiService = ServiceLocator.instance.get(ApiService::class.java)
        return executeRequest { apiService.getList() }
    }

    suspend fun getMessageList2(): Bdata<List<Message>> {
        val apiService = ServiceLocator.instance.get(ApiService::class.java)
        return executeRequest { apiService.getList2() }
    }

    suspend fun getOutData(): Bdata<Ab> {
        val apiService = ServiceLocator.instance.get(ApiService::class.java)
        return executeRequest { apiService.getOutData() }
    }

    suspend fun sendMessage(message: Message): Bdata<Any> {
        val apiService = ServiceLocator.instance.get(ApiService::class.java)
        return executeRequest { apiService.sendMsg(message) }
    }

    suspend fun sendMessage2(message: Message): Bdata<Any> {
        val apiService = ServiceLocator.instance.get(ApiService::class.java)
        return executeRequest { apiService.sendMsg2(message) }
    }

    suspend fun uploadImage(stream: InputStream): Bdata<Tu> {
        // The whole stream is read into memory before sending, so a large image costs its full
        // size in heap. The stream is not closed here, so the caller still owns it. The part
        // always goes out as field "file", file name "headdata", type image/jpg.
        val filePart = MultipartForm.Part.create(
            "file", "headdata",
            RequestPayload.create(ContentType.parse("image/jpg"), stream.readBytesFully())
        )
        val apiService = ServiceLocator.instance.get(ApiService::class.java)
        return executeRequest { apiService.upWen(filePart) }
    }

}
