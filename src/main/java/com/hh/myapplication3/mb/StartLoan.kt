package com.hh.myapplication3.mb

class StartLoan {
    var applyId: String? = null
    var selectAmount: String? = null
    var borrowingConfirmId: String? = null
    var selectTimeLimit: Int? = null
}
