/*
 * Pairs an id string with a dictValueIn string; both start empty.
 */
package com.hh.myapplication3.mb

class CmItem {
    var id: String = ""

    var dictValueIn: String = ""
}
