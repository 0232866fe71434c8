package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.bg.loans.R
import com.hh.myapplication3.mb.Hlp

/** Each FAQ entry is a group (its title) with one child (its content). */
class FaqListAdapter(private val data: List<Hlp>) : BaseExpandableListAdapter() {
    override fun getGroupCount() = data.size
    override fun getChildrenCount(groupPosition: Int) = 1
    override fun getGroup(groupPosition: Int): Any = data[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int): Any = data[groupPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        text(convertView, parent, R.layout.exp_group, R.id.label_expand_group, data[groupPosition].title)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View =
        text(convertView, parent, R.layout.exp_child, R.id.label_expand_child, data[groupPosition].content)

    private fun text(convertView: View?, parent: ViewGroup, layout: Int, id: Int, s: String?): View {
        val v = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
        v.findViewById<TextView>(id).text = s
        return v
    }
}
