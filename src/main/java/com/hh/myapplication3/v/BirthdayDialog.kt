package com.hh.myapplication3.v

import android.annotation.SuppressLint
import android.content.Context
import android.widget.DatePicker
import android.widget.TextView
import com.bg.loans.R
import com.lxj.xpopup.core.BottomPopupView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Birthday picker: starts on the current value (dd-MM-yyyy) and reports the picked date in that form. */
@SuppressLint("ViewConstructor")
class BirthdayDialog(
    context: Context,
    private val listener: OnItemSelectedListener,
    private val current: String?
) : BottomPopupView(context) {

    interface OnItemSelectedListener {
        fun onItemSelected(selectedValue: String?)
    }

    private val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)

    override fun getImplLayoutId(): Int = R.layout.ly_dte

    override fun onCreate() {
        super.onCreate()
        val picker = findViewById<DatePicker>(R.id.date_picker)
        val cal = Calendar.getInstance()
        picker.maxDate = cal.timeInMillis
        current?.takeIf { it.isNotEmpty() }?.let { runCatching { format.parse(it) }.getOrNull() }?.let { cal.time = it }
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            cal.set(picker.year, picker.month, picker.dayOfMonth)
            val value = format.format(cal.time)
            dismissWith { listener.onItemSelected(value) }
        }
    }
}
