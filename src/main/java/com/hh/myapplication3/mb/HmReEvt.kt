package com.hh.myapplication3.mb

/**
 * 首页刷新
 */
class HmReEvt : BaseEv()
