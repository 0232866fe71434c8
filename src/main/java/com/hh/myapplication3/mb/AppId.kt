package com.hh.myapplication3.mb

data class AppId(var applyId: String)
