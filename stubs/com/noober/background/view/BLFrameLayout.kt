// Stand-in for the background library's BLFrameLayout (a plain FrameLayout here).
package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class BLFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
