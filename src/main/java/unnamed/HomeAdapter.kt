package unnamed

import android.content.Context
import android.widget.ImageView
import coil.ImageLoader
import coil.request.ImageRequest
import com.bg.loans.R
import com.hh.myapplication3.mb.BnerBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** Home banner pages: each page shows the banner's image. */
class HomeAdapter(private val context: Context) : BaseBannerAdapter<BnerBean>() {
    private val loader = ImageLoader.Builder(context).build()

    override fun getLayoutId(viewType: Int): Int = R.layout.adar_bner

    override fun bindData(holder: BaseViewHolder<BnerBean>, data: BnerBean, position: Int, pageSize: Int) {
        val iv = holder.findViewById<ImageView>(R.id.banner_image)
        loader.enqueue(ImageRequest.Builder(context).data(data.imgUrl).target(iv).build())
    }
}
