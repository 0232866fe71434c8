/*
 * Holds one contact's name, phone and two relationship strings, all empty by default.
 */
package com.hh.myapplication3.mb

class ContRe {
    var contactName: String = ""
    var contactPhone: String = ""
    var contactRelationship:String=""
    var contactRelationshipName:String=""
}
