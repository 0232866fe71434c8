// Stand-in for XPopup's bottom-sheet popup.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

abstract class BottomPopupView(context: Context) : BasePopupView(context, Gravity.BOTTOM)
