/*
 * Encrypts strings to Base64 text and back with AES/ECB/PKCS5Padding. A value encoded with a key
 * decodes only with the same key bytes.
 */
package com.hh.myapplication3.t

import android.util.Base64

import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object AesData {

    fun encode(s: String, key: String): String? {

        // Empty input yields null rather than a ciphertext.
        if (s.isEmpty()) {
            return null
        }
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw
        // InvalidKeyException.
        val secretKeySpec = SecretKeySpec(key.toByteArray(), "AES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
        val result = cipher.doFinal(s.toByteArray(StandardCharsets.UTF_8))
        // Padding rounds up to whole 16-byte blocks: 5 bytes of text become 16 bytes, then 24
        // Base64 characters, while 16 bytes of text become 32.
        return Base64.encodeToString(result, Base64.NO_WRAP)

    }

    @Throws(
            NoSuchPaddingException::class,
            NoSuchAlgorithmException::class,
            InvalidKeyException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class
    )
    fun decode(s: String?, key: String): String? {

        if (s == null || s.isEmpty()) return null
        val decoded = Base64.decode(s, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        // A wrong key or altered data normally fails the padding check here and throws
        // BadPaddingException.
        val result = cipher.doFinal(decoded)
        return String(result, Charsets.UTF_8)
    }
}
