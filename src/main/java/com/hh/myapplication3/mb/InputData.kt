/*
 * Holds an input stream with its width and height; the stream is null and both sizes are zero
 * until assigned.
 */
package com.hh.myapplication3.mb

import java.io.InputStream

class InputData {
    var inputStreamData: InputStream? = null
    var width: Int = 0
    var height: Int = 0
}
