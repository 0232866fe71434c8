/*
 * Pairs a nullable Bitmap with integer width and height, both defaulting to zero.
 */
package com.hh.myapplication3.mb

import android.graphics.Bitmap

class BitmapData {
    var bitmapData: Bitmap? = null
    var width = 0
    var height = 0
}
