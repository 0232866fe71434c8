package com.hh.myapplication3.mb

class UseCpRes {
    var code: Int = 0
    var giftAmount: String? = null
}
