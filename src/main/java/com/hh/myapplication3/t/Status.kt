package com.hh.myapplication3.t

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.mb.AlyInfo

object Status {

    /**
     * Updates the status card views according to the application state of [bean].
     */
    @SuppressLint("SetTextI18n")
    fun showStatus(bean: AlyInfo, view: View) {

        // Every view touched by any branch is reset here first, because the same card is redrawn
        // on each state change. Without this, a red status, a disabled button or a visible reason
        // from the previous state would carry over.
        view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.statusLayout).visibility =
            View.VISIBLE
        view.findViewById<TextView>(R.id.maxLoanText).text = "Maximum Amount"
        // White is the default text colour. States "2", "5" and "9" turn statusContent red, so it
        // has to be set back here.
        view.findViewById<TextView>(R.id.amount).setTextColor(0xffffffff.toInt())
        view.findViewById<TextView>(R.id.unit).setTextColor(0xffffffff.toInt())
        view.findViewById<TextView>(R.id.statusContent).setTextColor(0xffffffff.toInt())
        view.findViewById<TextView>(R.id.borrow).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.borrow)
            .setBackgroundColor(Color.parseColor("#FEC306"))
        view.findViewById<TextView>(R.id.borrow).setTextColor(0xffffffff.toInt())
        view.findViewById<TextView>(R.id.borrow).textSize = 14f
        view.findViewById<TextView>(R.id.borrow).isEnabled = true

        // The due date and return reason stay hidden unless a branch shows them again, so only
        // states "3", "5" and "6" can display them.
        view.findViewById<TextView>(R.id.repaymentDate).visibility = View.GONE
        view.findViewById<TextView>(R.id.repaymentDate).setTextColor(0xffffffff.toInt())
        view.findViewById<TextView>(R.id.retutntext).visibility = View.GONE
        // applyState is matched as a string. A value with no branch (for example "11") keeps the
        // defaults above, and the amount and status texts keep whatever they showed before.
        when (bean.applyState) {
            "0" -> {
                // State "0" has no status to show, so the whole status row is hidden and only the
                // amount and button remain.
                view.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.statusLayout).visibility = View.GONE
                view.findViewById<TextView>(R.id.borrow).text = "APPLY NOW"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
            }

            "1" -> {
                view.findViewById<TextView>(R.id.borrow).visibility = View.GONE
                view.findViewById<TextView>(R.id.statusText).text = "AUDIT STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "PROCESSING"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
            }

            "2" -> {
                view.findViewById<TextView>(R.id.statusText).text = "AUDIT STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "FAILED"
                view.findViewById<TextView>(R.id.statusContent).setTextColor(0xffff0000.toInt())
                // In states "2" and "9" the button becomes a disabled label with a transparent
                // background, showing the reapply time instead of an action.
                view.findViewById<TextView>(R.id.borrow).text =
                    "You can reapply after\n" + bean.toapplyTimeString
                view.findViewById<TextView>(R.id.borrow).setBackgroundColor(Color.parseColor("#00000000"))
                view.findViewById<TextView>(R.id.borrow).setTextColor(0xffffffff.toInt())
                view.findViewById<TextView>(R.id.borrow).textSize = 14f
                view.findViewById<TextView>(R.id.borrow).isEnabled = false
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
            }

            "3" -> {
                view.findViewById<TextView>(R.id.statusText).text = "AUDIT STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "RETURNED"
                view.findViewById<TextView>(R.id.borrow).text = "Update information"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
                // The reason appears only when returnReason is non-null. Otherwise it stays hidden
                // from the reset above.
                if (bean.returnReason != null) {
                    view.findViewById<TextView>(R.id.retutntext).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.retutntext).text = bean.returnReason
                }
            }

            "4" -> {
                view.findViewById<TextView>(R.id.statusText).text = "AUDIT STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "APPROVED"
                view.findViewById<TextView>(R.id.borrow).text = "BORROW NOW"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
            }

            "5" -> {
                view.findViewById<TextView>(R.id.statusText).text = "LOAN STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "FAILED"
                view.findViewById<TextView>(R.id.statusContent).setTextColor(0xffff0000.toInt())
                view.findViewById<TextView>(R.id.borrow).text = "Edit bank account"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
                if (bean.returnReason != null) {
                    view.findViewById<TextView>(R.id.retutntext).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.retutntext).text = bean.returnReason
                }
            }

            "6" -> {
                // With no distanceDay, the method returns after the reset and skips every
                // state-"6" text, so the amount and status keep their previous values.
                if (bean.distanceDay == null) return
                    bean.distanceDay!!.toInt().let {
                    view.findViewById<TextView>(R.id.borrow).text = "PAYBACK NOW"
                    view.findViewById<TextView>(R.id.maxLoanText).text = "Repayment Amount"
                    view.findViewById<TextView>(R.id.statusText).text = "LOAN STATUS:"
                    // A due loan shows yghkAmount. The other states show amountEnd or
                    // selectAmount.
                    view.findViewById<TextView>(R.id.amount).text = toFormat(bean.yghkAmount)
                    view.findViewById<TextView>(R.id.repaymentDate).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.repaymentDate).text =
                        "Due Date:" + bean.repaymentTimeString
                    // Zero counts as not due. Only a negative day count, such as -1, is overdue
                    // and turns the button red.
                    if (it >= 0) {
                        view.findViewById<TextView>(R.id.statusContent).text = "NOT DUE"
                    } else {
                        view.findViewById<TextView>(R.id.statusContent).text = "OVERDUE"
                        view.findViewById<TextView>(R.id.amount).setTextColor(0xffffffff.toInt())
                        view.findViewById<TextView>(R.id.unit).setTextColor(0xffffffff.toInt())
                        view.findViewById<TextView>(R.id.repaymentDate)
                            .setTextColor(0xffffffff.toInt())
                        view.findViewById<TextView>(R.id.borrow)
                            .setBackgroundColor(Color.parseColor("#FF391E"))
                    }
                }
            }

            "7" -> {
                view.findViewById<TextView>(R.id.statusText).text = "REPAYMENT STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "SUCCESS"
                view.findViewById<TextView>(R.id.borrow).text = "BORROW NOW"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
            }

            "8" -> {
                // States "8" and "10" are handled identically: no button, with the chosen
                // selectAmount labelled as the loan amount.
                view.findViewById<TextView>(R.id.borrow).visibility = View.GONE
                view.findViewById<TextView>(R.id.maxLoanText).text = "Loan Amount"
                view.findViewById<TextView>(R.id.statusText).text = "LOAN STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "PROCESSING"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.selectAmount)
            }

            "9" -> {
                view.findViewById<TextView>(R.id.statusText).text = "LOAN STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "FAILED"
                view.findViewById<TextView>(R.id.statusContent).setTextColor(0xffff0000.toInt())
                view.findViewById<TextView>(R.id.borrow).text =
                    "You can reapply after\n" + bean.toapplyTimeString
                view.findViewById<TextView>(R.id.borrow).setBackgroundColor(Color.parseColor("#00000000"))
                view.findViewById<TextView>(R.id.borrow).setTextColor(0xffffffff.toInt())
                view.findViewById<TextView>(R.id.borrow).textSize = 14f
                view.findViewById<TextView>(R.id.borrow).isEnabled = false
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
            }

            "10" -> {
                view.findViewById<TextView>(R.id.borrow).visibility = View.GONE
                view.findViewById<TextView>(R.id.maxLoanText).text = "Loan Amount"
                view.findViewById<TextView>(R.id.statusText).text = "LOAN STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "PROCESSING"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.selectAmount)
            }

            "12" -> {
                view.findViewById<TextView>(R.id.maxLoanText).text = "Loan Amount"
                view.findViewById<TextView>(R.id.statusText).text = "AUDIT STATUS:"
                view.findViewById<TextView>(R.id.statusContent).text = "REPAID"
                view.findViewById<TextView>(R.id.borrow).text = "BORROW NOW"
                view.findViewById<TextView>(R.id.amount).text = toFormat(bean.amountEnd)
            }
        }
    }

}
