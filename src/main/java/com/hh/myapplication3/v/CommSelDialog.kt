package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import android.widget.NumberPicker
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.mb.CmItem
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import unnamed.ItemWheelAdapter

/** Bottom wheel picker over dictionary items; confirm reports the position and item shown. */
@SuppressLint("ViewConstructor")
class CommSelDialog(
    context: Context,
    private val items: List<CmItem>,
    private val onSelect: (Int, CmItem) -> Unit,
    private val current: String?
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.ly_com_dig

    override fun onCreate() {
        super.onCreate()
        val adapter = ItemWheelAdapter(items)
        val wheel = findViewById<NumberPicker>(R.id.commonWheel)
        if (adapter.getCount() > 0) {
            wheel.displayedValues = null
            wheel.minValue = 0
            wheel.maxValue = adapter.getCount() - 1
            wheel.displayedValues = Array(adapter.getCount()) { adapter.getItem(it).toString() }
            wheel.value = items.indexOfFirst { it.dictValueIn == current }.coerceAtLeast(0)
        }
        wheel.wrapSelectorWheel = false
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            dismissWith { if (items.isNotEmpty()) onSelect(wheel.value, items[wheel.value]) }
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, items: List<CmItem>?, onSelect: (Int, CmItem) -> Unit, current: String?): CommSelDialog {
            return XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .asCustom(CommSelDialog(context, items ?: emptyList(), onSelect, current))
                .show() as CommSelDialog
        }
    }
}
