/*
 * Shows the privacy policy and makes the user read to its end before agreeing. init loads app info
 * and renders its HTML policy text. initView wires the buttons and a scroll listener that sets
 * policyScrolled once the exact bottom is reached. Agree is refused with a toast until that flag
 * is set, unless the loaded text fits without scrolling. Once accepted, Agree marks the first
 * start done and opens LgPg, while Disagree records an event and finishes. Each user step reports
 * a numbered event through the view model.
 */
package com.hh.myapplication3.pages

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.v.ObservableScrollView
import com.noober.background.view.BLTextView
import unnamed.PrivacyViewModel
import unnamed.observe

class RpPage : BActivity<PrivacyViewModel>(R.layout.pteate_sh) {

    /**
     * Set once by onPolicyScrolled and never cleared; its only use is to unlock the Agree button.
     */
    private var policyScrolled = false

    override fun initView() {
        initTitleAndBack("Privacy Policy")

        // 显示客服入口按钮
        findViewById<ImageView>(R.id.serLy).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.serLy).setOnClickListener { openServicePage(it) }

        // 不同意按钮
        findViewById<BLTextView>(R.id.disagree).setOnClickListener {
            onDisagreeClicked(it)
        }

        // 同意并继续按钮
        findViewById<BLTextView>(R.id.agree).setOnClickListener {
            onAgreeClicked(it)
        }

        // 监听滚动至底部
        findViewById<ObservableScrollView>(R.id.splashNestedScrollView).setScrollViewListener { view, l, y, oldl, oldt ->
            onPolicyScrolled(view, l, y, oldl, oldt)
        }

        // 记录页面打开
        mViewModel.trackEvent(22, 1094)
    }

    override fun init() {
        mViewModel.loadAppInfo()

        observe(mViewModel.appInfo()) {
            // A null info object or an empty policy leaves the text view untouched.
            if (it != null && !it.ysxy.isNullOrEmpty()) {
                setPrivacyText(it.ysxy)
            }
        }

        mViewModel.errorLiveData.observe(this) {}
    }

    private fun openServicePage(view: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(SerPg::class.java)
    }

    private fun onDisagreeClicked(view: View) {
        mViewModel.trackEvent(22, 1095)
        finish()
    }

    private fun onAgreeClicked(view: View) {
        // Until the bottom has been reached, Agree only shows a toast. A loaded text that fits the
        // screen cannot scroll, so it has no bottom to reach.
        val text = findViewById<BLTextView>(R.id.privateText).text
        if (!policyScrolled && (text.isEmpty() || findViewById<ObservableScrollView>(R.id.splashNestedScrollView).canScrollVertically(1))) {
            toast("You should fully review the privacy policy before you click agree.")
            return
        }

        mViewModel.trackEvent(22, 1096)
        LCache.changeFirstStarting()
        startActivity(LgPg::class.java, true)
    }

    private fun onPolicyScrolled(v: View, l: Int, y: Int, oldl: Int, oldt: Int) {
        val scrollView = v as ObservableScrollView
        // Matches only the exact bottom offset: with content 3000 px tall in a 1200 px view, y
        // must equal 1800.
        if (y == scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight) {
            if (!policyScrolled) {
                policyScrolled = true
            }
        }
    }

    fun setPrivacyText(html: String?) {
        // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices fall back to the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<BLTextView>(R.id.privateText).text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            findViewById<BLTextView>(R.id.privateText).text = Html.fromHtml(html)
        }
    }

    override fun getStatusView(): View =
        findViewById<TextView>(R.id.status)
}
