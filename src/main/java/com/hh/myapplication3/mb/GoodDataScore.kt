/*
 * Holds an isGoogleevaluation Int that defaults to 1, plus score and note strings.
 */
package com.hh.myapplication3.mb

class GoodDataScore {
    var isGoogleevaluation=1
    var score:String="" //评星
    var note:String=""  //描述
}
