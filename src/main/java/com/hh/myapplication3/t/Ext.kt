package com.hh.myapplication3.t

import android.annotation.SuppressLint
import android.provider.Settings
import android.widget.Toast
import java.text.DecimalFormat

fun toast(msg: String) {
    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
}

/** Money text with thousands separators, e.g. "1500.0" -> "1,500"; null -> "0". */
fun toFormat(amount: String?): String =
    amount?.trim()?.toBigDecimalOrNull()?.let { DecimalFormat("#,##0.##").format(it) } ?: amount ?: "0"

@JvmName("toFormatExt")
fun String?.toFormat(): String = toFormat(this)

@SuppressLint("HardwareIds")
fun getDeviceId(): String =
    Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
