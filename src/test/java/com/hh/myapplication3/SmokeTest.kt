package com.hh.myapplication3

import com.hh.myapplication3.pages.MainPg
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MainViewModel

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun homeLoadsApplyInfoAfterLogin() {
        Harness.login("08011112222")
        val pg = Robolectric.buildActivity(MainPg::class.java).setup().get()
        val home = pg.supportFragmentManager.fragments.filterIsInstance<unnamed.HomeFragment>().first()
        Harness.waitUntil { home.mViewModel.alyInfo.value != null }
        assertNotNull(home.mViewModel.alyInfo.value!!.applyState)
    }
}
