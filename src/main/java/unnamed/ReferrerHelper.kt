/*
 * A boolean in SharedPreferences gates fetchReferrerOnce; while it is unset, each call opens a new
 * InstallReferrerClient connection with a ReferrerStateListener. On OK the listener hands the
 * referrer to the callback only if it contains "fb" or "facebook", then sets the flag;
 * FEATURE_NOT_SUPPORTED sets it without a callback. Any other response code leaves the flag unset,
 * so a later call tries again.
 */
package unnamed

import android.content.Context
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

object ReferrerHelper {

    // 获取到 referrer 时的回调
    fun interface ReferrerCallback {
        fun onReferrerReceived(referrer: String?)
    }

    // 在SP中设置"is_referrer_updated"的布尔值，标记是否已获取 Referrer 信息
    // 如果已获取则不重复获取
    @JvmStatic
    fun fetchReferrerOnce(callback: ReferrerCallback) {
        if (!isReferrerUpdated()) {
            fetchReferrer(callback)
        }
    }

    // 检查是否已经更新过referrer信息
    private fun isReferrerUpdated(): Boolean {
        val prefs =
            AppContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
        return prefs.getBoolean("is_referrer_updated", false)
    }

    // 实际获取 referrer 的逻辑
    private fun fetchReferrer(callback: ReferrerCallback) {
        val referrerClient = InstallReferrerClient.newBuilder(AppContext.getApplicationContext()).build()
        val listener = ReferrerStateListener(referrerClient, callback)

        try {
            // If startConnection throws, the exception is dropped, the callback never runs and the
            // flag stays unset.
            referrerClient.startConnection(listener)
        } catch (_: Exception) {
        }
    }

    // 标记referrer信息已被更新
    private fun markReferrerUpdated() {
        AppContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("is_referrer_updated", true)
            .apply()
    }

    // 内部类，用于监听 Referrer 客户端的连接状态
    private class ReferrerStateListener(
        private val referrerClient: InstallReferrerClient,
        private val callback: ReferrerCallback
    ): InstallReferrerStateListener{
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            // When isShielded returns true the method exits before the try, so endConnection is
            // not called here.
            if (CrashShield.isShielded(this)) {
                return
            }
            try {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        val response = try {
                            referrerClient.installReferrer
                        } catch (ignored: RemoteException) {
                            // This return still passes through the finally block, so the
                            // connection is ended, while the flag stays unset for a later retry.
                            return
                        }
                        val referrer = response.installReferrer

                        // The match is case-sensitive: a referrer holding "Facebook" but no
                        // lowercase "fb" or "facebook" is not passed on.
                        if (referrer != null && (referrer.contains("fb", false) || referrer.contains("facebook", false))) {
                            callback.onReferrerReceived(referrer)
                        }

                        // The flag is set whether or not the callback ran, so a non-matching
                        // referrer is not fetched again.
                        ReferrerHelper.markReferrerUpdated()
                    }

                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> ReferrerHelper.markReferrerUpdated()
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, this)
            } finally {
                referrerClient.endConnection()
            }
        }

        override fun onInstallReferrerServiceDisconnected() {
            // No-op
        }

    }
}
