package com.hh.myapplication3.mb

/**
 * type defaults to "0" and is text, so compare it against string codes.
 */
class MsgPsh : BaseEv() {

    /**
     * type 0 未读 1 全部 2 系统提示 3 消息 4 带跳转 不带跳转 5 借款 6 邮件
     * Object
     */
    var type : String = "0"
    var content: String? = null
}
