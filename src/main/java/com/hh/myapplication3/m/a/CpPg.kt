/*
 * Shows the user's coupons in two tabs, loading 10 per page from the view model: the unusedLayout
 * tab requests type y and the expiredLayout tab type g. Tab taps and the adapter's load-more
 * callback build CpRequest objects from the shared pageNum and showUnused. The single coupons
 * observer uses the same fields to decide whether a response replaces the list or is appended.
 * Each response also stores isThere, which decides what tapping a coupon does.
 */
package com.hh.myapplication3.pages

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hh.myapplication3.App
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.Cp
import com.hh.myapplication3.mb.CpRequest
import com.hh.myapplication3.t.toast
import unnamed.CouponAdapter
import unnamed.CouponViewModel
import unnamed.observe

class CpPg : BActivity<CouponViewModel>(R.layout.ly_cp){
    private lateinit var couponAdapter: CouponAdapter
    /**
     * Read while the activity is constructed, through App.instance rather than this activity as
     * the context.
     */
    private val tabColor = ContextCompat.getColor(App.instance, R.color.tab_title_bg);
    private var showUnused =  true
    /**
     * A 1-based page counter: tab taps reset it to 1, and loadNextPage increments it before each
     * request.
     */
    private var pageNum = 1
    /**
     * Holds the last isThere value from a response, -1 until the first arrives; onItemClick
     * branches on it.
     */
    private var there = -1
    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }




    override fun initView() {
        initTitleAndBack("My Coupons")
        setupList()
        findViewById<LinearLayout>(R.id.unusedLayout).setOnClickListener{ v ->
            findViewById<LinearLayout>(R.id.unusedLayout).setBackgroundColor(Color.WHITE)
            findViewById<LinearLayout>(R.id.expiredLayout).setBackgroundColor(tabColor)
            findViewById<View>(R.id.lineView1).visibility = View.VISIBLE;
            findViewById<View>(R.id.lineView2).visibility = View.INVISIBLE
            showUnused = true
            // Resetting to 1 makes the next response replace the list instead of appending to the
            // other tab's rows.
            pageNum = 1
            val re = CpRequest()
            re.pageNum = pageNum
            re.pageSize = 10
            re.type = "y"
            mViewModel.loadCoupons(re)
        };
        findViewById<LinearLayout>(R.id.expiredLayout).setOnClickListener{ v ->
            findViewById<View>(R.id.lineView1).visibility = View.INVISIBLE;
            findViewById<View>(R.id.lineView2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.expiredLayout).setBackgroundColor(Color.WHITE)
            findViewById<LinearLayout>(R.id.unusedLayout).setBackgroundColor(tabColor)
            showUnused = false
            pageNum=1
            val re = CpRequest()
            re.pageNum = pageNum
            re.pageSize = 10
            re.type = "g"
            mViewModel.loadCoupons(re)
        }
    }
    private fun setupList() {
        setCouponAdapter(CouponAdapter(R.layout.ly_cop,mutableListOf(), object : CouponAdapter.OnItemClickListener{
            override fun onItemClick(cp: Cp) {
                   // A value of 0 or 77 opens RepayPg, 99 shows a toast and 88 shows an alert; -1
                   // and any other value leave the tap without effect.
                   if(there == 0 || there == 77){
                       startActivity(RepayPg::class.java,true)
                   } else if(there == 99){
                        toast("Interest coupon is not available for the current loan")
                   } else if(there == 88){
                       androidx.appcompat.app.AlertDialog.Builder(this@CpPg)
                           .setCancelable(false)
                           .setMessage("We haven‘t found any bills that can be repaid. \r\nLet’s go to borrow first~")
                           .setPositiveButton("Got it") { dialog, which -> ignoreDialog(dialog, which) }
                           .show()
                   }
            }

            // 忽略对话框的点击
            private fun ignoreDialog(dialog: DialogInterface, which: Int) {

            }

        }))
        findViewById<RecyclerView>(R.id.cpRecyclerView ).adapter = couponAdapter
        val inflate  = layoutInflater.inflate(R.layout.ty_ara, null)
        couponAdapter.setEmptyView(inflate)
        // Load-more scrolling calls loadNextPage, which asks for the next page of whichever tab is
        // showing.
        couponAdapter.loadMoreModule.isEnableLoadMore = true
        couponAdapter.loadMoreModule.setOnLoadMoreListener { loadNextPage()  }
    }
    private fun loadNextPage(){
        // Incremented before the request, so from page 1 a scroll asks for page 2 and its response
        // is appended.
        pageNum++
        if(showUnused){
            val re = CpRequest()
            re.pageNum = pageNum
            re.pageSize = 10
            re.type = "y"
            mViewModel.loadCoupons(re)
        } else {
            val re = CpRequest()
            re.pageNum = pageNum
            re.pageSize = 10
            re.type = "g"
            mViewModel.loadCoupons(re)
        }
    }
    override fun init() {
        val request = CpRequest()
        request.pageNum = pageNum
        request.pageSize = 10
        request.type = "y"
        mViewModel.loadCoupons(request)
        observe(mViewModel.coupons) {rep ->
            setThere(rep.isThere)
            val pag = rep.pag
            if(pag == null || pag.list == null)return@observe
             val list = pag.list
                // pageNum is the page last requested, not one read from the response: page 1
                // replaces the rows and later pages append.
                if(pageNum == 1) {
                    couponAdapter.setList(list)
                } else {
                    if(list != null){
                        couponAdapter.addData(list)
                    }
                }
              // Passes the current tab to the adapter, true for unused and false for expired.
              couponAdapter.setEnabled(showUnused)
            // A last page stops further load-more calls; otherwise the loading state ends and the
            // next scroll can request again.
            if(pag.isLastPage!!){
                couponAdapter.loadMoreModule.loadMoreEnd()
            } else {
                couponAdapter.loadMoreModule.loadMoreComplete();
            }

        }

    }

    fun getAdapter(): CouponAdapter {
        return couponAdapter;

    }

    fun getShowUnused(): Boolean {
        return showUnused
    }

    fun setCouponAdapter(adapter: CouponAdapter) {
        this.couponAdapter = adapter
    }

    fun setThere(r: Int) {
        this.there = r
    }

    fun getThere(): Int {
        return there
    }

}
