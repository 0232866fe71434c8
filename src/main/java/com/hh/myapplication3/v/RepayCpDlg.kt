/*
 * Bottom popup that lists the given Cp entries and reports one to itemClick. Tapping a row only
 * records it in selectedCoupon. The confirm button dismisses the popup and reports the recorded
 * entry, or else the first entry of data. Nothing is reported when data is null or empty.
 */
package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.hh.myapplication3.mb.Cp
import com.lxj.xpopup.core.BottomPopupView
import unnamed.CpListAdapter
import unnamed.ScreenUtil

class RepayCpDlg(context: Context, var data: MutableList<Cp>?, var itemClick: ItemClickListener) :
    BottomPopupView(context) {


    interface ItemClickListener {
        fun itemClick(cp: Cp)
    }
    /**
     * Stays null until a row is tapped, and each later tap replaces it.
     */
    var selectedCoupon: Cp? = null
    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val contentRecyclerView = findViewById<RecyclerView>(R.id.contentRecyclerView)
        contentRecyclerView.layoutManager = LinearLayoutManager(context)
        val cpListAdapter = CpListAdapter(R.layout.ly_cp_sel, data, object : unnamed.ItemClickListener{
            override fun onItemClick(cp: Cp) {
                selectedCoupon = cp

            }


        })
        contentRecyclerView.adapter = cpListAdapter
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        // Confirm with the chosen coupon, or fall back to the first one in the list
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            // The Elvis branch runs only when selectedCoupon is null, because the let block
            // returns itemClick's Unit result, which is never null.
            selectedCoupon?.let { it1 -> itemClick.itemClick(it1) } ?: data?.let {list->
                if(list.size>0)
            itemClick.itemClick(list.get(0))
            }
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.ly_cp_sel_dlg
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 55 percent of displayHeight, truncated by toInt; for example, 2000
        // gives 1100.
        return (ScreenUtil.displayHeight(context) * .55f).toInt()
    }


}
