/*
 * Holds two Int flags, a nullable applyId and four Int counts; every Int starts at 0.
 */
package com.hh.myapplication3.mb

class DengId {
    var isEdit //是否已编辑过
            = 0
    var isCredit //是否授信过
            = 0
    var applyId: String? = null //申请借款Id
    //联系人待编辑数量
    var contactCount = 0
    var identityCount = 0
    var personalCount = 0
    var jobCount = 0
}
