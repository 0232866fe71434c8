/*
 * Bundles two integer ids and a business id string; data-class equality compares all three.
 */
package com.hh.myapplication3.mb

data class ChuanEvt(var firstId:Int,var secondId:Int,var businessId:String)
