/*
 * Settings screen with log out, a notification switch and an about entry. The switch does not
 * change notifications itself. Tapping it opens the system's app details screen, and onResume sets
 * it from the real notification state each time the page returns. Each tap handler is guarded by
 * Dclick against fast repeats.
 */
package com.hh.myapplication3.pages

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import com.hh.myapplication3.t.ActivityHelper
import com.hh.myapplication3.t.Dclick
import com.hh.myapplication3.t.LCache
import com.noober.background.view.BLLinearLayout
import unnamed.SettingViewModel

class SettingPg : BActivity<SettingViewModel>(R.layout.ly_setting) {

    override fun init() {
        findViewById<BLLinearLayout>(R.id.logout).setOnClickListener { onLogoutClicked(it) }
        findViewById<Switch>(R.id.pushSwitch).setOnClickListener { onAppSettingsClicked(it) }
        findViewById<BLLinearLayout>(R.id.about).setOnClickListener { onAboutClicked(it) }
    }

    override fun onResume() {
        super.onResume()
        val notificationManager = NotificationManagerCompat.from(this)
        val enabled = notificationManager.areNotificationsEnabled()
        // Overwrites whatever the tap toggled, so the switch shows the system setting after the
        // user comes back.
        findViewById<Switch>(R.id.pushSwitch).setChecked(enabled)
    }

    private fun onLogoutClicked(view: View) {
        if (Dclick.isFastDoubleClick) return
        AlertDialog.Builder(this)
            .setTitle("Tip")
            .setMessage("Are you sure to log out?")
            .setPositiveButton("Okay") { di, i -> onLogoutConfirmed(di, i) }
            .setNegativeButton("Cancel", null)
            .show()

        // Recorded when the dialog is shown, even if the user then cancels.
        mViewModel.trackEvent(10, 1030)
    }

    private fun onLogoutConfirmed(di: DialogInterface, i: Int) {
        // Clears login state and starts LgPg before ActivityHelper.removeAllActivities runs, so
        // the login page is launched ahead of the removal.
        LCache.exitLogin()
        startActivity(LgPg::class.java)
        ActivityHelper.removeAllActivities()
    }

    private fun onAppSettingsClicked(view: View) {
        if (Dclick.isFastDoubleClick) return
        val intent = Intent()
            .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", packageName, null))
        startActivity(intent)

        mViewModel.trackEvent(10, 1029)
    }

    private fun onAboutClicked(view: View) {
        if (Dclick.isFastDoubleClick) return
        startActivity(AbPg::class.java)
    }

    override fun initView() {
        initTitleAndBack("Setting")
    }

    override fun getStatusView(): View =
        findViewById<TextView>(R.id.status)
}
