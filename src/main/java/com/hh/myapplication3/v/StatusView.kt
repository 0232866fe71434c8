package com.hh.myapplication3.v

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * IStatus backed by a LoadingDialog that is shown and dismissed for loading.
 */
class StatusView : IStatus {
    var context: Activity
    private var mMainView: View? = null
    private var mChildViewIndex: Int
    private var mLoadingDialog: LoadingDialog

   constructor(
        context: Activity,
        mMainView: View? = null,
    ) {
        this.context = context
        this.mMainView = mMainView
        // The activity's content view is used as the main view.
        this.mMainView = context.findViewById(android.R.id.content)

        mLoadingDialog = LoadingDialog(this.context, false)

        // Position of the content view inside its parent, 0 when it has none
        mChildViewIndex = this.mMainView?.let { getParentView(it)?.indexOfChild(it) } ?: 0


    }

    override fun showLoadingView(isLoad: Boolean) {
        if (isLoad) {
            mLoadingDialog.showDialog()
        } else {
            mLoadingDialog.dismiss()

        }

    }

    private fun getParentView(view: View): ViewGroup? {
        return if (view.parent != null) {
            // Assumes the parent is a ViewGroup; any other parent type throws ClassCastException.
            view.parent as ViewGroup
        } else {
            null
        }
    }
}
