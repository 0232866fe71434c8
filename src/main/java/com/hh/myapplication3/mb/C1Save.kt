package com.hh.myapplication3.mb

class C1Save {
    /**
     * applyId:
     * maritalStatus:
     * maritalStatusName:
     * highestSchoolRecord:
     * highestSchoolRecordName:
     * email:
     * residentialAddressPath:
     * addressOne:
     * addressTwo:
     * addressThree:
     * residentialDetailAddress:
     * residentialType:
     * residentialTypeName:
     * userBankId:
     * bankTitile:
     * waAccount:
     * religious:
     *
     */
    var applyId = ""
    /**
     * Every field defaults to an empty string, never null. Cm1Rep has the same names but uses
     * nullable fields.
     */
    var maritalStatus = ""
    var maritalStatusName = ""
    var highestSchoolRecord = ""
    var highestSchoolRecordName = ""
    var email = ""
    var residentialAddressPath = ""
    var addressOne = ""
    var addressTwo = ""
    var addressThree = ""
    var residentialDetailAddress = ""
    var residentialType = ""
    var residentialTypeName = ""
    var userBankId = ""
    var bankTitile = ""
    var waAccount = ""
    var religious = ""
}
