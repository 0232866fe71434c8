/*
 * Holds a page number and a page size, and the size falls back to 10 when omitted, so Pag(2) has
 * pageSize 10.
 */
package com.hh.myapplication3.mb

class Pag(var pageNum: Int, var pageSize: Int = defaultPageSize) {


    companion object {
        const val defaultPageSize = 10
    }


}
