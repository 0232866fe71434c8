package unnamed

import okio.Buffer as DataBuffer
import okio.Timeout as IoTimeout
import java.io.Closeable
import java.io.Flushable

interface ByteSink : Closeable, Flushable {

    fun write(source: DataBuffer, byteCount: Long)

    override fun flush()

    /**
     * May return null, so callers must allow for no timeout.
     */
    fun timeout(): IoTimeout?

    override fun close()
}
