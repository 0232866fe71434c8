// Stand-in for an image compression library: scales a picture down and writes it as JPEG in a target folder.
package compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

object ImageCompressor {
    fun with(context: Context) = Builder(context)

    class Builder(private val context: Context) {
        private var path: String? = null
        private var ignoreKb = 100
        private var dir: String? = null
        private var rename: ((String) -> String)? = null
        private var listener: OnCompressListener? = null

        fun load(path: String) = apply { this.path = path }
        fun ignoreBy(kb: Int) = apply { ignoreKb = kb }
        fun setTargetDir(dir: String) = apply { this.dir = dir }
        fun setRenameListener(l: (String) -> String) = apply { rename = l }
        fun setCompressListener(l: OnCompressListener) = apply { listener = l }

        fun launch() {
            val src = path ?: return
            val main = Handler(Looper.getMainLooper())
            listener?.onStart()
            Thread {
                try {
                    val f = compress(src)
                    main.post { listener?.onSuccess(f) }
                } catch (e: Throwable) {
                    main.post { listener?.onError(e) }
                }
            }.start()
        }

        private fun compress(src: String): File {
            val out = File(dir ?: context.cacheDir.path, rename?.invoke(src) ?: "${System.currentTimeMillis()}.jpg")
            if (File(src).length() <= ignoreKb * 1024L) return File(src).copyTo(out, true)
            val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(src, o)
            var s = 1
            while (maxOf(o.outWidth, o.outHeight) / (s * 2) >= 1280) s *= 2
            val bm = BitmapFactory.decodeFile(src, BitmapFactory.Options().apply { inSampleSize = s })
                ?: throw IOException("cannot decode $src")
            out.outputStream().use { bm.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            bm.recycle()
            return out
        }
    }
}

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File?)
    fun onError(e: Throwable?)
}
