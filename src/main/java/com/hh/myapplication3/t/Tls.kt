/*
 * Stateless helpers for dp conversion, phone masking, camera presence, permission checks, email
 * validation, copying content Uris into files and reverse geocoding into a Pton.
 * getFilePathFromURI chains the file helpers: getFileName picks the target name, copyFile opens
 * the Uri's stream, and copyStream moves the bytes into the new file. isDenied builds on
 * lacksPermission, and both camera checks share checkCameraFacing.
 */
package com.hh.myapplication3.t

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import com.hh.myapplication3.App
import com.hh.myapplication3.mb.Pton
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern
import androidx.core.content.ContextCompat

object Tls {

    /**
     * Scales by the display density of App.instance, so 10dp at density 2.0 gives 20.0.
     */
    fun dip2px(dpValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, App.instance.resources.displayMetrics)
    }


    //获取加密手机号码
    fun getEncrypPhone(phone: String?): String {
        if (phone == null || phone.isEmpty()) return ""
        // Inputs of nine characters or fewer return empty; longer ones keep every character except
        // indices 3 to 6, which become '*', so "12345678901" becomes "123****8901".
        if (phone.length <= 9) return ""
        val phonestr = StringBuilder()
        for (index in phone.indices) {
            if (index in 3..6) phonestr.append("*")
            else phonestr.append(phone[index])
        }
        return phonestr.toString()
    }

    private fun checkCameraFacing(facing: Int): Boolean {
        // Below Gingerbread the camera count and info calls are unavailable, so the answer is
        // false.
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false
        }
        val cameraCount: Int = Camera.getNumberOfCameras()
        // One CameraInfo is reused and overwritten for each camera index; the first camera whose
        // facing matches ends the search with true.
        val info: CameraInfo = CameraInfo()
        for (i in 0 until cameraCount) {
            Camera.getCameraInfo(i, info)
            if (facing == info.facing) {
                return true
            }
        }
        return false
    }

    fun hasBackFacingCamera(): Boolean {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
    }

    fun hasFrontFacingCamera(): Boolean {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
    }

    private fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }


    /**
     * Returns the total bytes copied. Read or write errors propagate, but both streams, including
     * the caller's output, are closed in finally with close errors ignored.
     */
    @Throws(IOException::class)
    fun copyStream(input: InputStream, output: OutputStream): Int {
        val BUFFER_SIZE = 2048
        val buffer = ByteArray(BUFFER_SIZE)

        val xIn = BufferedInputStream(input, BUFFER_SIZE)
        val out = BufferedOutputStream(output, BUFFER_SIZE)
        var count = 0
        var n: Int
        try {
            // read gives -1 only at end of stream; each chunk of up to 2048 bytes is written and
            // added to count, so a 5000-byte input returns 5000.
            while ((xIn.read(buffer, 0, BUFFER_SIZE).also { n = it }) != -1) {
                out.write(buffer, 0, n)
                count += n
            }
            out.flush()
        } finally {
            try {
                out.close()
            } catch (e: IOException) {

            }
            try {
                xIn.close()
            } catch (e: IOException) {

            }
        }
        return count
    }

    private fun lacksPermission(permission: String): Boolean {
        // True only when ContextCompat reports the permission as denied.
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED
    }

    fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        val path = uri.path
        // 最后一个'/'的位置
        val cut = path!!.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }

    fun isEmail(email: String?): Boolean {
        // Accepts letters, digits, '_', '.' and '-' before '@', then dot-separated labels of
        // letters, digits and '-', ending in a 2 to 6 character alphanumeric label.
        val p = Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$") //复杂匹配
        if (email == null) return false
        val m = p.matcher(email)
        return m.matches()
    }

    fun isDenied(vararg permissions: String): Boolean {
        // Stops at the first denied permission; with no arguments nothing is checked and false is
        // returned.
        for (permission in permissions) {
            if (lacksPermission(permission)) {
                return true
            }
        }
        return false
    }

    /**
     * Failures are printed and return false; the target file can be left partly written or empty.
     */
    fun copyFile(context: Context, uri: Uri?, file: File?): Boolean {
        try {
            val contentResolver = context.contentResolver
            val ins: InputStream? = contentResolver.openInputStream(uri!!)
            if (ins == null) return false
            // use closes the input stream, while copyStream closes the FileOutputStream it is
            // handed.
            ins.use { copyStream(ins, FileOutputStream(file)) }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getFilePathFromURI(context: Context, uri: Uri?): String? {
        // 把 uri 的内容复制到应用外部文件目录下的同名文件中
        val dir = context.getExternalFilesDir(null)
        val fileName = getFileName(uri)
        // A null or empty name copies nothing and returns null. An existing file with the same
        // name is overwritten, and its path is returned only when the copy succeeded.
        if (!TextUtils.isEmpty(fileName)) {
            val historyFile = File(dir.toString() + File.separator + fileName)
            return if (copyFile(context, uri, historyFile)) historyFile.absolutePath else null
        }
        return null
    }

    fun getAddressJson(
        context: Context,
        lat: Double,
        lng: Double,
        type: String
    ): Pton {
        // 初始化Geocoder
        var geoCoder: Geocoder =
            Geocoder(context)


        val pton = Pton()
        try {
            // Asks for at most one address. A null or empty list returns the new Pton with nothing
            // set here, as does an IOException after printing its trace.
            val list: List<Address>? = geoCoder.getFromLocation(
                lat, lng, 1
            )
            if (list == null || list.isEmpty())
                return pton
            val address: Address = list[0]
            pton.locationType = type
            // Coordinates go through formatPo, so a longitude of 116.4 is stored as "116.400000".
            pton.longitude = formatPo(lng.toString())
            pton.latitude = formatPo(lat.toString())
            pton.country = address.getCountryName()
            pton.province = address.getAdminArea()
            pton.city = address.getLocality()
            return pton
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return pton
    }

    /** A coordinate as text with six decimals, e.g. "3.1234567891" -> "3.123457". */
    fun formatPo(value: String): String = String.format(java.util.Locale.US, "%.6f", value.toDouble())
}
