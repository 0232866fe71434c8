/*
 * Describes one installed app with string fields that default to empty and an Int uid that
 * defaults to 0.
 */
package com.hh.myapplication3.mb

class PhInstallAppInfo {

    var appName: String = ""
    var appPackageName: String = ""
    var firstInstallTime: String = ""
    var lastUpdateTime: String = ""
    var systemApp: String = ""


    /**
     * 0 不相等 1 系统 2 非系统
     */

    var uid :Int = 0


}
