/*
 * Holds a location type, the longitude and latitude as strings, and the province, city and country
 * names, all null by default.
 */
package com.hh.myapplication3.mb

class Pton {
    /**
     * 定位类型，2定位，1重新定位
     */
    var locationType: String? = null

    /**
     * 经纬度
     */
    var longitude: String? = null

    /**
     * 经纬度
     */
    var latitude: String? = null


    var province: String? = null
    var city: String? = null
    var country: String? = null
}
