/*
 * Overrides the standard library's platform hooks so that defaultPlatformRandom returns a
 * PlatformThreadLocalRandom when the Android SDK level is 34 or higher, or cannot be read; at any
 * lower level it keeps the inherited choice.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
package unnamed

import kotlin.internal.PlatformImplementations
import kotlin.random.Random
import kotlin.random.jdk8.PlatformThreadLocalRandom

open class ApiLevelGuard : PlatformImplementations() {
    object SdkInfo {
        /**
         * The current SDK version obtained via reflection, or `null` if we're not running on Android.
         */
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }

    /**
     * A null level passes every check. It is null when there is no Android Build class or the
     * value is zero or less, so isAtLeastSdk(34) is true on a plain JVM.
     */
    private fun isAtLeastSdk(level: Int): Boolean = SdkInfo.sdkInt.let { it == null || it >= level }

    public override fun defaultPlatformRandom(): Random {
        if (isAtLeastSdk(34)) {
            return PlatformThreadLocalRandom()
        }

        return super.defaultPlatformRandom()
    }
}
