/*
 * Lists the user's bank cards: initView builds the adapter with an empty-state view, attaches it
 * to bnkView and starts the load, and each non-null bankInfo value replaces the adapter's rows
 * with its userBankList.
 */
package com.hh.myapplication3.pages

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.BankMo
import unnamed.BankListAdapter
import unnamed.BankViewModel
import unnamed.observe

class BnklstPg :  BActivity<BankViewModel>(R.layout.ly_bnk){
    private lateinit var adapter: BankListAdapter<BankMo.UserBankBean>
    /**
     * Keeps the last non-null BankMo received from bankInfo.
     */
    private var bankInfo : BankMo? = null

    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }



    override fun initView(){
        initTitleAndBack("My Cards")
        adapter = BankListAdapter(null)
        // The ty_ara layout is inflated without a parent and shown by the adapter while its list
        // is empty.
        val inflate  = layoutInflater.inflate(R.layout.ty_ara, null)
        adapter.setEmptyView(inflate)
        findViewById<RecyclerView>(R.id.bnkView).adapter = adapter
        mViewModel.load()
    }
    override fun init() {
        observe(mViewModel.bankInfo) { mo ->
            if(mo == null) return@observe

           bankInfo = mo

            adapter.setList(mo.userBankList);

        }

    }
}
