/*
 * Reports whether the device has a usable network, choosing the connectivity API by Android
 * version.
 */
package com.hh.myapplication3.t

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.hh.myapplication3.App

object NetUtils {

    /**
     * Suppresses the lint check for the network-state permission that these ConnectivityManager
     * calls require.
     */
    @SuppressLint("MissingPermission")
    fun isNetworkConnected(): Boolean {
        val cm = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            val ni = cm.activeNetworkInfo
            if (ni != null && ni.isAvailable) {
                true
            } else {
                false
            }
        } else {
            val n = cm.activeNetwork
            if (n != null) {
                val nc = cm.getNetworkCapabilities(n)
                // Only Wi-Fi or cellular counts, so a network with other transports alone, such as
                // Ethernet, reports false; internet reachability is not checked.
                if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }
}
