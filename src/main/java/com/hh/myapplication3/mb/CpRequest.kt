/*
 * Carries pageNum and pageSize, both 0 by default, a nullable type, and Rpage as an empty String.
 */
package com.hh.myapplication3.mb

class CpRequest {
    var pageNum: Int = 0
    var pageSize: Int = 0
    var type:String? = null
    var Rpage = ""
}
