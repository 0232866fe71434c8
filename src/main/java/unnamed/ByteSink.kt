/*
 * Declares a closeable, flushable sink that writes a byte count from an okio Buffer.
 */
package unnamed

import okio.Buffer
import okio.Timeout
import java.io.Closeable
import java.io.Flushable

interface ByteSink : Closeable, Flushable {

    fun write(source: Buffer, byteCount: Long)

    override fun flush()

    fun timeout(): Timeout?

    override fun close()
}
