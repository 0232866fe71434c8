/*
 * Screen for entering a bank account number against either a bank the user picked or an existing
 * bank entry being edited. The two beans arrive as intent extras. On confirm, a UserBankBean is
 * built from whichever bean is present plus the typed number and sent to the view model. The
 * observer set up in init then handles the result: a duplicate marker shows a toast, and any other
 * bean is posted on EventBus before the screen closes.
 */
package com.hh.myapplication3.pages

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.BankMo
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.toast
import unnamed.BankLoanViewModel
import org.greenrobot.eventbus.EventBus
import unnamed.observe

class EtBnkAccPg : BActivity<BankLoanViewModel>(R.layout.activity_edit_bank_account) {
    companion object {
        /**
         * Either bean may be null; init reads them back under these same extra keys.
         */
        fun start(context: Context, selectBankBean: BankMo.BankBean2?, editBankBean:  BankMo.UserBankBean?) {
            context.startActivity(
                Intent(context, EtBnkAccPg::class.java).putExtra("selectBankBean", selectBankBean)
                    .putExtra("editBankBean", editBankBean)
            )
        }
    }
    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }
    override fun init() {
        // Null results are ignored; the screen only closes after a non-duplicate bean comes back.
        observe(mViewModel.userBankData) { data ->
            data?.let {
                // "-99" marks a payment method that already exists
                if (it.id == "-99"){
                    toast("Please do not repeatedly add the same payment method！")
                    return@let
                }
                EventBus.getDefault().post(it)
                finish()
            }
        }
        var selectBankBean: BankMo.BankBean2? = null
        val bank2 =  intent.getSerializableExtra("selectBankBean")
        bank2?.let {
            val b = it as BankMo.BankBean2
            selectBankBean =b
            findViewById<TextView>(R.id.bankName).text = b.bankName
        }

        var editBankBean: BankMo.UserBankBean? = null

        val bank =  intent.getSerializableExtra("editBankBean")

        // When both extras are present, the edited bean's name overwrites the label set from the
        // selected bank.
        bank?.let {
            val b = it as BankMo.UserBankBean
            editBankBean =b
            findViewById<TextView>(R.id.bankName).text = b.bankName
            findViewById<EditText>(R.id.bankAccount).setText(b.bankNo)
        }

        findViewById<Button>(R.id.confirm).setOnClickListener{
            // Drops rapid repeat taps so one press does not submit twice.
            if (Dclick.isFastDoubleClick){
                return@setOnClickListener
            }
            val editText = findViewById<EditText>(R.id.bankAccount)
            // The 10-character check runs on the raw text, so spaces count toward it. They are
            // stripped only when bankNo is set below; "12345 6789" passes and submits nine digits.
            if (editText.text.isNullOrBlank() ||editText.text.length != 10 ){
                toast("Please enter a correct bank account")
                return@setOnClickListener
            }
            val bean =  BankMo.UserBankBean()


            // The edited bean takes precedence and keeps its id. A newly selected bank leaves id
            // unset. With neither bean, only bankType and bankNo are filled.
            editBankBean?.let {
                bean.id =it.id
                bean.bankId =it.bankId
                bean.bankName =it.bankName
                bean.bankCode =it.bankCode
                bean.bankTitile =it.bankTitile
            }?:run{
                selectBankBean?.let {
                    // dictCode becomes bankId, and the bank name doubles as bankTitile.
                    bean.bankId =it.dictCode.toString()
                    bean.bankName =it.bankName
                    bean.bankCode =it.bankCode.toString()
                    bean.bankTitile =it.bankName
                }
            }

            bean.bankType ="1"
            bean.bankNo =editText.text.toString().replace(" ","")

            mViewModel.submitBankAccount(bean)
        }

    }

    override fun initView() {
        initTitleAndBack("Bank Accounts")
    }

}
