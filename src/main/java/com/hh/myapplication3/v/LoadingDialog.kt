package com.hh.myapplication3.v

import android.app.Dialog
import android.content.Context
import com.bg.loans.R

/** Loading dialog (a spinner in the LoadingDialog style). */
class LoadingDialog(context: Context, cancelable: Boolean) : Dialog(context, R.style.LoadingDialog) {
    init {
        setContentView(R.layout.ly_load)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    fun showDialog() {
        if (!isShowing) show()
    }
}
