/*
 * Runs a request block, then marks the result Success when code is 0 and Error for any other code.
 */
package com.hh.myapplication3.b

open class BRepository {

    suspend fun <T> executeRequest(block: suspend () -> Bdata<T>): Bdata<T> {
        val result = block()
        if (result.code == 0) {
            result.state = State.Success
        } else {
            result.state = State.Error
        }
        return result
    }
}
