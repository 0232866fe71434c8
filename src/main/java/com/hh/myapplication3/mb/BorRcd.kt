/*
 * Holds one repayment record whose amounts, rates and times are all nullable strings, so any
 * arithmetic on them needs parsing first.
 */
package com.hh.myapplication3.mb

class BorRcd {
    var actualPayment //实际还款金额
            : String? = null
    var beheadAmout //待还金额
            : String? = null
    var creditAmount //应还款金额
            : String? = null
    var id //订单 id
            : String? = null
    var reimbursementState: String? = null
    var repaymentTime //还款时间
            : String? = null
    /**
     * Two extra string forms of the repayment time are kept beside repaymentTime.
     */
    var repaymentTimeString: String? = null
    var repaymentTimeTwoString: String? = null
    var isRollover //展期费用
            : String? = null

    //已选中金额
    var selectAmount: String? = null
    var rearAmout //剩余应还金额
            : String? = null
    var rearRate //剩余滞纳金承担利率
            : String? = null
    var overdueRate //逾期后手续费
            : String? = null
    var yghkAmount //预约还款金额
            : String? = null
    /**
     * Non-null Int defaulting to 0, unlike the string fields.
     */
    var isOverdue = 0
}
