/*
 * Asks the user to confirm a coupon picked in the repayment coupon dialog. Only after "Okay" does
 * it build a UseCp from the cached apply id and the coupon id and pass it to the repayment page's
 * view model, whose result observer then updates that page.
 */
package com.hh.myapplication3.pages

import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.bg.loans.R
import com.hh.myapplication3.mb.Cp
import com.hh.myapplication3.mb.UseCp
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.v.RepayCpDlg

class CouponClickListener(private val page: RepayPg) : RepayCpDlg.ItemClickListener {

    @SuppressLint("SetTextI18n")
    override fun itemClick(cp: Cp) {
        // The request is sent only from the lambda given with "Okay".
        val dialog = AlertDialog.Builder(page)
            .setTitle("Tip")
            .setMessage("After selecting this coupon, the amount of the coupon will be deducted from the current order, and it cannot be changed!")
            .setPositiveButton("Okay") { _, _ ->
                val useCp = UseCp(LCache.applyId, cp.id)
                page.mViewModel.useCpCoupon(useCp)
            }
            .setNegativeButton("Cancel", null)
            .show()

        // getButton returns the buttons only after show() has created the dialog, so the colors
        // are set here rather than on the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(page, R.color.thme_color))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(page, R.color.thme_color))
    }
}
