/*
 * One page of BorRcd records, with a total count and a nullable last-page flag.
 */
package com.hh.myapplication3.mb

class BorRep {
    var list: List<BorRcd>? = null
    var total = 0
    var isLastPage: Boolean? = null
}
