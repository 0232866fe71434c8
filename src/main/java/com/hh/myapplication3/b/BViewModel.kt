/*
 * Runs network requests for subclasses and reports their outcome through LiveData. Each request
 * checks connectivity, then runs its suspend block on the IO dispatcher while the coroutine stays
 * on Main. Back on Main, the returned Bdata state picks success or error reporting. A thrown
 * ApiException is mapped to a message, or, for 304, to a posted LogoutEvent. Loading is set before
 * the launch and cleared in finally.
 */
package com.hh.myapplication3.b

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hh.myapplication3.mb.LogoutEvent
import com.hh.myapplication3.t.ApiException
import unnamed.MutableLiveEvent
import com.hh.myapplication3.t.NetUtils
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

abstract class BViewModel : ViewModel() {
    /**
     * 初始化 可以重写
     */
    open fun init(savedInstanceState: Bundle?) {}

    /**
     * 是否正在加载
     */
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * 错误信息
     */
    val errorLiveData: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * 是否加载成功
     */
    val normalLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * The default error handler writes into errorLiveData. A caller's own suspend handler is
     * invoked on Main in every path. Because liveData is typed in T, an event of a supertype of T
     * can receive the data.
     */
    fun <T> launchRequest(
        showLoading: Boolean = true,
        liveData: MutableLiveEvent<in T>? = null,
        error: suspend (String) -> Unit = {
            errorLiveData.value = it
        },
        request: suspend () -> Bdata<T>,
    ) {
        // When offline, this returns before loadStart, so no loading state is emitted and request
        // never runs. The message goes straight to errorLiveData and bypasses the error callback.
        if (!NetUtils.isNetworkConnected()) {
            errorLiveData.value = "The network is currently unavailable. Please check the network Settings."
            return
        }

        if (showLoading) loadStart()
        viewModelScope.launch(Dispatchers.Main) {
            try {
                try {

                    // Only request() runs on IO. The result comes back to Main, where assigning
                    // LiveData value is allowed.
                    val bdata = withContext(Dispatchers.IO){
                        request()
                    }
                    when (bdata.state) {
                        State.Success -> {
                            normalLiveData.value = true
                            liveData?.setValue(bdata.data)
                        }
                        State.Error -> {
                            // An Error result with a null msg reports nothing, and normalLiveData
                            // is left untouched. Loading is still cleared by finally.
                            bdata.msg?.let { error(it) }
                        }
                    }
                } catch (e: Exception) {
                    // Any non-ApiException, such as an IOException thrown by request, is reported
                    // with the network-unavailable text.
                    if (e !is ApiException) {
                        error("The network is currently unavailable. Please check the network Settings.")
                    } else {
                        when (e.code) {
                            // 304 is not reported as an error. Loading is cleared early and a LogoutEvent
                            // event is posted instead.
                            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                                // loadFinish runs here and again in finally, and both calls write
                                // false.
                                if (showLoading) loadFinish()
                                EventBus.getDefault().post(LogoutEvent())
                            }
                            else -> {
                                // For example, errorCode "name_error" yields the mismatch text
                                // with cardHolder inserted. Codes not listed pass through
                                // unchanged as the message.
                                val errorMsg: String = when (e.errorCode) {
                                    "name_error" -> "Card holder (${e.cardHolder}) is not matched with the card!"
                                    "error_smsCode" -> "Wrong verification code."
                                    "error" -> "Server internal exception, please try again later!."
                                    else -> e.errorCode
                                }
                                error(errorMsg)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // 处理错误回调中抛出的异常
                error(e.message ?: "The network is currently unavailable. Please check the network Settings.")
            } finally {
                // Runs after success, reported errors and callback failures alike, so it pairs
                // with the loadStart call above.
                if (showLoading) loadFinish()
            }

        }
    }


    /**
     * This variant sets no loading flag, discards the returned Bdata and only prints exceptions.
     * Callers get no success or error signal apart from the offline message.
     */
    fun <T> requestNoCheck(request: suspend () -> Bdata<T>) {
        if (!NetUtils.isNetworkConnected()) {
            errorLiveData.value = "The network is currently unavailable. Please check the network Settings."
            return
        }
        viewModelScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    request()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadFinish() {
        loadingLiveData.value = false
    }

    private fun loadStart() {
        loadingLiveData.value = true
    }
}
