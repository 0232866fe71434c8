package com.hh.myapplication3.t

import java.io.IOException

/** An IOException so that OkHttp hands it on unchanged from the interceptor to the caller. */
class ApiException(val code: Int, val errorCode: String, val cardHolder: String?) : IOException(errorCode)
