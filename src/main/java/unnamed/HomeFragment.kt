/*
 * Runs the home screen: initView wires click listeners, a banner pager and LiveData observers on
 * MainViewModel, and app info is reloaded on resume, on pull-to-refresh, on EventBus events and on
 * the borrow button. The app-info observer stops the refresh spinner, shows status and uses
 * applyState to run a single reload per refresh, to route after a borrow click via pendingRefresh,
 * or to show GoodDialog. The progress observer stores applyId and opens a page chosen from isEdit
 * and personalCount. Event-list updates go to BorrowEventLogger, which sends each event to
 * analytics and to EventLogger.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bg.loans.R
import com.hh.myapplication3.App
import com.hh.myapplication3.b.BFragment
import com.hh.myapplication3.pages.AgPg
import com.hh.myapplication3.pages.BnklstPg
import com.hh.myapplication3.pages.C1Pg
import com.hh.myapplication3.pages.C3Pg
import com.hh.myapplication3.pages.CmPg
import com.hh.myapplication3.pages.CpPg
import com.hh.myapplication3.pages.LoPg
import com.hh.myapplication3.pages.LoanRcdPg
import com.hh.myapplication3.pages.RepayPg
import com.hh.myapplication3.pages.SerPg
import com.hh.myapplication3.mb.AlyInfo
import com.hh.myapplication3.mb.BaseEv
import com.hh.myapplication3.mb.BnerBean
import com.hh.myapplication3.mb.HmReEvt
import com.hh.myapplication3.mb.HomeEvent
import com.hh.myapplication3.mb.MsgPsh
import com.hh.myapplication3.mb.Prge
import com.hh.myapplication3.t.CmTols
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.GoodDialog
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.Status
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.ly_h.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BFragment<MainViewModel>() {
    private lateinit var mAdapter: HomeAdapter
    private lateinit var mViewPager: BannerViewPager<BnerBean>

    // 点击借款后置为 true，下次申请信息返回时按状态跳转
    private var pendingRefresh = false
    override fun getLayoutId(): Int =
        R.layout.ly_h

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events keep arriving while the view is gone
        // until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BaseEv) {
        // Only HmReEvt and MsgPsh trigger work; any other BaseEv subtype is ignored.
        when (event) {
            is HmReEvt -> mViewModel.loadAppInfo()
            is MsgPsh -> {
                // The flag is cleared before the reload is requested, so it is already false when
                // the new app info arrives.
                LCache.showLoanSuccessDialog = false
                mViewModel.loadAppInfo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that coming back from any page opened here refreshes the
        // state and the event list.
        mViewModel.loadAppInfo()
        mViewModel.loadEventData()
    }

    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        swipeRefreshLayout
            .setOnRefreshListener { refreshData() }
        agmentTxt
            .setOnClickListener { openAgPage(it) }
        kongon
            .setOnClickListener { openSerPage(it) }
        cpLayout
            .setOnClickListener { openCpPage(it) }
        cardLy
            .setOnClickListener { openBankListPage(it) }
        rcdLy
            .setOnClickListener { openLoanRecordPage(it) }
        // The cast is unchecked because the generic type is erased at runtime, so only the
        // BannerViewPager class is checked.
        mViewPager = bannerViewPager as BannerViewPager<BnerBean>
        val context = mViewPager.context
        mAdapter = HomeAdapter(context)
        mViewPager.setLifecycleRegistry(lifecycle)
        mViewPager.setIndicatorSliderGap(CmTols.dip2px(4.0f))
        mViewPager.setIndicatorHeight(CmTols.dip2px(4.0f))
        // Two slider widths are given, 4dp and 20dp, both converted to pixels like the gap and
        // height above.
        mViewPager.setIndicatorSliderWidth(
            CmTols.dip2px(4.0f),
            CmTols.dip2px(20.0f)
        )
        mViewPager.setAdapter(mAdapter)
        // create() runs after the adapter and indicator settings; the banners requested next reach
        // the pager through the bannerList observer.
        mViewPager.create()
        mViewModel.loadBanners()
        borrow
            .setOnClickListener { onBorrowClick(it) }
        // Observers are attached last because the banner observer calls mViewPager, which must be
        // initialised by then.
        observeViewModel()
    }

    private fun observeViewModel() {
        observe(
            mViewModel.bannerList
        ) { data: List<BnerBean?>? -> mViewPager.refreshData(data) }
        // The singleton BorrowEventLogger is passed directly as the observer function.
        observe(
            mViewModel.eventList,
            BorrowEventLogger
        )
        observe(
            mViewModel.prgeLiveData
        ) { prge: Prge? ->
            if (prge != null) {
                // The applyId is stored before any navigation, so it is set whichever page opens.
                LCache.applyId = prge.applyId!!
                // Routing: isEdit 1 with personalCount 0 opens C1Pg, isEdit 1 with any other count
                // opens CmPg, and any other isEdit opens LoPg, each after a type-3 click event.
                if (prge.isEdit == 1) {
                    mViewModel.uploadClickEvent(3, 1050)
                    if (prge.personalCount == 0) {
                        startActivity(C1Pg::class.java)
                    } else {
                        startActivity(CmPg::class.java)
                    }
                } else {
                    mViewModel.uploadClickEvent(3, 1007)
                    startActivity(LoPg::class.java)
                }
            }
        }
        observe(mViewModel.alyInfo) { info: AlyInfo? ->
            if (info != null) {
                // The spinner stops for any non-null info, whether or not applyState is present.
                swipeRefreshLayout
                    .isRefreshing = false
                Status.showStatus(info, requireView())
                // A null applyState skips the reload, the routing and the dialog; only the spinner
                // and the status display run.
                info.applyState?.let { state ->
                    val isApplyState = state == "4" || state == "7"
                    // App.instance.refreshRequested is set only by a pull-to-refresh. Clearing it here makes
                    // a state of "4" or "7" trigger one reload per refresh.
                    if (isApplyState && App.instance.refreshRequested) {
                        reloadHomeData()
                        App.instance.refreshRequested = false
                    }
                    // 如果有待处理的刷新请求
                    if (pendingRefresh) {
                        // Example: after a borrow click, state "5" sends event 1036 and opens
                        // LoPg, while a state such as "1" that no branch names only reloads
                        // progress.
                        when (state) {
                            "3" -> {
                                mViewModel.uploadClickEvent(3, 1037)
                                val intent = newIntent(C3Pg::class.java)
                                intent.putExtra("isEdit", 1)
                                intent.putExtra("isBack", true)
                                startActivity(intent)
                            }

                            "5" -> {
                                mViewModel.uploadClickEvent(3, 1036)
                                startActivity(LoPg::class.java)
                            }

                            "6" -> {
                                mViewModel.uploadClickEvent(3, 1029)
                                startActivity(RepayPg::class.java)
                            }

                            else -> {
                                reloadHomeData()
                            }
                        }
                        // 重置标志
                        pendingRefresh = false
                    }
                    // State "4" passes this check, but isApplyState blocks the dialog, so it
                    // appears only for "2", "3" or "14" with isEvaluation 0.
                    if (info.isEvaluation == 0 && (state == "2" || state == "3" || state == "4" || state == "14")) {
                        if (!isApplyState) GoodDialog.show(activity as AppCompatActivity)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun reloadHomeData() {
        mViewModel.checkProgress()
    }


    private object BorrowEventLogger :
        (List<HomeEvent>) -> Unit {
        /**
         * An event with a positive type gets a bundle with currency "USD" and the type as value; a
         * null or non-positive type is logged with no parameters, and every event is also tracked
         * by name in EventLogger.
         */
        private fun logEvents(events: List<HomeEvent>) {
            for (event in events) {
                if (event.type != null && event.type!! > 0) {
                    val params = Bundle()
                    params.putString(
                        "currency",
                        "USD"
                    )
                    params.putDouble("value", event.type!!)
                    AnalyticsExt.analytics(AnalyticsRoot.instance)
                        .logEvent(event.event, params)
                } else {
                    AnalyticsExt.analytics(AnalyticsRoot.instance)
                        .logEvent(event.event, null)
                }

                EventLogger.create(App.instance).trackEvent(event.event)
            }
        }

        override fun invoke(events: List<HomeEvent>) {
            logEvents(events)
        }
    }

    /**
     * The flag is set before the load so that the resulting app info can see it and run the
     * apply-state reload once.
     */
    fun refreshData() {
        App.instance.refreshRequested = true
        mViewModel.loadAppInfo()
    }

    fun openAgPage(view: View?) {
        // A fast repeat tap is dropped here, as in each open method below, so only one page opens.
        if (Dclick.isFastDoubleClick) return
        startActivity(AgPg::class.java)
    }

    fun openSerPage(view: View?) {
        if (Dclick.isFastDoubleClick) return
        startActivity(SerPg::class.java)
    }

    fun openCpPage(view: View?) {
        if (Dclick.isFastDoubleClick) return
        startActivity(CpPg::class.java)
    }

    fun openBankListPage(view: View?) {
        if (Dclick.isFastDoubleClick) return
        startActivity(BnklstPg::class.java)
    }

    fun openLoanRecordPage(view: View?) {
        if (Dclick.isFastDoubleClick) return
        startActivity(LoanRcdPg::class.java)
    }

    /**
     * The flag lets the next app info route by applyState instead of only updating the screen.
     */
    fun onBorrowClick(view: View?) {
        if (Dclick.isFastDoubleClick) return
        pendingRefresh = true
        mViewModel.loadAppInfo()
    }
}
