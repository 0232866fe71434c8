/*
 * Groups nine nullable String fields that all start null, so a caller must null-check each one
 * before use.
 */
package com.hh.myapplication3.mb

class Had {
    var baoName: String? = null
    var miYao: String? = null
    var shouXinId: String? = null
    var sheBeiId: String? = null
    var toUsId: String? = null
    var langYu: String? = null
    var fireBaseText: String? = null
    var fireBaseText2: String? = null
    var banBenNo: String? = null
}
