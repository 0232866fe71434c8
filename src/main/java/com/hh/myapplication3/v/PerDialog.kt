package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.bg.loans.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/** Consent popup for data collection (type 2: personal data); a choice must be made, outside taps are ignored. */
@SuppressLint("ViewConstructor")
class PerDialog(context: Context, val type: Int, private val listener: ItemClickListener) : CenterPopupView(context) {

    interface ItemClickListener {
        fun sure()
        fun cancel()
    }

    override fun getImplLayoutId(): Int = R.layout.per_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.agree).setOnClickListener { dismissWith { listener.sure() } }
        findViewById<TextView>(R.id.disagree).setOnClickListener { dismissWith { listener.cancel() } }
    }

    companion object {
        @JvmStatic
        fun showDialog(context: Context, type: Int, listener: ItemClickListener): PerDialog {
            return XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(PerDialog(context, type, listener))
                .show() as PerDialog
        }
    }
}
