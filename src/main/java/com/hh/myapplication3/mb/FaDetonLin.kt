/*
 * Holds a nullable transactionId and a nullable license string, both starting null.
 */
package com.hh.myapplication3.mb

class FaDetonLin {
    var transactionId: String? = null
    var license: String? = null
}
