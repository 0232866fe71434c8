/*
 * Holds the nullable mobile, verification code, coderadom and type strings, all of them null until
 * set.
 */
package com.hh.myapplication3.mb

class LgBn {
    var mobile: String? = null
    var verificationCode: String? = null
    var coderadom: String? = null

    /**
     * 0 注册框 1 登陆框
     */
    var type: String? = null
}
