// Stand-in for the background library's BLImageView (a plain ImageView here).
package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class BLImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
