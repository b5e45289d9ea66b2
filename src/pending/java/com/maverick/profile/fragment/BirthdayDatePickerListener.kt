/*
 * Keeps the birthday fragment in step with the date picker. Each change stores year, month and day
 * on the fragment and writes the formatted date into tvShowBirth. The fragment then validates,
 * refreshes the zodiac and shows the age. The save tap and the confirm callback later read these
 * stored fields and that text.
 */
package com.maverick.profile.fragment

import android.widget.TextView
import com.maverick.base.util.MediaUtil
import com.maverick.lobby.R
import ics.datepicker.DatePicker

class BirthdayDatePickerListener(val fragment: SetBirthdayFragment) :
    DatePicker.OnDateChangedListener {
    override fun onScrollStateChange(value: Int) {

    }

    override fun onDateChanged(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        fragment.birthYear = year
        fragment.birthMonth = month
        fragment.birthDay = dayOfMonth
        val format = MediaUtil.formatBirthday(
            fragment.context,
            fragment.birthYear,
            fragment.birthMonth,
            fragment.birthDay
        )
        fragment.requireView().findViewById<TextView>(R.id.tvShowBirth).text =
            format
        fragment.validateBirthday()
        fragment.updateZodiac()
        fragment.showBirthAge(format)
    }

}
