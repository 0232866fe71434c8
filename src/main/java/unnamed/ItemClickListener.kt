/*
 * Callback through which a list row reports the Cp item the user tapped.
 */
package unnamed

import com.hh.myapplication3.mb.Cp

interface ItemClickListener {
    fun onItemClick(item: Cp)

}
