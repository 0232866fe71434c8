/*
 * Holds four message strings that all default to empty, so none of them is null before it is
 * assigned.
 */
package com.hh.myapplication3.mb

class Message {
    /**
     * 文本需要给服务器发送
     */
    var messageType: String = ""

    /**
     * 语音需要给服务器发送
     */
    var content: String = ""

    /**
     * 如果是文本消息则不需要发送
     * 如果是语音消息需要发送
     */
    var messageTo: String = ""

    /**
     * 返回消息的类型 flag标识
     */
    var backType: String = ""
}
