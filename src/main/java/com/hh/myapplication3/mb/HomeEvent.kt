package com.hh.myapplication3.mb

/**
 * type is a Double, so compare it with 0.0, 1.0 or 2.0, not Int values.
 */
class HomeEvent {
    /**
     * 0 首页 1 订单 2 我的
     */
    var type: Double? = null

    var event: String = ""

    var id: String = ""
}
