/*
 * Represents one message record in which every field is nullable; being Serializable lets it pass
 * through Java serialization.
 */
package com.hh.myapplication3.mb

import java.io.Serializable

class Mg : Serializable {

    var content: String? = null
    var createTime: String? = null
    var id: Int? = null
    var isRead: Int? = null
    var title: String? = null
    var type: Int? = null
    var businessId: String? = null

}
