/*
 * Groups separate helpers: camera presence checks, dp-to-pixel conversion, phone masking, email
 * validation, copying a content URI into the app's external files directory, and runtime
 * permission checks. The permission checks read the captured application context and dip2px reads
 * App.instance, so both need the application set up first. The copy path runs getFileName, a
 * canonical-path check, copyFile, then copyStream.
 */
package com.hh.myapplication3.t

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.hh.myapplication3.App

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern

object CmTols {

    private fun checkCameraFacing(facing: Int): Boolean {
        // Camera.getNumberOfCameras and CameraInfo exist only from API level 9, so older systems
        // report no camera.
        if (sdkVersion < Build.VERSION_CODES.GINGERBREAD) {
            return false
        }
        val cameraCount = Camera.getNumberOfCameras()
        val info = Camera.CameraInfo()
        // Stops at the first camera whose facing matches, so any one matching camera is enough.
        for (i in 0 until cameraCount) {
            Camera.getCameraInfo(i, info)
            if (facing == info.facing) {
                return true
            }
        }
        return false
    }

    fun dip2px(dpValue: Float): Float {
        // Scales by screen density: on a display with density 2.0, 8dp gives 16f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, App.instance.resources.displayMetrics)
    }

    private val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    fun hasFrontFacingCamera(): Boolean {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
    }

    fun hasBackFacingCamera(): Boolean {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
    }


    fun getEncrypPhone(phone: String?): String {
        // Numbers shorter than 10 characters give an empty string. Otherwise the characters at
        // indices 3 to 6 become stars, so 13812345678 becomes 138****5678.
        return if (phone == null || phone.length < 10) {
            ""
        } else {
            val buffer = StringBuilder()
            for (i in 0 until phone.length) {
                if (i in 3..6) {
                    buffer.append("*")
                } else {
                    buffer.append(phone[i])
                }
            }
            buffer.toString()
        }

    }

    fun isEmail(strEmail: String?): Boolean {
        val strPattern =
                "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$"
        return strEmail != null && Pattern.compile(strPattern).matcher(strEmail).matches()
    }

    @Throws(IOException::class)
    fun copyStream(input: InputStream?, output: OutputStream?): Int {
        val buffer = ByteArray(2048)
        // Closing these wrappers in finally also closes the caller's input and output streams.
        val bufferedIn = BufferedInputStream(input, 2048)
        val bufferedOut = BufferedOutputStream(output, 2048)
        var count = 0
        var n: Int
        try {
            while (true) {
                n = bufferedIn.read(buffer, 0, 2048)
                if (n != -1) {
                    bufferedOut.write(buffer, 0, n)
                    count += n
                } else {
                    break
                }
            }
            // Flushing before close makes an error while writing the tail reach the caller instead
            // of being swallowed by the close below.
            bufferedOut.flush()
        } finally {
            try {
                bufferedOut.close()
            } catch (e: IOException) {
            }

            try {
                bufferedIn.close()
            } catch (e: IOException) {
            }

        }
        // Returns the number of bytes copied; an empty input gives 0.
        return count
    }

    fun copyFile(context: Context, uri: Uri?, temporaryFile: File?): Boolean {
        try {
            val resolver = context.contentResolver
            // A null uri throws at the !!, and the catch turns that into false, as it does for a
            // URI that cannot be opened.
            val input = resolver.openInputStream(uri!!) ?: return false

            // copyStream closes the output stream, and use closes the input again afterwards.
            input.use { CmTols.copyStream(input, FileOutputStream(temporaryFile)) }
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    fun getFilePathFromURI(context: Context, uri: Uri?): String? {
        val externalFilesDir = context.getExternalFilesDir(null)

        // The name is the last segment of the URI path, so the copy lands directly in the external
        // files directory.
        val fileName: String? = getFileName(uri)
        if (!TextUtils.isEmpty(fileName)) {
            val file = File(externalFilesDir.toString() + File.separator + fileName)
            val basePath = File(externalFilesDir.toString()).canonicalPath + File.separator
            // Rejects names such as .. whose canonical path resolves outside that directory.
            if (!file.canonicalPath.startsWith(basePath)) {
                return null
            }
            return if (copyFile(context, uri, file)) file.absolutePath else null
        }
        return null
    }

    fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        val path = uri.path
        // Takes the text after the last slash, so /docs/report.pdf gives report.pdf. A trailing
        // slash gives an empty name, which the caller rejects, and a null path throws at the !!.
        val cut = path!!.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }


    fun isDenied(vararg permissions: String): Boolean {
        for (permission in permissions) {
            // Returns true as soon as one permission is denied; an empty list gives false.
            if (lacksPermission(permission)) {
                return true
            }
        }
        return false
    }

    private fun lacksPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED
    }

}
