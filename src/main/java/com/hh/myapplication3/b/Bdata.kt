/*
 * Holds one request's result, defaulting to the Error state and code -1.
 */
package com.hh.myapplication3.b

open class Bdata<T> {
    var data: T? = null
    var msg: String? = null
    var code: Int = -1
    var state: State = State.Error
}
