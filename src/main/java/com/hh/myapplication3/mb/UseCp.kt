package com.hh.myapplication3.mb

data class UseCp(var applyId: String, var id: String?)
