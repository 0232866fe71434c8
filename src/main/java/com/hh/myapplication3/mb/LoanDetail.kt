package com.hh.myapplication3.mb

/**
 * All amounts, rates and dates are nullable Strings, so check for null and parse before doing any
 * arithmetic, for example summing amounts.
 */
class LoanDetail {

    var loanTimeString: String? = null

    /**
     * 是否续期
     */
    var isRollover: String? = null

    /**
     * 综合费用 服务费 + 利息
     */
    var poundage: String? = null

    /**
     * 利息 （不带 %）
     */
    var interestRate: String? = null

    /**
     * 罚息 （不带 %）
     */
    var penaltyInterest: String? = null

    /**
     * 应还款日期
     */
    var repaymentTime: String? = null

    /**
     * 减免金额
     */
    var beheadAmout: String? = null

    /**
     * 后处理金额
     */
    var rearAmout: String? = null

    var yghkAmount: String? = null

    /**
     * 逾期金额
     */
    var overdueAmount: String? = null

    /**
     * 催回金额
     */
    var collectionAmount: String? = null

    var jkAmount: String? = null

    /**
     * 用户金额
     */
    var yhAmount: String? = null

    /**
     * 放款账户金额
     */
    var amount: String? = null

    /**
     * 借款编号
     */
    var borrowId: String? = null

    /**
     * 信审金额
     */
    var creditAmount: String? = null

    /**
     * 创建时间
     */
    var createTimeString: String? = null

    var principal: String? = null

    /**
     * 还款记录
     */
    var reimbursementRecord: List<ReimbursementRecord>? = null


    /**
     * The parent list may be null, so check it before iterating these records.
     */
    class ReimbursementRecord {

        /**
         * 金额
         */
        var amount: String? = null

        /**
         * 日期
         */
        var createTimeString: String? = null

    }

}
