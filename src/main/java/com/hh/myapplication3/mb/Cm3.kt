/*
 * Holds applicant identity and bank details as nullable strings: name parts, gender, birthday,
 * document type and number, ID photo paths, loan use and bank code, name and number.
 */
package com.hh.myapplication3.mb

class Cm3 {
    var applyId: String? = null
    var bankCode: String? = null
    var bankName: String? = null
    var bankNo: String? = null
    var birthday: String? = null
    var documentType: String? = null
    var firstName: String? = null
    /**
     * Gender and loan use are each stored as a value plus a separate display name.
     */
    var gender: String? = null
    var genderName: String? = null
    var idCardHandheldPath: String? = null
    var idCardName: String? = null
    var idCardNo: String? = null
    var idCardPositivePath: String? = null
    var lastName: String? = null
    var loanUse: String? = null
    var loanUseName: String? = null
    var middleName: String? = null
    var appUserIdentityId: String? = null
}
