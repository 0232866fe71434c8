/*
 * A BitmapCache that keeps nothing: get always misses, set discards the bitmap, remove reports
 * false and trimMemory has nothing to free.
 */
package unnamed

import android.graphics.Bitmap
import coil.memory.MemoryCache

/** An implementation of [BitmapCache] that does nothing. */
object EmptyMemoryCache : BitmapCache {

    override fun trimMemory(level: Int) = Unit

    override fun get(key: MemoryCache.Key): MemoryCache.Value? = null

    override fun set(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        isSampled: Boolean,
        size: Int,
    ) = Unit

    override fun remove(bitmap: Bitmap): Boolean = false
}
