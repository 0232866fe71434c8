package unnamed

open class ApiLevelGuard : PlatformSupport() {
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
     * An unknown SDK, off Android or when reflection fails, counts as new enough.
     */
    private fun isAtLeastSdk(level: Int): Boolean = SdkInfo.sdkInt.let { it == null || it >= level }

    public override fun defaultRandom(): RandomSource {
        // Used from API 34 up and off Android. Older Android gets the parent's default.
        if (isAtLeastSdk(34)) {
            return ThreadLocalRandomSource()
        }

        return super.defaultRandom()
    }
}
