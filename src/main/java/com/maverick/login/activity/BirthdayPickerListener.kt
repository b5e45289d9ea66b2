/*
 * Keeps LoginSetBirthActivity in step with the birthday date picker. Each date change copies year,
 * month and day into the activity's fields, then refreshes the shown date, the age check, the
 * zodiac text and icon, and the birth summary. Scroll-state callbacks only log when scrolling
 * stops.
 */
package com.maverick.login.activity

import android.util.Log
import android.view.View
import android.widget.TextView
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import ics.datepicker.DatePicker

class BirthdayPickerListener(private val activity: LoginSetBirthActivity) : DatePicker.OnDateChangedListener {
    override fun onDateChanged(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        activity.year = year
        activity.month = month
        activity.day = dayOfMonth
        LogUtil.info(
            activity.getTag2(),
            "onDateChanged()---   ${activity.year}-${activity.month}-${activity.day}"
        )
        //显示出生日期
        val birthday =
            activity.year.toString() + "/" + (activity.month + 1).toString() + "/" + activity.day.toString()
        // The shown month is month + 1, so year 2000, month 2, day 5 displays as "2000/3/5". The
        // same shifted month is passed to the zodiac lookup below.
        activity.findViewById<TextView>(R.id.tvShowBirthday).text = birthday
        activity.checkAge()
        //显示星座
        val constellation = DateFormatManager.getZodiacSign(activity.month + 1, activity.day)
        activity.findViewById<TextView>(R.id.tvZodiac).text = constellation
        val drawableId = DateFormatManager.getZodiacIconId2(constellation)
        activity.findViewById<View>(R.id.iconZodiac).setBackgroundResource(drawableId)
        activity.showBirthSummary(birthday)
    }

    override fun onScrollStateChange(state: Int) {
        // Only state 0 is logged. Every other scroll state is ignored.
        if (state == 0) {
            Log.i(activity.getTag2(), "onScrollStateChange: 停止滚动")
        }

    }
}
