/*
 * Holds the same seventeen field names as C1Save, but every field here is nullable with a null
 * default, while C1Save's fields are non-null and default to empty strings.
 */
package com.hh.myapplication3.mb

class Cm1Rep {
    var addressOne: String? = null
    var addressThree: String? = null
    var addressTwo: String? = null
    var applyId: String? = null
    var bankTitile: String? = null
    var email: String? = null
    var highestSchoolRecord: String? = null
    var highestSchoolRecordName: String? = null
    var maritalStatus: String? = null
    var maritalStatusName: String? = null
    var religious: String? = null
    var residentialAddressPath: String? = null
    var residentialDetailAddress: String? = null
    var residentialType: String? = null
    var residentialTypeName: String? = null
    var userBankId: String? = null
    var waAccount: String? = null
}
