// Stand-in for the face-check SDK's liveness screen: "Done" saves a placeholder face picture and returns its path.
package liveness

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import java.io.File

/**
 * No camera or liveness check runs here, unlike the SDK's screen: Done always saves a drawn oval
 * as a cache JPEG and returns its path.
 */
class LivenessActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val done = Button(this).apply { text = "Done"; setOnClickListener { finishWithFace() } }
        setContentView(FrameLayout(this).apply {
            addView(done, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
    }

    private fun finishWithFace() {
        val bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)
        Canvas(bm).apply {
            drawColor(Color.LTGRAY)
            drawOval(40f, 50f, 200f, 270f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(230, 190, 160) })
        }
        val file = File(cacheDir, "facing_image.jpg")
        file.outputStream().use { bm.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bm.recycle()
        setResult(RESULT_OK, Intent().putExtra("facing_image", file.path))
        finish()
    }
}
