/*
 * Supplies a coil Size on suspension; createFor wraps a fixed Size in StaticSizeResolver.
 */
package unnamed

import coil.size.Size

interface ImageSizeResolver {

    suspend fun resolveSize(): Size

    companion object {

        fun createFor(size: Size): ImageSizeResolver {
            return StaticSizeResolver(size)
        }
    }
}
