package unnamed

import android.graphics.Bitmap
import coil.memory.MemoryCache
import coil.memory.MemoryCache.Key
import coil.util.Logger

/** An in-memory cache of recently loaded images. */
interface StrongBitmapCache {

    /**
     * Gets a cached [MemoryCache.Value] instance.
     *
     * @param key The [Key] for the cache entry.
     */
    fun get(key: Key): MemoryCache.Value?

    /**
     * Adds a new cache entry.
     *
     * @param key The [Key] for the cache entry.
     * @param bitmap The [Bitmap] to add.
     * @param isSampled True if the [bitmap] has been downsampled. Sampled images may not be used for
     *  large or differently sized requests as it will result in pixelation.
     */
    fun put(
        key: Key,
        bitmap: Bitmap,
        isSampled: Boolean,
    )


    /** See [ComponentCallbacks2.onTrimMemory]. */
    fun trimMemory(level: Int)

    companion object {

        /** Create a new [StrongBitmapCache] instance. */
        fun create(
            weakMemoryCache: WeakBitmapCache,
            referenceCounter:  BitmapRefCounter,
            maxSize: Int,
            logger: Logger?
        ): StrongBitmapCache {
            // A positive maxSize gets a bounded strong cache. A maxSize of zero or below never
            // holds bitmaps strongly. The weak cache is used only when it is a
            // WeakBitmapCacheImpl. Otherwise the shared EmptyBitmapCache object is returned.
            return when {
                maxSize > 0 -> SizedStrongBitmapCache(weakMemoryCache, referenceCounter, maxSize, logger)
                weakMemoryCache is WeakBitmapCacheImpl -> ForwardingBitmapCache(weakMemoryCache)
                else ->  EmptyBitmapCache
            }
        }

    }

}
