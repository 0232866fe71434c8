/*
 * Treats a call within 600 ms of the last accepted click as a repeat.
 */
package com.hh.myapplication3.t

object Dclick {
    private const val TIME = 600L
    private var lastClickTime: Long = 0
    val isFastDoubleClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            // Rejected calls leave lastClickTime unchanged: with calls at t, t+400 and t+700 ms,
            // the second returns true and the third false.
            val timeD = time - lastClickTime
            return if (timeD < TIME) {
                true
            } else {
                lastClickTime = time
                false
            }
        }
}
