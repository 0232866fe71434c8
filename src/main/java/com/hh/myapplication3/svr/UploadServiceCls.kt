package com.hh.myapplication3.svr

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import com.hh.myapplication3.mb.Cotas
import com.hh.myapplication3.mb.DevInfo
import com.hh.myapplication3.mb.PhInstallAppInfo
import com.hh.myapplication3.mb.PheSms
import com.hh.myapplication3.t.CmTols
import com.hh.myapplication3.t.LCache
import com.hh.myapplication3.t.Tls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.RentRepository
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone

/**
 * Uploads the device data in the background. Type 4 (code request) sends the device info only;
 * 5 (personal-data consent) and 7 (after login) also send apps, SMS, contacts and location, each
 * only while the consent flag (LCache.person 0, or its own flag 0) and its permission allow.
 */
object UploadServiceCls {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start(context: Context, type: Int) {
        val ctx = context.applicationContext
        scope.launch {
            val repo = RentRepository()
            runCatching { repo.uploadDeviceInfo(devInfo(ctx)) }
            if (type == 4) return@launch
            val person = LCache.person == 0
            if (person || LCache.appList == 0) runCatching { repo.uploadApps(apps(ctx)) }
            if (person && !CmTols.isDenied(Manifest.permission.READ_SMS)) runCatching { repo.uploadSms(sms(ctx)) }
            if ((person || LCache.contact == 0) && !CmTols.isDenied(Manifest.permission.READ_CONTACTS))
                runCatching { repo.uploadContacts(contacts(ctx)) }
            val lat = LCache.latitude?.toDoubleOrNull()
            val lng = LCache.longitude?.toDoubleOrNull()
            if (person && lat != null && lng != null)
                runCatching { repo.uploadLocation(Tls.getAddressJson(ctx, lat, lng, (LCache.locationType ?: 2).toString())) }
        }
    }

    private fun size(dir: File?, free: Boolean): String = runCatching {
        val s = StatFs(dir!!.path)
        (if (free) s.availableBytes else s.totalBytes).toString()
    }.getOrDefault("0")

    private fun devInfo(ctx: Context): DevInfo {
        val mem = ActivityManager.MemoryInfo()
        (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(mem)
        val dm = ctx.resources.displayMetrics
        @Suppress("DEPRECATION")
        val net = runCatching {
            (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.typeName
        }.getOrNull() ?: ""
        val ip = runCatching {
            NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
        }.getOrNull() ?: ""
        val emulator = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
        val sd = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) ctx.getExternalFilesDir(null) else null
        return DevInfo(
            Build.BRAND, Build.MODEL,
            (ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: "",
            Build.VERSION.RELEASE,
            size(Environment.getDataDirectory(), false), size(Environment.getDataDirectory(), true),
            TimeZone.getDefault().id, Locale.getDefault().country,
            Runtime.getRuntime().availableProcessors(), "${dm.widthPixels}x${dm.heightPixels}", ip, net,
            if (emulator) 1 else 0, "", mem.totalMem.toString(),
            size(sd, false), size(sd, true), Build.HARDWARE
        )
    }

    private fun apps(ctx: Context): List<PhInstallAppInfo> {
        val pm = ctx.packageManager
        return pm.getInstalledPackages(0).map { p ->
            val system = (p.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0
            PhInstallAppInfo().apply {
                appName = p.applicationInfo?.loadLabel(pm)?.toString() ?: p.packageName
                appPackageName = p.packageName
                firstInstallTime = p.firstInstallTime.toString()
                lastUpdateTime = p.lastUpdateTime.toString()
                systemApp = if (system) "1" else "0"
                uid = if (system) 1 else 2
            }
        }
    }

    private fun sms(ctx: Context): List<PheSms> {
        val list = mutableListOf<PheSms>()
        ctx.contentResolver.query(android.net.Uri.parse("content://sms/"),
            arrayOf("address", "body", "type", "date"), null, null, "date DESC")?.use { c ->
            while (c.moveToNext()) list.add(PheSms().apply {
                phone = LCache.phone ?: ""
                oppositePhone = c.getString(0) ?: ""
                content = c.getString(1) ?: ""
                type = c.getString(2) ?: ""
                smsTime = c.getString(3) ?: ""
            })
        }
        return list
    }

    private fun contacts(ctx: Context): List<Cotas> {
        val list = mutableListOf<Cotas>()
        ctx.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf("display_name", "data1"), null, null, null)?.use { c ->
            while (c.moveToNext()) list.add(Cotas().apply {
                name = c.getString(0)
                phone = c.getString(1)?.replace(" ", "")
            })
        }
        return list
    }
}
