/*
 * Carries a single nullable integer result field named isHuo.
 */
package com.hh.myapplication3.mb

class C3ResultBean {
    var isHuo: Int? = null
}
