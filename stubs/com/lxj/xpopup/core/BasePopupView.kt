// Stand-in for XPopup's popup base: inflates getImplLayoutId() into itself and shows it in a Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Unlike XPopup, which animates popups in and out and lets a bottom popup be dragged down to
 * close, this stub shows a plain Dialog with neither.
 */
abstract class BasePopupView(context: Context, private val gravity: Int) : FrameLayout(context) {
    internal var dismissOnTouchOutside = true
    internal var hasShadowBg = true
    internal var destroyOnDismiss = false
    private var dialog: Dialog? = null
    private var created = false
    private var afterDismiss: (() -> Unit)? = null

    open fun getImplLayoutId(): Int = 0
    protected open fun onCreate() {}
    protected open fun onDismiss() {}
    protected open fun getMaxHeight(): Int = 0
    protected open fun getPopupHeight(): Int = 0

    fun show(): BasePopupView {
        if (!created) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            created = true
            onCreate()
        }
        val d = dialog ?: Dialog(context).also { d ->
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            (parent as? ViewGroup)?.removeView(this)
            d.setContentView(this)
            d.setOnDismissListener {
                onDismiss()
                afterDismiss?.invoke(); afterDismiss = null
                if (destroyOnDismiss) { dialog = null; created = false; removeAllViews() }
            }
            dialog = d
        }
        d.setCanceledOnTouchOutside(dismissOnTouchOutside)
        d.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            val w = context.resources.displayMetrics.widthPixels
            setLayout(if (gravity == android.view.Gravity.BOTTOM) w else w * 17 / 20, WindowManager.LayoutParams.WRAP_CONTENT)
            if (!hasShadowBg) clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        d.show()
        return this
    }

    fun dismiss() { dialog?.dismiss() }

    fun dismissWith(after: (() -> Unit)?) {
        if (dialog?.isShowing == true) { afterDismiss = after; dismiss() } else after?.invoke()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = getPopupHeight(); val max = getMaxHeight()
        val spec = when {
            h > 0 -> MeasureSpec.makeMeasureSpec(if (max > 0) minOf(h, max) else h, MeasureSpec.EXACTLY)
            max > 0 -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
            else -> heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
