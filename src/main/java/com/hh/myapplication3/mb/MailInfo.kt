package com.hh.myapplication3.mb

/**
 * 邮件信息
 */
class MailInfo {
    //标题

    var biaoti: String = ""
    //内容
    var neirong: String = ""

}
