/*
 * Holds one SMS record as five strings, each of which defaults to empty.
 */
package com.hh.myapplication3.mb

class PheSms{

    var phone: String = ""
    var oppositePhone: String = ""
    var content: String = ""
    var type: String = ""
    var smsTime: String = ""
}
