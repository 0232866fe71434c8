/*
 * Models bank data as two nullable lists: the user's saved bank entries and a list of available
 * banks. Both nested classes are Serializable. BaseEv holds no state, so UserBankBean's serialized
 * form is just the fields it declares.
 */
package com.hh.myapplication3.mb

import java.io.Serializable

class BankMo {
    var userBankList: List<UserBankBean>? = null
    var bankList: List<BankBean2>? = null

    class UserBankBean : BaseEv(), Serializable {
        var bankCode: String? = null
        var bankId: String? = null
        var bankName: String? = null
        var bankNo: String? = null
        var bankTitile: String? = null
        var bankType: String? = null
        var id: String? = null
        var isSms: String? = null
        /**
         * Unlike the other fields, this is non-null and starts false; it is a selection flag
         * rather than a nullable string.
         */
        var select = false
        var userId: String? = null
        var verificationCode: String? = null
    }

    /**
     * Uses bankNum and id, where UserBankBean uses bankNo and bankId.
     */
    class BankBean2 : Serializable {
        //string 银行code
        var bankCode: String? = null

        //银行logo string 图片URL
        var bankLogo: String? = null

        //string 银行名称
        var bankName: String? = null

        //string 银行账号
        var bankNum: String? = null

        //银行类型 string
        var bankType: String? = null

        var dictCode: String? = null

        var editId: String? = null

        //银行id string 银行Id
        var id: String? = null
    }

}
