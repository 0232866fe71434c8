package com.hh.myapplication3.mb

class Tu {
    var downloadPath: String? = null
}
