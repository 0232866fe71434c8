// Stand-in for the background library's DrawableCreator: builds a rounded solid GradientDrawable.
package com.noober.background.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object DrawableCreator {
    class Builder {
        private var radius = 0f
        private var solid: Int? = null
        fun setCornersRadius(radius: Float) = apply { this.radius = radius }
        fun setSolidColor(color: Int) = apply { solid = color }
        fun build(): Drawable = GradientDrawable().apply {
            cornerRadius = radius
            solid?.let { setColor(it) }
        }
    }
}
