package unnamed

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import android.util.LruCache
import android.view.View
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.size.Size
import coil.util.Logger

// Types that the image-loading helpers in this package use (only the members they call).
interface BitmapCache {
    fun trimMemory(level: Int)
    fun get(key: MemoryCache.Key): MemoryCache.Value?
    fun set(key: MemoryCache.Key, bitmap: Bitmap, isSampled: Boolean, size: Int)
    fun remove(bitmap: Bitmap): Boolean
}
typealias WeakBitmapCache = BitmapCache
abstract class WeakBitmapCacheImpl : BitmapCache
interface BitmapRefCounter

class SizedStrongBitmapCache(weakMemoryCache: WeakBitmapCache, referenceCounter: BitmapRefCounter, maxSize: Int, logger: Logger?) : StrongBitmapCache {
    private val cache = object : LruCache<MemoryCache.Key, MemoryCache.Value>(maxSize) {
        override fun sizeOf(key: MemoryCache.Key, value: MemoryCache.Value) = value.bitmap.allocationByteCount
    }
    override fun get(key: MemoryCache.Key): MemoryCache.Value? = cache.get(key)
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, isSampled: Boolean) { cache.put(key, MemoryCache.Value(bitmap)) }
    override fun trimMemory(level: Int) { if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) cache.evictAll() }
}
class ForwardingBitmapCache(private val weakMemoryCache: WeakBitmapCache) : StrongBitmapCache {
    override fun get(key: MemoryCache.Key): MemoryCache.Value? = null
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, isSampled: Boolean) = weakMemoryCache.set(key, bitmap, isSampled, bitmap.allocationByteCount)
    override fun trimMemory(level: Int) = Unit
}
object EmptyBitmapCache : StrongBitmapCache {
    override fun get(key: MemoryCache.Key): MemoryCache.Value? = null
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, isSampled: Boolean) = Unit
    override fun trimMemory(level: Int) = Unit
}

class ViewRequestManager : View.OnAttachStateChangeListener {
    private val listeners = ArrayList<ImageRequest.Listener>()
    fun register(listener: ImageRequest.Listener) { listeners += listener }
    override fun onViewAttachedToWindow(v: View) = Unit
    override fun onViewDetachedFromWindow(v: View) = Unit
}

class StaticSizeResolver(private val size: Size) : ImageSizeResolver { override suspend fun resolveSize() = size }
