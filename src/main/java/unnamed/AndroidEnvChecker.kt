package unnamed

/**
 * 当前是否运行在 android 环境
 */
object AndroidEnvChecker {
    /**
     * True only when android.os.Build can be loaded; a failed lookup yields false instead of
     * throwing.
     */
    val isAndroid = runCatching { Class.forName("android.os.Build") }.isSuccess
}
