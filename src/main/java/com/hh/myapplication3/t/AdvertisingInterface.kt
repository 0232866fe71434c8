/*
 * Wraps a raw binder and makes one synchronous call on it, writing the interface token and reading
 * back a single string, which may be null.
 */
package com.hh.myapplication3.t

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

internal class AdvertisingInterface(private val binder: IBinder) : IInterface {

    @Throws(RemoteException::class)
    fun getId(): String? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        val id: String?
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            this.binder.transact(1, data, reply, 0)
            // Rethrows any exception the remote side wrote into the reply, before the string is
            // read.
            reply.readException()
            id = reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
        return id
    }

    override fun asBinder(): IBinder {
        return binder
    }
}
