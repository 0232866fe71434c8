/*
 * Exposes the captured Application as a top-level value, read once and cached after the first
 * successful access.
 */
package com.hh.myapplication3.t

import android.app.Application

val appContext: Application by lazy {
    AppContextUtils.app
}
