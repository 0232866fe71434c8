/*
 * Starts billing handling. init sets the initialized flag, then initIfEnabled calls
 * BillingLogger.logStart when the manifest declares Play Billing client major version 2 or above
 * and FeatureFlags enables IapLoggingLib2, or BillingClientManager.connect otherwise. Each method
 * returns at once while CrashShield reports the class as shielded, and passes caught throwables to
 * CrashShield.handleThrowable rather than rethrowing.
 */
package unnamed

import android.content.pm.PackageManager
import java.util.concurrent.atomic.AtomicBoolean

object BillingInitializer {
    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmStatic
    fun init() {
        if (CrashShield.isShielded(BillingInitializer::class.java)) {
            return
        }
        try {
            // The flag is set before the call because initIfEnabled checks it.
            initialized.set(true)
            initIfEnabled()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, BillingInitializer::class.java)
        }
    }

    // Does nothing until init() has been called
    @JvmStatic
    fun initIfEnabled() {
        if (CrashShield.isShielded(BillingInitializer::class.java)) {
            return
        }
        try {
            if (initialized.get()) {
                if (isPlayBillingV2() && FeatureFlags.isEnabled(FeatureFlags.Feature.IapLoggingLib2)) {
                    BillingLogger.logStart(AppContext.getApplicationContext())
                } else {
                    BillingClientManager.connect()
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, BillingInitializer::class.java)
        }
    }

    /**
     * Version "2.0.3" splits to major "2" and gives true, while "1.1" gives false. Any Exception,
     * such as an absent meta-data bundle or a non-numeric major, returns false.
     */
    fun isPlayBillingV2() =
        if (CrashShield.isShielded(this)) {
            false
        } else {
            try {
                val appContext = AppContext.getApplicationContext()
                val ai =
                    appContext.packageManager.getApplicationInfo(
                        appContext.packageName,
                        PackageManager.GET_META_DATA)
                ai?.let {
                    val version = it.metaData.getString("com.google.android.play.billingclient.version")
                    if (version == null) {
                        false
                    } else {
                        val major = version.split(".", limit = 3)[0]
                        Integer.parseInt(major) >= 2
                    }
                } ?: false
            } catch (e: Exception) {
                false
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, this)
                false
            }
        }
}
