/*
 * Wraps a list of Mg records with a flag marking the last page; both are null until set.
 */
package com.hh.myapplication3.mb

class Msg {
    var isLastPage: Boolean? = null
    var list: List<Mg>? = null

}
