/*
 * Hosts two tabs that share one container. Each tab switch runs one transaction that hides both
 * fragments and resets both labels. It then highlights the chosen tab and shows its fragment,
 * creating and adding the fragment under a fixed tag the first time. Tab clicks also upload a
 * click event. The back key ends the process, and a companion flag records whether this screen is
 * between onResume and onStop.
 */
package com.hh.myapplication3.pages

import android.view.KeyEvent
import androidx.fragment.app.FragmentTransaction
import com.bg.loans.R
import com.hh.myapplication3.b.BActivity
import kotlin.system.exitProcess
import kotlinx.android.synthetic.main.activity_main.*
import unnamed.AccountFragment
import unnamed.HomeFragment
import unnamed.MainViewModel

class MainPg : BActivity<MainViewModel>(R.layout.activity_main) {

    /**
     * Null until the tab is first shown. After recreation it is refilled from the fragment manager
     * by its tag.
     */
    private var homeFragment: HomeFragment? = null
    private var personalFragment: AccountFragment? = null

    override fun init() {

        // Every init opens on the home tab, whichever tab was shown before.
        showHomeTab()
        my.setOnClickListener {
            showPersonalTab()
            mViewModel.uploadClickEvent(3, 1011)
        }
        home.setOnClickListener {
            showHomeTab()
            mViewModel.uploadClickEvent(2, 1012)
        }

    }

    override fun initView() {

    }

    /**
     * Both tab labels are reset to the unselected colour before the chosen tab recolours its own.
     * A fragment the manager restored after recreation is hidden too, though no field holds it yet.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        homeText.setTextColor(getResColor(R.color.tabNoSelect))
        myText.setTextColor(getResColor(R.color.tabNoSelect))

        (homeFragment ?: supportFragmentManager.findFragmentByTag("homeFragment"))?.let { transaction.hide(it) }
        (personalFragment ?: supportFragmentManager.findFragmentByTag("personalFragment"))?.let { transaction.hide(it) }
    }

    /**
     * The hide and the show go into one transaction, so they are committed together.
     */
    private fun showHomeTab() {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)

        homeImage.setImageResource(R.drawable.hm_c)
        myImage.setImageResource(R.drawable.pn)
        homeText.setTextColor(getResColor(R.color.tabSelect))

        // Lookup order is the field, then a fragment restored under the tag, then a new instance.
        // The tag must match the string used in hideFragments, or a restored fragment is missed
        // and a second copy is added.
        if (homeFragment == null) {
            homeFragment = supportFragmentManager.findFragmentByTag("homeFragment") as HomeFragment?
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.container, homeFragment!!, "homeFragment")
            } else {
                transaction.show(homeFragment!!)
            }
        } else {
            transaction.show(homeFragment!!)
        }
        transaction.commit()
    }

    private fun showPersonalTab() {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)

        // The icons are the reverse of showHomeTab: the home icon is unsuffixed and the personal
        // icon is suffixed.
        homeImage.setImageResource(R.drawable.hm)
        myImage.setImageResource(R.drawable.pn_c)
        myText.setTextColor(getResColor(R.color.tabSelect))

        if (personalFragment == null) {
            personalFragment = supportFragmentManager.findFragmentByTag("personalFragment") as AccountFragment?
            if (personalFragment == null) {
                personalFragment = AccountFragment()
                transaction.add(R.id.container, personalFragment!!, "personalFragment")
            } else {
                transaction.show(personalFragment!!)
            }
        } else {
            transaction.show(personalFragment!!)
        }
        transaction.commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Pressing back ends the whole process at once, so no activity finishes normally. super is
        // reached only for other keys and for key-up events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 退出应用
            exitProcess(0)
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * A process-wide flag that is true from onResume until onStop, so it stays true between
         * onPause and onStop.
         */
        var isForeground = false
    }


    override fun onResume() {
        super.onResume()
        isForeground = true
    }


    override fun onStop() {
        super.onStop()
        isForeground = false
    }

}
