/*
 * Holds one record with image and link URLs, description, creation time, numeric id and type.
 */
package com.hh.myapplication3.mb

class BnerBean {
    var createTime: String? = null
    var description: String? = null
    var id: Int? = null
    var imgUrl: String? = null
    var linkUrl: String? = null
    var type: Int? = null
}
