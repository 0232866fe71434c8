package com.hh.myapplication3.t

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/** For full-screen activities: shrinks the content to the area the soft keyboard leaves visible. */
class SoftKeyboardAdjuster private constructor(activity: Activity) {
    private val child: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private val params = child.layoutParams as FrameLayout.LayoutParams
    private var usableHeightPrevious = 0

    init {
        child.viewTreeObserver.addOnGlobalLayoutListener { resize() }
    }

    private fun resize() {
        val usable = Rect().also { child.getWindowVisibleDisplayFrame(it) }.bottom
        if (usable == usableHeightPrevious) return
        val full = child.rootView.height
        val hidden = full - usable
        params.height = if (hidden > full / 4) full - hidden else FrameLayout.LayoutParams.MATCH_PARENT
        child.requestLayout()
        usableHeightPrevious = usable
    }

    companion object {
        fun assistActivity(activity: Activity) {
            SoftKeyboardAdjuster(activity)
        }
    }
}
