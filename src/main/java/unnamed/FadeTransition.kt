package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Fades a view in from [startAlpha] to fully opaque.
 *
 * @param startAlpha Starting alpha (usually 0).
 */
class FadeTransition @JvmOverloads constructor(
    private val startAlpha: Float = 0f
) : ViewTransition {

    override fun createAnimators(view: View): Array<Animator> {
        val alphaAnimator = ObjectAnimator.ofFloat(
            view,
            "alpha",
            startAlpha,
            1f
        ).apply {
            // Duration and curve are fixed at 300 ms linear; only the starting alpha can be
            // configured.
            duration = 300
            interpolator = LinearInterpolator()
        }
        return arrayOf(alphaAnimator)
    }

    companion object
}
