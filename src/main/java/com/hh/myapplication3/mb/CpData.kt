/*
 * Wraps a nullable list of Cp and a nullable isLastPage flag; both start null.
 */
package com.hh.myapplication3.mb

class CpData {
    var isLastPage: Boolean? = null
    var list: List<Cp>? = null
}
