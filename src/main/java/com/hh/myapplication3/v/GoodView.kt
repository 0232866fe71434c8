package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bg.loans.R

/** Star rating bar: tapping or dragging sets the mark (1..starCount) and notifies the listener. */
class GoodView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnStarChangeListener {
        fun onStarChange(mark: Int)
    }

    private val starCount: Int
    private val starDistance: Int
    private val starSize: Int
    private val starEmpty: Drawable?
    private val starFill: Drawable?
    private var mark = 0
    private var listener: OnStarChangeListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.goodview_Style)
        starCount = a.getInteger(R.styleable.goodview_Style_starCount, 5)
        starDistance = a.getDimensionPixelSize(R.styleable.goodview_Style_starDistance, 0)
        starSize = a.getDimensionPixelSize(R.styleable.goodview_Style_starSize, 60)
        starEmpty = a.getDrawable(R.styleable.goodview_Style_starEmpty)
        starFill = a.getDrawable(R.styleable.goodview_Style_starFill)
        a.recycle()
    }

    fun setOnStarChangeListener(listener: OnStarChangeListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until starCount) {
            val d = (if (i < mark) starFill else starEmpty) ?: continue
            val left = i * (starSize + starDistance)
            d.setBounds(left, 0, left + starSize, starSize)
            d.draw(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            val m = (event.x.toInt() / (starSize + starDistance) + 1).coerceIn(1, starCount)
            if (m != mark) {
                mark = m
                invalidate()
                listener?.onStarChange(mark)
            }
        }
        return true
    }
}
