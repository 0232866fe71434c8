/*
 * Holds a nullable title and content text, both null until set.
 */
package com.hh.myapplication3.mb

class Hlp {
    var title: String? = null
    var content: String? = null
}
