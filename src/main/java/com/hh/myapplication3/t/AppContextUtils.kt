/*
 * Uses the content provider lifecycle to capture the Application object into a static field when
 * the provider is created. It serves no data: query, insert, update, delete and getType return
 * null or 0.
 */
package com.hh.myapplication3.t

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class AppContextUtils : ContentProvider() {

    /**
     * Reading app before onCreate has run throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var app: Application

    }

    override fun onCreate(): Boolean {
        // The provider's context is attached before onCreate runs, so the !! does not fail here.
        install(context!!.applicationContext as Application)
        return true
    }

    private fun install(application: Application) {
        app = application
    }

    override fun query(p0: Uri, p1: Array<out String>?, p2: String?, p3: Array<out String>?, p4: String?): Cursor? {
        return null
    }

    override fun insert(p0: Uri, p1: ContentValues?): Uri? {
        return null
    }

    override fun update(p0: Uri, p1: ContentValues?, p2: String?, p3: Array<out String>?): Int {
        return 0
    }

    override fun delete(p0: Uri, p1: String?, p2: Array<out String>?): Int {
        return 0
    }

    override fun getType(p0: Uri): String? {
        return null
    }

}
