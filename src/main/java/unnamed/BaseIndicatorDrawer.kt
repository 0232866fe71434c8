/*
 * Shared base for indicator drawers that holds an anti-aliased Paint and the IndicatorOptions.
 * measure takes the larger and smaller of the normal and checked widths, then fills one reused
 * Extent with calculateWidth and getHeight. Subclasses may override getHeight, and an
 * ArgbEvaluator is created only for slide modes 4 and 5.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.graphics.Paint

/**
 * 基础indicator绘制器
 */
abstract class BaseIndicatorDrawer(mIndicatorOptions: IndicatorOptions) : IIndicatorDrawer {

    val paint: Paint = Paint().apply {
        isAntiAlias = true
    }

    val options: IndicatorOptions = mIndicatorOptions

    var maxWidth = 0f
        private set

    var minWidth = 0f
        private set

    var argbEvaluator: ArgbEvaluator?= null
        private set

    private val bounds = Extent()

    init {
        // For any other slide mode argbEvaluator stays null, so callers must null-check it.
        if (options.getSlideMode() == 4 || options.getSlideMode() == 5) {
            argbEvaluator = ArgbEvaluator()
        }
    }

    override fun measure(measureWidth: Int, measureHeight: Int): Extent {
        // calculateWidth reads maxWidth and minWidth, so these two lines must run before it; if it
        // is called before any measure, both are still 0 and the result is just gap * (pageSize -
        // 1) + 6.
        maxWidth = options.getNormalWidth().coerceAtLeast(options.getCheckedWidth())
        minWidth = options.getNormalWidth().coerceAtMost(options.getCheckedWidth())
        // The same Extent instance is overwritten and returned on every measure call.
        bounds.set(calculateWidth(), getHeight())
        return bounds
    }

    /**
     * 计算宽度
     *
     * @return int
     */
    fun calculateWidth(): Int {
        val pageSize = options.getPageSize()
        val gap = options.getSliderGap()
        // Example: 3 pages, gap 4, maxWidth 10, minWidth 6 gives 4*2 + 10 + 2*6 = 30, plus 6 =
        // 36. One page yields maxWidth + 6.
        val count = (pageSize - 1).toFloat()
        // 额外预留 6 的宽度
        return (gap * count + maxWidth + count * minWidth).toInt() + 6
    }

    fun isSameSize(): Boolean {
        return options.getNormalWidth() == options.getCheckedWidth()
    }

    // indicator 绘制的高度, 额外预留 3
    open fun getHeight(): Int {
        // toInt truncates, so a slider height of 8.7 gives 8 + 3 = 11.
        return options.getSliderHeight().toInt() + 3
    }

    inner class Extent {
        var width: Int = 0
            private set
        var height: Int = 0
            private set

        operator fun set(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }

    companion object
}
