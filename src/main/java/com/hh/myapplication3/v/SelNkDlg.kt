/*
 * Bottom popup that lists BankMo.BankBean2 entries so the user can pick one. start builds it
 * through XPopup, which lets a touch outside dismiss it, and shows it. onCreate binds a
 * BankListAdapter over ListUtil.copyOf(list). Tapping a row dismisses the popup and passes that
 * row's item to listener, while cancel only dismisses. The height is fixed at 40 percent of
 * displayHeight.
 */
package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.hh.myapplication3.mb.BankMo
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import unnamed.BankListAdapter
import unnamed.ListUtil
import unnamed.ScreenUtil

@SuppressLint("ViewConstructor")
class SelNkDlg(
    context: Context,
    list: List<BankMo.BankBean2>,
    listener: OnSelectListener
) : BottomPopupView(context) {

    interface OnSelectListener {
        fun onSelect(bean: BankMo.BankBean2)
    }

    val list: List<BankMo.BankBean2>

    private val listener: OnSelectListener

    init {
        this.list = list
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val bankAdapter =  BankListAdapter(ListUtil.copyOf(list))
        bankAdapter.setOnItemClickListener { adapter, view, position ->
            dismissWith {
                // The item is read from the adapter rather than from list, and the report is
                // handed to dismissWith so that the listener runs once the popup has been
                // dismissed.
                listener.onSelect(bankAdapter.getItem(position))
            }
        }
        recyclerView.adapter = bankAdapter
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun getViewHeight(): Int {
        return (ScreenUtil.displayHeight(context) * .4f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dlg_bm_sl
    }

    /**
     * Returns 40 percent of displayHeight, truncated; for example, 2000 gives 800.
     */
    override fun getPopupHeight(): Int {
        return getViewHeight()
    }

    companion object {

        @JvmStatic
        fun start(context: Context, list: List<BankMo.BankBean2>, listener: OnSelectListener): SelNkDlg {
            return XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .asCustom(SelNkDlg(context, list, listener))
                .show() as SelNkDlg
        }
    }
}
