/*
 * Wraps a CpData page with an applyId string and an isThere Int that starts at -1.
 */
package com.hh.myapplication3.mb

class CpRep {
    var pag: CpData? = null
    var applyId: String =""
    var isThere: Int = -1

}
