// Stand-in for the app's backend server: in-memory, on 127.0.0.1, serves unnamed/ApiService.kt (errors: HTTP 400 JSON, 304 = stale token).
package server

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

fun main(args: Array<String>) {
    val port = StandInServer.start(args.getOrNull(0)?.toIntOrNull() ?: 8099)
    println("[stand-in] backend listening on http://127.0.0.1:$port/")
}

class Fail(val status: Int, val err: String, val holder: String? = null) : Exception(err)

fun fail(msg: String, holder: String? = null): Nothing = throw Fail(400, msg, holder)

class Req(val body: ByteArray, val token: String, val user: User?, val host: String, val query: String, val type: String) {
    val json: JsonElement by lazy { if (body.isEmpty()) JsonNull.INSTANCE else JsonParser().parse(String(body, Charsets.UTF_8)) }
    val u: User get() = user ?: throw Fail(304, "error")
    fun s(k: String): String? = (json as? JsonObject)?.get(k)?.takeUnless { it.isJsonNull }?.asString
    fun <T> obj(c: Class<T>): T = Backend.gson.fromJson(json, c) ?: c.getDeclaredConstructor().newInstance()
}

/** In-process control, and the outside world the app cannot reach (clock, bank). */
object StandInServer {
    @Volatile lateinit var backend: Backend
        private set
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    /** Fresh state; returns the bound port (0 = any free one). */
    fun start(port: Int = 0): Int = synchronized(this) {
        stop()
        backend = Backend()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        pool = Executors.newCachedThreadPool().also { s.executor = it }
        s.start()
        http = s
        s.address.port
    }

    fun stop() = synchronized(this) {
        http?.stop(0); http = null
        pool?.shutdownNow(); pool = null
        if (::backend.isInitialized) backend.dir.deleteRecursively()
    }

    /** The last code printed (SMS or voice call) for this phone. */
    fun lastCode(phone: String): String? = backend.run { synchronized(this) { printed[phone] } }

    /** Moves the server clock (review and payout take [Backend.DELAY] ms). */
    fun advance(days: Int = 0, millis: Long = 0) = backend.run { synchronized(this) { offset += days * DAY + millis } }

    /** A bank transfer to a repayment code; false if no open loan has it. */
    fun pay(repaymentCode: String, amount: String): Boolean = backend.run { synchronized(this) { pay(repaymentCode, BigDecimal(amount)) } }

    /** The bank rejects payouts to this account from now on. */
    fun closeAccount(bankCode: String, bankNo: String) = backend.run { synchronized(this) { closed += "$bankCode:$bankNo" } }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        try {
            val body = ex.requestBody.readBytes()
            if (ex.requestMethod == "GET" && (path.startsWith("files/") || path.startsWith("banner/"))) {
                val bytes = backend.file(path) ?: throw Fail(404, "error")
                ex.responseHeaders.set("Content-Type", if (path.endsWith(".png")) "image/png" else "image/jpeg")
                return send(ex, 200, bytes)
            }
            val b = backend
            val data = synchronized(b) { b.call(path, ex, body) }
            send(ex, 200, Backend.gson.toJson(mapOf("code" to 0, "msg" to "success", "data" to data)).toByteArray())
        } catch (f: Fail) {
            println("[stand-in] /$path -> ${f.status} ${f.err}")
            if (f.status == 304) ex.sendResponseHeaders(304, -1)
            else send(ex, f.status, Backend.gson.toJson(mapOf("code" to f.status, "msg" to f.err, "cardHolder" to f.holder)).toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, Backend.gson.toJson(mapOf("code" to 500, "msg" to "error")).toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray) {
        if (!ex.responseHeaders.containsKey("Content-Type")) ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}

/** Parts of a multipart/form-data body: (part headers, content). */
fun multipart(contentType: String, body: ByteArray): List<Pair<String, ByteArray>> {
    val boundary = "--" + contentType.substringAfter("boundary=", "").substringBefore(';').trim('"')
    if (boundary == "--") return emptyList()
    return String(body, Charsets.ISO_8859_1).split(boundary).drop(1).filterNot { it.startsWith("--") }.mapNotNull { p ->
        val i = p.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        p.substring(0, i) to p.substring(i + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }
}

/** A w×h PNG in one colour (banner pictures). */
fun png(w: Int, h: Int, rgb: Int): ByteArray {
    val row = ByteArray(1 + 3 * w) { if (it == 0) 0 else (rgb shr (8 * (2 - (it - 1) % 3)) and 255).toByte() }
    val out = ByteArrayOutputStream().apply { write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
    fun chunk(t: String, d: ByteArray) = out.write(ByteBuffer.allocate(12 + d.size).putInt(d.size).put(t.toByteArray()).put(d).let { b ->
        b.putInt(CRC32().apply { update(b.array(), 4, 4 + d.size) }.value.toInt()).array() })
    chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).array())
    chunk("IDAT", ByteArrayOutputStream().also { z -> DeflaterOutputStream(z).use { d -> repeat(h) { d.write(row) } } }.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
