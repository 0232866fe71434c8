/*
 * Reversibly scrambles text: jiami Base64-encodes the UTF-8 bytes and adds 1 to each byte, and
 * jiemi undoes both steps.
 */
package com.hh.myapplication3.t

import java.nio.charset.Charset

object SUtls {
    fun jiami(content:String):String{
        var newCon = java.util.Base64.getEncoder().encodeToString(content.toByteArray(Charsets.UTF_8))
        var data = newCon.toByteArray(Charsets.UTF_8)
        val results = ByteArray(data.size)

        // 每个字节加 1
        for (i in data.indices) {
            val dataByte = data[i]
            // Base64 output is ASCII, so each shifted byte stays ASCII and survives the String
            // round trip; "A" gives "QQ==" and then "RR>>".
            results[i] = ((dataByte + 1).toByte())
        }
        return String(results, Charsets.UTF_8)
    }

    fun jiemi(content:String):String{
        var data = content.toByteArray(Charsets.UTF_8)
        val finals = ByteArray(data.size)
        // 每个字节减 1
        for (i in data.indices) {
            val dataByte = data[i]
            finals[i] =((dataByte - 1).toByte())
        }
        // Input not produced by jiami can make the Base64 decoder throw IllegalArgumentException.
        return String(java.util.Base64.getDecoder().decode(String(finals,Charsets.UTF_8)), Charset.forName("utf-8"))
    }
}
