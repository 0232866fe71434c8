package com.hh.myapplication3.mb

class Cm2 {
    var applyId: String? = null
    var appUserContacts: List<ContRe>? = null
}
