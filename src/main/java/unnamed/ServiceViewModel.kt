/*
 * Backs the customer service chat: it polls the user or guest message list, loads the Ab data,
 * sends user or guest messages and uploads an image. Each result goes into its own private event,
 * exposed read-only.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.hh.myapplication3.b.BViewModel
import com.hh.myapplication3.mb.Ab
import com.hh.myapplication3.mb.Message
import com.hh.myapplication3.mb.Tu
import java.io.InputStream

class ServiceViewModel : BViewModel() {
    private val repository = MessageRepository()
    private val userMsgs = MutableLiveEvent<List<Message>>()
    private val guestMsgs = MutableLiveEvent<List<Message>>()
    private val info = MutableLiveEvent<Ab>()
    private val userSent = MutableLiveEvent<Any>()
    private val guestSent = MutableLiveEvent<Any>()
    private val upload = MutableLiveEvent<Tu>()

    fun userMessages(): LiveData<List<Message>> = userMsgs
    fun guestMessages(): LiveData<List<Message>> = guestMsgs
    fun appInfo(): LiveData<Ab> = info
    fun userMessageSent(): LiveData<Any> = userSent
    fun guestMessageSent(): LiveData<Any> = guestSent
    fun uploadResult(): LiveData<Tu> = upload

    // Polled every 10 s, so no loading view.
    fun loadUserMessages() = launchRequest(false, userMsgs) { repository.getMessageList() }
    /**
     * The guest list and the Ab load also pass false first, like the user list; the sends and the
     * upload keep launchRequest's default first argument.
     */
    fun loadGuestMessages() = launchRequest(false, guestMsgs) { repository.getGuestMessages() }
    fun loadAppInfo() = launchRequest(false, info) { repository.getOutData() }
    /**
     * Results of user sends and guest sends arrive on separate events, so each screen observes
     * only its own.
     */
    fun sendUserMessage(message: Message) = launchRequest(liveData = userSent) { repository.sendMessage(message) }
    fun sendGuestMessage(message: Message) = launchRequest(liveData = guestSent) { repository.sendGuestMessage(message) }

    // The caller closes the stream on return, so it is read here first.
    fun uploadImage(stream: InputStream) {
        val bytes = stream.readBytes()
        // The whole stream is held in memory, and each run of this block wraps the same bytes in a
        // new stream.
        launchRequest(liveData = upload) { repository.uploadImage(bytes.inputStream()) }
    }
}
