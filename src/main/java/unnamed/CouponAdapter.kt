/*
 * Binds coupon items into list rows for a BaseQuickAdapter with load-more support. A single flag
 * for the whole adapter sets how every row looks: a pink "Use it now" button with white text, or a
 * gray "Expired" button with a gray top and black text. setEnabled only changes the flag, so rows
 * already bound keep their old look until they are bound again. Tapping a row's top layout passes
 * that row's Cp to the listener given at construction.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.Cp
import com.hh.myapplication3.t.CmTols
import com.hh.myapplication3.t.appContext
import com.noober.background.drawable.DrawableCreator

class CouponAdapter(
    layoutResId: Int,
    data: MutableList<Cp>,
    private val itemListener: OnItemClickListener

) : BaseQuickAdapter<Cp, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    private var enabled = true  // 默认为可用状态

    fun setEnabled(newEnabled: Boolean) {
        this.enabled = newEnabled
    }

    interface OnItemClickListener {
        fun onItemClick(item: Cp)
    }


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Cp) {

        // Each bind builds a new button drawable. Both branches turn a 30dp corner radius into
        // pixels with CmTols.dip2px.
        if (enabled) {
            // 当为可用状态时的背景和文字颜色
            holder.getView<LinearLayout>(R.id.tLy).setBackgroundResource(R.drawable.cp_top)
            holder.getView<TextView>(R.id.tleTxt).setTextColor(Color.WHITE)
            holder.getView<TextView>(R.id.amountValueText).setTextColor(Color.WHITE)

            holder.setText(R.id.userText, "Use it now")
            holder.getView<TextView>(R.id.userText).background = DrawableCreator.Builder()
                .setCornersRadius(CmTols.dip2px(30f))
                .setSolidColor(Color.parseColor("#E2479B"))
                .build()
        } else {
            // 当不可用状态时的背景和文字颜色
            holder.getView<LinearLayout>(R.id.tLy).setBackgroundResource(R.drawable.cp_top_gray)
            holder.getView<TextView>(R.id.tleTxt).setTextColor(Color.BLACK)
            holder.getView<TextView>(R.id.amountValueText).setTextColor(Color.BLACK)

            holder.setText(R.id.userText, "Expired")
            holder.getView<TextView>(R.id.userText).background = DrawableCreator.Builder()
                .setCornersRadius(CmTols.dip2px(30f))
                .setSolidColor(Color.parseColor("#E0E0E0"))
                .build()
        }


        // These run after the branch, so the amount and dates are written whatever the enabled
        // state is.
        holder.getView<TextView>(R.id.amountValueText)
            .setText(appContext.getString(R.string.unit) + com.hh.myapplication3.t.toFormat(item.amount))
        holder.getView<TextView>(R.id.dateText)
            .setText("Valid time: " + item.startTimeString + " - " + item.endTimeString)


        // Each bind sets a new listener that captures this item, so a recycled view reports the
        // item it was last bound to.
        holder.getView<LinearLayout>(R.id.topLayout).setOnClickListener {
            itemListener.onItemClick(item)
        }



    }
}
