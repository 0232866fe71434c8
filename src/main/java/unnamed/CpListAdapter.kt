/*
 * Binds each Cp item into a list row with white title and amount text, a validity range and a
 * formatted amount, and keeps a single selected row. Tapping a row's top layout reports the item
 * to the ItemClickListener, stores the item's position as selected and redraws the whole list.
 * After the redraw, only the row at that position shows its select image.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bg.loans.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hh.myapplication3.mb.Cp
import com.hh.myapplication3.t.appContext
import com.hh.myapplication3.t.toFormat

class CpListAdapter(
    layoutResId: Int,
    data: MutableList<Cp>?,
    itemListener: ItemClickListener
) :
    BaseQuickAdapter<Cp, BaseViewHolder>(
        layoutResId,
        data
    ), LoadMoreModule {
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private var selectedPosition: Int =
        0

    private var itemListener: ItemClickListener

    init {
        this.itemListener =
            itemListener

    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: Cp) {
        holder.getView<LinearLayout>(R.id.tLy)
            .setBackgroundResource(
                R.drawable.cp_top
            )
        holder.getView<TextView>(R.id.tleTxt)
            .setTextColor(
                Color.WHITE
            )
        holder.getView<TextView>(R.id.amountValueText)
            .setTextColor(
                Color.WHITE
            )
        holder.getView<TextView>(R.id.dateText)
            .setText("Valid time: " + item.startTimeString + " - " + item.endTimeString)
        holder.getView<TextView>(R.id.amountValueText)
            .setText(
                appContext.getString(
                    R.string.unit
                ) + toFormat(item.amount)
            )
        holder.getView<LinearLayout>(R.id.topLayout)
            .setOnClickListener { it: View? ->
                itemListener.onItemClick(
                    item
                )
                selectedPosition =
                    this.getItemPosition(item)
                // Redrawing every row is what hides the select image on the row that was selected
                // before.
                notifyDataSetChanged()
            }
        // Both branches set the visibility, so a recycled view never keeps the image from an
        // earlier item.
        if (selectedPosition == this.getItemPosition(item)
        ) {
            holder.getView<ImageView>(R.id.selectImage)
                .setVisibility(View.VISIBLE)

        } else {
            holder.getView<ImageView>(R.id.selectImage)
                .setVisibility(View.INVISIBLE)
        }

    }

}
