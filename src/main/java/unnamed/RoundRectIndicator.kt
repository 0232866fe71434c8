/*
 * Draws the indicator as a rounded rectangle, using cx and cy as the corner radii.
 */
package unnamed

import android.graphics.Canvas

class RoundRectIndicator(indicatorOptions: IndicatorOptions) : RectDrawer(
    indicatorOptions
) {
    override fun draw(canvas: Canvas, cx: Float, cy: Float) {
        canvas.drawRoundRect(rect(), cx, cy, paint)
    }


}
