/*
 * Turns an image behind a content Uri into a smaller JPEG stream for upload. compressUri opens the
 * Uri and reads its EXIF rotation, compressInputStream decodes the image, compressBitmap shrinks
 * it to fit 800 by 600, and rotateBitmap turns it upright before it is re-encoded at quality 80.
 * Uri.compress passes the resulting InputData to a callback. The Uri is opened twice, once for
 * pixels and once in getRotationFromUri for EXIF, so each read starts at the beginning of the
 * data.
 */
package com.hh.myapplication3.t

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.hh.myapplication3.App
import com.hh.myapplication3.mb.BitmapData
import com.hh.myapplication3.mb.InputData
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

/**
 * Bounding box for the scaled image: an image is shrunk until both sides fit, and it is never
 * enlarged.
 */
private const val MAX_WIDTH = 800f
private const val MAX_HEIGHT = 600f


fun Uri.compress(stream:(InputData)->Unit){
    var ini = compressUri(this)
    // The callback is skipped only when compressUri returns null, which happens when the resolver
    // gives no stream.
    if(ini!=null) stream(ini)
}
private fun compressInputStream(
    rotateDegree: Int,
    inputStream: InputStream
): InputData {
    try {
        // Data that is not an image gives no stream to upload.
        val bitmapOriginal = BitmapFactory.decodeStream(inputStream) ?: return InputData()
        // Scaling runs before rotation, so the box applies to the unrotated image; an 800x600
        // result turned 90 degrees becomes 600x800.
        val bitmapData = compressBitmap(bitmapOriginal)
        val bitmapResult: Bitmap? = bitmapData.bitmapData?.let {
            rotateBitmap(it, rotateDegree)
        }

        // 保存 Bitmap 到 ByteArrayInputStream
        val outStream = ByteArrayOutputStream()
        bitmapResult?.compress(Bitmap.CompressFormat.JPEG, 80, outStream)
        val inputStreamResult = ByteArrayInputStream(outStream.toByteArray())
        return InputData().also {
            it.inputStreamData = inputStreamResult
            // Width and height are the decoded image's size before scaling and rotation.
            it.width = bitmapData.width
            it.height = bitmapData.height
        }

    } catch (e: IOException) {
        e.printStackTrace()
        // On a read failure the original, possibly partly consumed, stream is passed on and left
        // open for the caller.
        return InputData().also {
            it.inputStreamData = inputStream
        }
    }
}

/**
 * 通过uri 压缩图片
 */
private fun compressUri(imageUri: Uri): InputData?{
    var inputStream:InputStream?=null
    var data:InputData? = null
    try {
        inputStream =
            App.instance.contentResolver.openInputStream(imageUri)
        val rotateDegree = getRotationFromUri(imageUri)
        // The original stream is closed unless it is itself the data to upload.
        if(inputStream!=null) data = compressInputStream(rotateDegree,inputStream).also { if (it.inputStreamData !== inputStream) inputStream.close() }
    } catch (e: IOException) {
        e.printStackTrace()
        // When opening the Uri throws, inputStream is still null, so the returned InputData
        // carries no stream.
        return InputData().also {
            it.inputStreamData = inputStream
        }
    }
    return data
}
/**
 * 旋转图片，通过 Matrix 和 原 bitmap 生成一个新的 bitmap
 */
private fun rotateBitmap(bitmapOrigin: Bitmap, rotateDegree: Int): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(rotateDegree.toFloat())
    return Bitmap.createBitmap(
        bitmapOrigin, 0, 0,
        bitmapOrigin.width, bitmapOrigin.height, matrix, true
    )
}

/**
 * 压缩 bitmap，这里通过缩放来压缩，获取宽高 和 宽高的比例，然后使用 Matrix 来进行缩放
 */
private fun compressBitmap(bitmapOrigin: Bitmap): BitmapData {
    //获取这个图片的宽和高
    val width = bitmapOrigin.width
    val height = bitmapOrigin.height
    //计算缩放比例
    val scale = min(1f, min((MAX_WIDTH / width), (MAX_HEIGHT / height)))
    //缩放图片动作
    val matrix = Matrix()
    // Example: a 4000x3000 photo gives min(1, 0.2, 0.2) = 0.2 and becomes 800x600; 1000x500 gives
    // 0.8 and becomes 800x400; 400x300 keeps scale 1.
    matrix.postScale(scale,scale)
    return BitmapData().also {
        it.bitmapData = Bitmap.createBitmap(bitmapOrigin, 0, 0, width, height, matrix, true)
        it.width = width
        it.height = height
    }
}

/**
 * 通过 Uri 获取原图的旋转 degree
 */
fun getRotationFromUri( photoUri: Uri):Int{
    try {
        val inputStream = App.instance.contentResolver.openInputStream(photoUri)
        // 通过Exif获取角度信息
        // 调用androidx.exifinterface包下的ExifInterface处理
        val exifInterface = inputStream?.use {
            ExifInterface(it)}
        // Orientation stays null if no stream was opened, and a missing tag reads as
        // ORIENTATION_NORMAL; both end up as 0 below.
        val orientation = exifInterface?.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        var angle: Int
        // Only the three pure rotations map to an angle; mirrored orientations fall to 0, so they
        // are neither flipped nor turned.
        angle = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90->{90}
            ExifInterface.ORIENTATION_ROTATE_180->{180}
            ExifInterface.ORIENTATION_ROTATE_270->{270}
            else ->{
                0
            }
        }
        return angle
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return 0
}
