// Stand-in for the zhpan BannerViewPager: a ViewPager of adapter pages with a slider indicator and auto-play.
package com.zhpan.bannerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * By default, zhpan's banner scrolls in an endless circle, so a swipe past the last page goes on
 * to the first. This plain ViewPager stops at both ends, and only the auto-play step wraps around.
 */
class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private var adapter: BaseBannerAdapter<T>? = null
    private var data: List<T> = emptyList()
    private var gap = 0f
    private var indicatorHeight = 0f
    private var normalWidth = 0f
    private var checkedWidth = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val next = object : Runnable {
        override fun run() {
            if (data.size > 1) pager.currentItem = (pager.currentItem + 1) % data.size
            postDelayed(this, 3000)
        }
    }
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onEvent(owner: LifecycleOwner, e: Lifecycle.Event) {
            if (e == Lifecycle.Event.ON_RESUME) startLoop()
            else if (e == Lifecycle.Event.ON_PAUSE || e == Lifecycle.Event.ON_DESTROY) stopLoop()
        }
    }
    private val pages = object : PagerAdapter() {
        override fun getCount() = data.size
        override fun isViewFromObject(view: View, o: Any) = view === o
        override fun getItemPosition(o: Any) = POSITION_NONE
        override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val a = adapter!!
            // Always asks for layout type 0, while zhpan's adapter lets each page pick its own
            // view type.
            val v = LayoutInflater.from(container.context).inflate(a.getLayoutId(0), container, false)
            a.bindData(BaseViewHolder(v), data[position], position, data.size)
            container.addView(v)
            return v
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
    }

    fun setLifecycleRegistry(lifecycle: Lifecycle) = apply { lifecycle.addObserver(observer) }
    fun setIndicatorSliderGap(gap: Float) = apply { this.gap = gap }
    fun setIndicatorHeight(height: Float) = apply { indicatorHeight = height }
    fun setIndicatorSliderWidth(normal: Float, checked: Float) = apply { normalWidth = normal; checkedWidth = checked }
    fun setAdapter(adapter: BaseBannerAdapter<T>) = apply { this.adapter = adapter }

    fun create() {
        pager.adapter = pages
        startLoop()
    }

    fun refreshData(list: List<T?>?) {
        data = list?.filterNotNull() ?: emptyList()
        pages.notifyDataSetChanged()
        invalidate()
        startLoop()
    }

    private fun startLoop() {
        stopLoop()
        postDelayed(next, 3000)
    }

    private fun stopLoop() = removeCallbacks(next)

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val n = data.size
        if (n < 2 || indicatorHeight <= 0f) return
        var x = (width - checkedWidth - (n - 1) * (normalWidth + gap)) / 2
        val y = height - indicatorHeight * 3
        for (i in 0 until n) {
            val w = if (i == pager.currentItem) checkedWidth else normalWidth
            paint.color = if (i == pager.currentItem) 0xFFFFFFFF.toInt() else 0x88FFFFFF.toInt()
            rect.set(x, y, x + w, y + indicatorHeight)
            canvas.drawRoundRect(rect, indicatorHeight / 2, indicatorHeight / 2, paint)
            x += w + gap
        }
    }
}
