/*
 * Groups eight CmItem lists; each starts as an empty ArrayList, but the nullable type still lets
 * null be assigned later.
 */
package com.hh.myapplication3.mb

class CmData {
    var religious: List<CmItem>? = ArrayList()
    var highestSchoolRecord: List<CmItem>? = ArrayList()
    var dwellType: List<CmItem>? = ArrayList()
    var maritalStatus: List<CmItem>? = ArrayList()
    var contactRelation: List<CmItem>? = ArrayList()
    var loanUse: List<CmItem>? = ArrayList()
    var gender: List<CmItem>? = ArrayList()
    var ZjType: List<CmItem>? = ArrayList()
}
