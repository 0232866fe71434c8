// Stand-in for the XPopup library's builder: shows a custom popup view in a Dialog.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

object XPopup {
    class Builder(private val context: Context) {
        private var outside = true
        private var shadow = true
        private var destroy = false
        fun dismissOnTouchOutside(v: Boolean) = apply { outside = v }
        fun hasShadowBg(v: Boolean) = apply { shadow = v }
        fun isDestroyOnDismiss(v: Boolean) = apply { destroy = v }
        fun isDarkTheme(v: Boolean) = this
        fun asCustom(popup: BasePopupView): BasePopupView =
            popup.apply { dismissOnTouchOutside = outside; hasShadowBg = shadow; destroyOnDismiss = destroy }
    }
}
