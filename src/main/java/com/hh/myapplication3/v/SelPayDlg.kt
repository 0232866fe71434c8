/*
 * Bottom popup for choosing a payment account from a BankMo. initAdapter fills a UserBankAdapter
 * with userBankList. Tapping a row marks that row selected and stores it in selectedAccount, and a
 * child-view click opens EtBnkAccPg for that account. The selectBank card opens SelNkDlg with
 * bankList, and picking a bank there opens EtBnkAccPg for the new bank. Confirm posts
 * selectedAccount on the default EventBus after the popup dismisses, and does nothing while no
 * account has been tapped.
 */
package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.pages.EtBnkAccPg
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.t.Dclick
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import org.greenrobot.eventbus.EventBus
import unnamed.ScreenUtil
import unnamed.UserBankAdapter

@SuppressLint("ViewConstructor")
class SelPayDlg(context: Context, bankMo: BankMo) : BottomPopupView(context) {
    private val bean: BankMo
    /**
     * Null until a row is tapped; confirm ignores taps while it is null.
     */
    private var selectedAccount: BankMo.UserBankBean? = null

    init {
        bean = bankMo
    }

    private fun initAdapter() {
        val ap = UserBankAdapter(null)
        findViewById<RecyclerView>(R.id.selectRecyclerView).adapter = ap
        ap.setNewData(bean.userBankList?.toMutableList())
        findViewById<CardView>(R.id.selectBank).setOnClickListener {
            // Taps are ignored while Dclick.isFastDoubleClick is true, and the bank picker opens
            // only when bankList is non-null.
            if (!Dclick.isFastDoubleClick) {
                bean.bankList?.let {
                    SelNkDlg.start(context, it, object : SelNkDlg.OnSelectListener {
                        // This parameter bean is the picked BankBean2 and shadows the field of the
                        // same name.
                        override fun onSelect(bean: BankMo.BankBean2) {
                            EtBnkAccPg.start(context, bean, null)

                        }

                    })
                }

            }
        }
        ap.setOnItemChildClickListener { _, _, position ->
            val account = ap.getItem(position)
            // A child-view click passes null for the bank and the existing account instead.
            EtBnkAccPg.start(context, null, account)
        }
        // Mark only the tapped account as selected
        ap.setOnItemClickListener { adapter, view, position ->
            val list = ap.data
            // index runs alongside forEach, so only the row at position ends up true. For example,
            // position 2 of four rows clears rows 0, 1 and 3.
            var index = 0
            list.forEach {
                it.select = false
                if (position == index) {
                    it.select = true
                    selectedAccount = it
                }
                index += 1
            }
            ap.setList(list)
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            if (!Dclick.isFastDoubleClick) {
                selectedAccount?.let {
                    dismissWith {
                        // The account object itself is the event, posted after the popup has
                        // dismissed.
                        EventBus.getDefault().post(it)
                    }
                }
            }
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }

        // Runs after super.onCreate so that findViewById can find the layout's views.
        initAdapter()

    }


    private fun getViewHeight(): Int {
        // Uses integer math, multiplying first; for example, 1800 * 2 / 3 gives 1200.
        return ScreenUtil.visibleHeight(context) * 2 / 3
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_payment_method
    }

    override fun getPopupHeight(): Int {
        return getViewHeight()
    }

    companion object {

        @JvmStatic
        fun start(context: Context, bean: BankMo): SelPayDlg {
            return XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .asCustom(SelPayDlg(context, bean))
                .show() as SelPayDlg
        }

    }
}
