/*
 * Holds the user id, names, mobile, token and isEegistered as nullable strings, each of them null
 * until assigned.
 */
package com.hh.myapplication3.mb

class LgBnRsp {
    var userId: String? = null
    var nickName: String? = null
    var mobile: String? = null
    var name: String? = null
    var token: String? = null
    var isEegistered: String? = null
}
