/*
 * Shows three certification steps with their status and opens C1Pg, C2Pg or C3Pg when a step's
 * card is tapped. Each onResume asks the view model to refresh, and every certInfo value is stored
 * before refreshCertStatus rewrites the three labels and recomputes completedStep. The click
 * handlers read that shared state: a step opens only once the earlier steps count as complete, and
 * nothing opens while certInfo is null. Each opened page gets the current isEdit value as an
 * extra.
 */
package com.hh.myapplication3.pages

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.mb.DengId
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.toast
import com.noober.background.view.BLFrameLayout
import unnamed.CertViewModel
import unnamed.observe

class CmPg :  BActivity<CertViewModel>(R.layout.ly_cm){
    private var certInfo : DengId? = null
    private var completedStep = -1  // Index of the last completed step, -1 if none

    override fun getStatusView(): View {
        return findViewById<TextView>(R.id.status)
    }

    override fun initView() {
        initTitleAndBack("MY CERTIFICATIONS")
        setClickListeners()
    }

    override fun init() {
        observe(mViewModel.certInfo) { id ->
            setCertInfo(id)
            // Must run after setCertInfo, because refreshCertStatus reads the stored certInfo
            // rather than the emitted value.
            refreshCertStatus()
        }
    }

    /**
     * Asks for fresh data each time the screen comes back to the front, such as after a step page
     * closes.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.refresh()
    }

    private fun setClickListeners() {
        findViewById<BLFrameLayout>(R.id.c1layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // When Dclick.isFastDoubleClick reports true, the tap is ignored.
                if (Dclick.isFastDoubleClick) return

                // With no certInfo received yet, let skips the block and the tap does nothing.
                getCertInfo()?.let { id ->
                    val intent = newIntent(C1Pg::class.java).apply {
                        putExtra("isEdit", id.isEdit)
                    }
                    startActivity(intent)
                }
            }
        })

        findViewById<BLFrameLayout>(R.id.c2layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (Dclick.isFastDoubleClick) return
                // Check if the first step is completed
                if (completedStep < 0) {
                    toast("Please edit your personal information first!")
                    return
                }
                getCertInfo()?.let { id ->
                    val intent = newIntent(C2Pg::class.java).apply {
                        putExtra("isEdit", id.isEdit)
                    }
                    startActivity(intent)
                }
            }
        })

        findViewById<BLFrameLayout>(R.id.c3layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (Dclick.isFastDoubleClick) return
                // Check if the second step is completed
                if (completedStep < 1) {
                    toast("Please edit your emergency contacts first!")
                    return
                }

                getCertInfo()?.let { id ->
                    val intent = newIntent(C3Pg::class.java).apply {
                        putExtra("isEdit", id.isEdit)
                    }
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * completedStep holds the last step of the unbroken run of complete steps from the first. For
     * example, personalCount 0 and contactCount 3 give -1, so the gates on c2layout and c3layout hold.
     */
    private fun refreshCertStatus() {
        // Reset first so a value from an earlier emission cannot carry over; with certInfo null it
        // stays -1 and both gates hold.
        completedStep = -1
        certInfo?.let { id ->
            if (id.personalCount == 0) {
                findViewById<TextView>(R.id.sTxt1).text = "Incomplete"
                findViewById<TextView>(R.id.sTxt1).setTextColor(Color.parseColor("#000000"))
            } else {
                findViewById<TextView>(R.id.sTxt1).text = "Complete"
                findViewById<TextView>(R.id.sTxt1).setTextColor(Color.parseColor("#BA68C8"))
                completedStep = 0
            }

            if (id.contactCount == 0) {
                findViewById<TextView>(R.id.sTxt2).text = "Incomplete"
                findViewById<TextView>(R.id.sTxt2).setTextColor(Color.parseColor("#000000"))
            } else {
                findViewById<TextView>(R.id.sTxt2).text = "Complete"
                findViewById<TextView>(R.id.sTxt2).setTextColor(Color.parseColor("#BA68C8"))
                // Step two counts only when step one did; for example, personalCount 1 and
                // contactCount 4 give 1 here.
                if (completedStep == 0) completedStep = 1
            }

            // The third step reads isEdit instead of a count: isEdit 1 shows Incomplete, any other
            // value shows Complete and moves completedStep from 1 to 2.
            if (id.isEdit == 1) {
                findViewById<TextView>(R.id.sTxt3).text = "Incomplete"
                findViewById<TextView>(R.id.sTxt3).setTextColor(Color.parseColor("#000000"))
            } else {
                findViewById<TextView>(R.id.sTxt3).text = "Complete"
                findViewById<TextView>(R.id.sTxt3).setTextColor(Color.parseColor("#BA68C8"))
                if (completedStep == 1) completedStep = 2
            }
        }
    }

    /**
     * The click handlers read certInfo through getCertInfo, and the observer writes it through
     * setCertInfo.
     */
    fun getCertInfo(): DengId? = certInfo
    fun setCertInfo(n: DengId?) {
        certInfo = n
    }
}
