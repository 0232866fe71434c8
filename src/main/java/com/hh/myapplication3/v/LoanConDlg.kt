package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.bg.loans.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/** Asks before the loan is submitted; confirm closes the dialog and calls the listener. */
@SuppressLint("ViewConstructor")
class LoanConDlg(context: Context, private val listener: OnListener) : CenterPopupView(context) {

    interface OnListener {
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int = R.layout.ly_lo_con

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
    }

    companion object {
        @JvmStatic
        fun showDialog(context: Context, listener: OnListener): LoanConDlg =
            XPopup.Builder(context).asCustom(LoanConDlg(context, listener)).show() as LoanConDlg
    }
}
