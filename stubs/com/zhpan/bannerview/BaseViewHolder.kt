// Stand-in for the zhpan banner library's page holder.
package com.zhpan.bannerview

import android.view.View

open class BaseViewHolder<T>(val itemView: View) {
    fun <V : View> findViewById(id: Int): V = itemView.findViewById<V>(id)!!
}
