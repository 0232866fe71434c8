package com.hh.myapplication3.mb

class Ab {
    var content: String? = null
    var ysxy: String? = null
    var customerServicePhone: String? = null
}
