/*
 * Holds an applyId together with integer flags and per-category counts; every Int field starts at
 * 0.
 */
package com.hh.myapplication3.mb

class Prge {
    /**
     * Nullable unlike the other fields, so a missing id is null rather than zero or empty.
     */
    var applyId: String? = null

    /**
     * 是否显示
     */

    var isEdit: Int = 0

    /**
     * 是否认证
     */
    var isCredit: Int = 0

    /**
     * 个人认证数量
     */
    var personalCount: Int = 0

    /**
     * 工作认证数量
     */
    var jobCount: Int = 0

    /**
     * 身份认证数量
     */
    var identityCount: Int = 0

    /**
     * 联系人认证数量
     */
    var contactCount: Int = 0


}
