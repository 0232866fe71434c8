/*
 * Binds chat messages into rows that hold four views, showing exactly one of them per message and
 * loading image messages asynchronously with Coil.
 */
package unnamed

import android.widget.ImageView
import coil.ImageLoader
import coil.request.ImageRequest
import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.Message

/** Chat rows: backType "1" is the service (left), else the user (right); messageType "1" is an image path, else text. */
class MessageAdapter(data: MutableList<Message>?) :
    BaseQuickAdapter<Message, BaseViewHolder>(R.layout.adar_mage, data) {
    private val loader by kotlin.lazy { ImageLoader.Builder(context).build() }

    override fun convert(holder: BaseViewHolder, item: Message) {
        val left = item.backType == "1"
        val img = item.messageType == "1"
        // Each view is visible in only one case: left text for service text, left image for a
        // service image, right text for user text, right image for a user image. For example,
        // backType "1" with messageType "0" leaves only ltext visible.
        holder.setGone(R.id.ltext, !left || img).setGone(R.id.lImage, !left || !img)
            .setGone(R.id.rtext, left || img).setGone(R.id.rImage, left || !img)
        if (img) {
            val iv = holder.getView<ImageView>(if (left) R.id.lImage else R.id.rImage)
            loader.enqueue(ImageRequest.Builder(context).data(item.content).target(iv).build())
        } else {
            holder.setText(if (left) R.id.ltext else R.id.rtext, item.content)
        }
    }
}
