/*
 * Carries the paging numbers and a nullable user id; both page values start at zero.
 */
package com.hh.myapplication3.mb

class LoanRcdRequest {

    /**
     * 当前页
     */
    var pageNum: Int = 0

    /**
     * 一页条数
     */
    var pageSize: Int = 0

    /**
     * 用户Id
     */

    var id :String? = null

}
