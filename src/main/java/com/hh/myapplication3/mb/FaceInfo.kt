/*
 * Holds a huotiUrl string, empty by default, and a livenessScore that defaults to 90.
 */
package com.hh.myapplication3.mb

class FaceInfo {
    var huotiUrl: String = ""
    var livenessScore: Int = 90
}
