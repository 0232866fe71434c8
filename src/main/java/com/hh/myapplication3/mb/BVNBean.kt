package com.hh.myapplication3.mb

class BVNBean {
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null
    var bvn: String? = null
    var birthday: String? = null
    var bankCode: String? = null
    var accountNumber: String? = null
    var userId: String? = null
}
