/*
 * launchRequest switches on this: Success publishes data, Error reports msg.
 */
package com.hh.myapplication3.b

enum class State {
    Success, Error
}
