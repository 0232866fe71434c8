/*
 * Launches the system camera with a prepared output location and turns the result into a file
 * path. createIntent builds the target Uri and stores it in the uri field. On Android Q and later
 * that Uri is a new MediaStore image row under DCIM; before Q it is a FileProvider Uri in the
 * external cache directory. It then passes the Uri as EXTRA_OUTPUT. parseResult reads the same
 * field, so both calls must go through one instance, createIntent first.
 */
package com.hh.myapplication3.t

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import androidx.core.content.contentValuesOf
import com.blankj.utilcode.util.UriUtils
import java.io.File

// 自定义的拍照契约类
class TakePhotoContract : ActivityResultContract<Unit?, String?>() {

    /**
     * Set by createIntent and read by parseResult; it stays null before createIntent runs or when
     * the MediaStore insert yields no row.
     */
    private var uri: Uri? = null

    override fun createIntent(context: Context, input: Unit?): Intent {
        val currentTime = System.currentTimeMillis()
        val fileName = "IMG_$currentTime.jpg"

        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = contentValuesOf(
                "_display_name" to fileName,
                "mime_type" to "image/jpeg",
                "relative_path" to Environment.DIRECTORY_DCIM
            )

            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        } else {
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileProvider",
                File(context.externalCacheDir, "/${fileName}")
            )
        }
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        try {
            // Any result other than RESULT_OK, a null Uri or an exception while converting the Uri
            // to a file yields null.
            if (resultCode == RESULT_OK && uri != null) {
                return UriUtils.uri2File(uri!!)?.absolutePath
            }
        } catch (e: Exception) {
        }
        return null
    }
}
