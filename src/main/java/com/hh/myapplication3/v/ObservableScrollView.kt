package com.hh.myapplication3.v

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** ScrollView that reports each scroll change to its listener. */
class ObservableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    fun interface ScrollViewListener {
        fun onScrollChanged(view: ObservableScrollView, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var listener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
