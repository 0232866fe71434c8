/*
 * Generic base fragment that inflates its layout once and hands the same root view back whenever
 * the view is recreated. Each onViewCreated builds a new loading dialog and gets the view model,
 * then calls initView. It ties loading LiveData to the dialog through the view lifecycle. As
 * IStatus and VRoot, it exposes the root view and loading control to other code.
 */
package com.hh.myapplication3.b

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.hh.myapplication3.v.LoadingDialog
import com.hh.myapplication3.v.IStatus
import com.hh.myapplication3.v.VRoot
import java.lang.reflect.ParameterizedType

abstract class BFragment<VM : BViewModel> : Fragment(), IStatus, VRoot {

    lateinit var mViewModel: VM

    private var mRootView: View? = null
    private lateinit var mLoadingDialog: LoadingDialog

    override fun rootView(): View {
        // Throws if called before onCreateView has inflated the root.
        return mRootView!!
    }

    override fun showLoadingView(show: Boolean) {
        if (show) {
            // mLoadingDialog exists only after onViewCreated; calling this earlier throws.
            mLoadingDialog.showDialog()
        } else {
            mLoadingDialog.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A back-stack return reuses the cached root instead of inflating again, but initView
        // still runs again on it.
        if (null == mRootView) {
            mRootView = inflater.inflate(getLayoutId(), container, false)
        }
        return mRootView
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getViewModel(): VM? {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            // Same direct-superclass type argument lookup as BActivity, with the view model scoped
            // to this fragment.
            return ViewModelProvider(this).get(type.actualTypeArguments[0] as Class<VM>)
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated on each onViewCreated, replacing the dialog of the previous view.
        mLoadingDialog = LoadingDialog(requireContext(), false)
        mViewModel = getViewModel()!!
        // The arguments may be null when none were set.
        mViewModel.init(arguments)
        initView(view)
        registerEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loading observer goes with the view, so a dialog it showed is closed here.
        mLoadingDialog.dismiss()
    }


    private fun registerEvent() {
        // Uses viewLifecycleOwner, which ends at onDestroyView, so recreating the view does not
        // stack observers.
        mViewModel.loadingLiveData.observe(viewLifecycleOwner) { isShow ->
            showLoadingView(isShow)
        }
    }

    abstract fun initView(rootView: View)

    open fun startActivity(cls: Class<*>) {
        startActivity(Intent(activity, cls))
    }

    fun newIntent(cls: Class<*>): Intent {
        return Intent(activity, cls)
    }

    fun newIntent(action: String): Intent {
        return Intent(action)
    }
}
