/*
 * Holds a contact count that starts at 4 and an image flag that starts at 0.
 */
package com.hh.myapplication3.mb

class PgDataNum {
    /**
     * 联系人个数
     */
    var contactNum : Int = 4

    /**
     * 0 不显示 1 显示
     */
    var isShowFourImg :Int = 0
}
