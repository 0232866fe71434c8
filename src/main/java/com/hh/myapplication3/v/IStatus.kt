package com.hh.myapplication3.v

/** Shows or hides a loading state. */
interface IStatus {
    fun showLoadingView(isLoad: Boolean)
}
