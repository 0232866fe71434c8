package com.hh.myapplication3.mb

class AlyInfo {
    var applyState: String? = null
    var amountStart: String? = null
    var amountEnd: String? = null
    var interval: String? = null
    var selectAmount: String? = null
    var yghkAmount: String? = null
    var distanceDay: String? = null
    var repaymentTimeString: String? = null
    var toapplyTimeString: String? = null
    var returnReason: String? = null
    var isEvaluation: Int = 0
    var selectTimeLimit: Int? = null
    var timeLimit: List<LoanTimeLimitBean>? = null
    var borrowingConfirm: BorrowingConfirm? = null

    class LoanTimeLimitBean {
        var beforeTimeLimit: Int = 0
        var behead: String? = null
        var rearMoney: Double? = null
        var select = false
    }

    class BorrowingConfirm {
        var id: String? = null
        var bankName: String? = null
        var cardNumber: String? = null
    }
}
