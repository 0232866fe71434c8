/*
 * Contract for objects that expose a root View, which may be null.
 */
package com.hh.myapplication3.v

import android.view.View

interface VRoot {

    fun rootView(): View?
}
