// Stand-in for the background library's BLEditText (a plain EditText here).
package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

open class BLEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs)
