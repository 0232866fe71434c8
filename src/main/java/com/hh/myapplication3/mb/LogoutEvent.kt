package com.hh.myapplication3.mb

class LogoutEvent
