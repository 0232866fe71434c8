package com.hh.myapplication3.mb

data class OdId(var id: String)
