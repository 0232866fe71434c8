/*
 * Models repayment data as top-level fields plus a list of ReList entries and one nested
 * AppReimbursementDetail. Only ReList implements Serializable; Repay and AppReimbursementDetail do
 * not, even though Serializable is imported here.
 */
package com.hh.myapplication3.mb

import java.io.Serializable

class Repay {

    var title: String? = null
    var isThere : Int? = null

    /**
     * 借款编号
     */

    var borrowId : String? = null

    /**
     * 是否生成 0 不是 1 是
     */

    var isGenerate : Int? = null
    var reList :List<ReList>? = null
    var appReimbursementDetail: AppReimbursementDetail? = null

    /**
     * 是否续期
     */

    var isRollover :Int?= null


    /**
     * Nested rather than inner, so it holds no reference to a Repay and can be created on its own.
     */
    class ReList :Serializable{
        var id: String? = null
        var image: String? = null
        var link: String? = null
        var name: String? = null
    }

    /**
     * Also nested rather than inner, so an instance stands alone and its fields default
     * independently of the enclosing Repay.
     */
    class AppReimbursementDetail {
        /**
         * 余额还款逾期时间
         */
        var distanceDay: Int = 0

        /**
         * 实际还款金额
         */
        var amount: String? = null
        var giftAmount: String? = null

        var borrowId: String? = null

        var expirationTimeString: String? = null

        /**
         * 姓名
         */

        var idCardName: String? = null

        var id: String? = null

        var mobile: String? = null

        /**
         * The overdueAmount and shouldAmount fields default to the string "0" instead of null, so
         * reading them needs no null check, unlike the other amount fields.
         */
        var overdueAmount: String = "0"
        var reimbursementNo: String? = null

        var reimbursementState: String? = null
        var repaymentTimeString: String? = null
        var shouldAmount :String = "0"
        var toaccountTime :String? = null


        var way :String? = null

    }




}
