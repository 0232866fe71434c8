/*
 * Collects the livenessId and the id card fields, which all start as empty strings, plus applyId,
 * which starts as null.
 */
package com.hh.myapplication3.mb

class LinKey {
    /**
     * 人脸识别返回的key
     */
    var livenessId: String = ""

    /**
     * 图写的名字
     */
    var idCardName :String =  ""

    /**
     * 图写的号
     */
    var idCardNo :String =  ""

    /**
     * Defaults to empty like the fields above, so an unset path reads as blank rather than null.
     */
    var idCardPositivePath :String =  ""

    /**
     * 进件返回的key
     */
    var applyId: String? = null
}
