/*
 * A ViewPager page-change listener that takes IndicatorOptions and refreshes on demand.
 */
package unnamed

import androidx.viewpager.widget.ViewPager

interface PagerIndicator : ViewPager.OnPageChangeListener {
    fun setIndicatorOptions(options: IndicatorOptions)
    fun refresh()
}
