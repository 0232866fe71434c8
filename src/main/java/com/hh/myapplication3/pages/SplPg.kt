package com.hh.myapplication3.pages

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bg.loans.R
import com.hh.myapplication3.t.LCache

/** Launcher: first start → RpPage, stored token → MainPg, else LgPg. */
class SplPg : AppCompatActivity(R.layout.ly_spl) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = when {
            LCache.firstStarting -> RpPage::class.java
            !LCache.token.isNullOrEmpty() -> MainPg::class.java
            else -> LgPg::class.java
        }
        startActivity(Intent(this, next))
        finish()
    }
}
