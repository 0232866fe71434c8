/*
 * Hands the binder from a service binding callback to a thread waiting in getBinder, through a
 * one-slot blocking deque. getBinder may be called once per instance.
 */
package com.hh.myapplication3.t

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import java.util.concurrent.LinkedBlockingDeque

internal class AdvertisingConnection : ServiceConnection {

    private var retrieved: Boolean = false
    private var queue = LinkedBlockingDeque<IBinder>(1)

    @Throws(InterruptedException::class)
    fun getBinder(): IBinder {
        if (this.retrieved) {
            throw IllegalStateException("Check failed.")
        }
        this.retrieved = true
        // Blocks until onServiceConnected pushes a binder, so calling this on the thread that
        // delivers binding callbacks would wait forever.
        return this.queue.take()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        try {
            // The deque holds one binder, so a second push throws; that exception and a null
            // binder's are caught and printed.
            queue.push(binder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
