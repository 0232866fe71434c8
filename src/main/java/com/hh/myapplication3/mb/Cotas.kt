/*
 * Holds a nullable name and phone, an edit flag that starts false, and an Int type that starts at
 * 0.
 */
package com.hh.myapplication3.mb

class Cotas {
    var isChangeEdit: Boolean = false
    var name: String? =null
    var phone: String? =null
    var type=0
}
