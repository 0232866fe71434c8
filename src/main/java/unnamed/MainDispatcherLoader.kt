/*
 * Picks the Main coroutine dispatcher once, when the object is first used. It finds
 * MainDispatcherFactory services either through the fast loader in kotlinx.coroutines or through
 * java.util.ServiceLoader. The system property kotlinx.coroutines.fast.service.loader chooses
 * between them and defaults to true. Any throwable thrown while loading is passed to
 * createFallbackDispatcher.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.FastServiceLoader
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.internal.systemProp
import kotlinx.coroutines.internal.tryCreateDispatcher

object MainDispatcherLoader {
    private val FAST_SERVICE_LOADER_ENABLED = systemProp("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val dispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                FastServiceLoader.loadMainDispatcherFactory()
            } else {
                val result = ArrayList<MainDispatcherFactory>()
                for (f in ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).iterator()) result.add(f)
                result
            }
            // the first factory with the highest load priority wins
            val factory = factories.maxByOrNull { it.loadPriority }
            // An empty factory list goes to createFallbackDispatcher with no error. Otherwise the
            // chosen factory builds the dispatcher and also receives the full list.
            if (factory == null) createFallbackDispatcher() else factory.tryCreateDispatcher(factories)
        } catch (e: Throwable) {
            createFallbackDispatcher(e)
        }
    }
}
