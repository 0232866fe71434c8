/*
 * Holds a record's id, activityId, amount and start and end time strings.
 */
package com.hh.myapplication3.mb

class Cp {

    var id: String = ""

    var activityId: String = ""

    /**
     * Declared val with an empty value, so Kotlin code cannot reassign it.
     */
    val giftId: String = ""

    var amount: String = ""

    var startTimeString: String =  ""

    var endTimeString: String =  ""
}
