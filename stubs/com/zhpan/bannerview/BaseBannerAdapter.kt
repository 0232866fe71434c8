// Stand-in for the zhpan banner library's page adapter: one layout per page, bound with its item.
package com.zhpan.bannerview

abstract class BaseBannerAdapter<T> {
    abstract fun getLayoutId(viewType: Int): Int
    abstract fun bindData(holder: BaseViewHolder<T>, data: T, position: Int, pageSize: Int)
}
