package com.hh.myapplication3.pages

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import com.bg.loans.R
import com.hh.myapplication3.mb.Cp
import com.hh.myapplication3.mb.UseCp
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.v.RepayCpDlg
import unnamed.tw

class CouponClickListener(private val page: RepayPg) : RepayCpDlg.ItemClickListener {

    @SuppressLint("SetTextI18n")
    override fun itemClick(cp: Cp?) {
        // The request is sent only from the lambda given with "Okay". A null cp sends a null
        // coupon id.
        val dialog = AlertDialog.Builder(page)
            .l("Tip")
            .g("After selecting this coupon, the amount of the coupon will be deducted from the current order, and it cannot be changed!")
            .j("Okay") { _, _ ->
                val useCp = UseCp(LCache.applyId, cp?.id)
                page.mViewModel.useCpCoupon(useCp)
            }
            .h("Cancel", null)
            .m()

        // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        dialog.e(-1).setTextColor(tw.c(page, R.color.thme_color))
        dialog.e(-2).setTextColor(tw.c(page, R.color.thme_color))
    }
}
