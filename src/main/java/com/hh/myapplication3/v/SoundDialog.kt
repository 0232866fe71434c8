/*
 * Centered XPopup dialog in which agree calls click.agreeClick() and then dismisses, while
 * disagree only dismisses. showDialog shows it with a light theme, no shadow background, and
 * dismissal on an outside touch.
 */
package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import com.bg.loans.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.view.BLTextView

@SuppressLint("ViewConstructor")
class SoundDialog(context: Context , var click: Click)  : CenterPopupView(context) {

    interface Click{
        fun agreeClick()
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()


        findViewById<BLTextView>(R.id.agree).setOnClickListener {
            click.agreeClick()
            dismiss()
        }

        findViewById<BLTextView>(R.id.disagree).setOnClickListener {

            dismiss()
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.sound_view
    }

    companion object{

        @JvmStatic
        fun showDialog(context: Context, click: Click):SoundDialog{

            // A touch outside dismisses the dialog without calling agreeClick, just as disagree
            // does.
            return XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .isDarkTheme(false)
                .hasShadowBg(false)

                .asCustom(SoundDialog(context,click))
                .show() as SoundDialog

        }

    }



}
