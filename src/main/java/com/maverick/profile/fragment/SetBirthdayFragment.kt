/*
 * Lets the signed-in user pick a birthday on a date picker, shows the matching zodiac sign and
 * age, and submits the choice through SetBirthdayViewModel. The three birth fields are the shared
 * state. They are first filled from the stored birthday or a default, then rewritten by the picker
 * listener, and read by the zodiac, validation and submit code. Submitting swaps Done for a
 * spinner, and the view model's result hides it again and leaves the screen only on success.
 */
package com.maverick.profile.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.visible
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.DateParser
import com.maverick.base.util.SettingUtil
import com.maverick.base.util.StringUtils
import com.maverick.common.profile.viewmodel.SetBirthdayViewModel
import com.maverick.lobby.R
import ics.datepicker.DatePicker
import kotlinx.android.synthetic.main.fragment_set_birthday.*
import java.text.ParseException
import java.util.Calendar
import java.util.Date

class SetBirthdayFragment : BaseSwipeBackFragment() {
    internal lateinit var viewModel: SetBirthdayViewModel
    /**
     * Month is zero-based, as in Calendar and the picker (0 = January), so all three fields at
     * zero means no stored birthday was parsed.
     */
    internal var birthYear=0
    internal var birthMonth=0
    internal var birthDay=0

    override fun getLayoutId(): Int = R.layout.fragment_set_birthday

    companion object {
        fun getInstance() = SetBirthdayFragment()

        val TAG: String = SetBirthdayFragment::class.java.name
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewModel= ViewModelProvider(this).get(SetBirthdayViewModel::class.java)
        // The spinner is cleared on every result, failed or not, so the user can press Done again
        // after a failure.
        viewModel.birthdayResult.observe(this) { success ->
            showDoneLoading(false)
            if (success.isSuccessful) popSelfFragment()
        }
        viewBack.click { _: View? -> popSelfFragment() }
        viewDone.click {
            showDoneLoading(true)
            // The picked fields are formatted and then passed through StringUtils.parseBirthday,
            // so the update carries that parser's result rather than the raw year, month and day.
            viewModel.updateBirth(StringUtils.parseBirthday(viewModel.formatBirthday(birthYear, birthMonth, birthDay)))
        }
        val mMaxCalendar = Calendar.getInstance()
        // Limits picking to today or earlier.
        viewDatePicker.setMaxDate(mMaxCalendar.timeInMillis)
        val userBirth = AccountManager.currentUser().birthday
        try {
            // If parsing fails, the catch only logs, the fields stay at zero, and the default
            // below takes over.
            val date: Date = SettingUtil.simpleDateFormat.parse(userBirth.toString())
            val calendar = Calendar.getInstance()
            calendar.setTime(date)
            birthYear = calendar.get(Calendar.YEAR)
            birthMonth = calendar.get(Calendar.MONTH)
            birthDay=calendar.get(Calendar.DAY_OF_MONTH)
            updateZodiac()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Default for a missing birthday is 1 January 2000 (month 0), and its sign is set directly
        // as Capricorn instead of through updateZodiac.
        if (birthYear == 0 && birthMonth == 0&& birthDay==0) {
            birthYear = 2000
            birthMonth=0
            birthDay=1
            iconZodiac.setBackgroundResource(R.drawable.ic_capricorn)
            tvZodiac.setText(R.string.zodiac_capricorn)
            validateBirthday()
        }

        // Each picker change rewrites the shared fields before refreshing the zodiac, Done state,
        // date text and age, so every refresh reads the new values.
        viewDatePicker.init(birthYear,birthMonth,birthDay, DatePicker.OnDateChangedListener { _, year, monthOfYear, dayOfYear ->
            birthYear=year
            birthMonth=monthOfYear
            birthDay=dayOfYear
            updateZodiac()
            validateBirthday()
            val birthday: String = SettingUtil.formatBirthday(
                context, birthYear, birthMonth, birthDay)
            tvShowBirth.setText(birthday)
            showBirthAge(birthday)
        })
        val realBirth: String = SettingUtil.formatBirthday(context, birthYear, birthMonth, birthDay)
        tvShowBirth.text = realBirth
        showBirthAge(realBirth)
        // Records, keyed by the user's uid, that this screen has been opened.
        AppPrefs.putBoolean("SETTING_BIRTHDAY_" + AccountManager.currentUser().uid, true)
        if (!TextUtils.isEmpty(AccountManager.currentUser().nickname)) {
            tvShowNick.text = AccountManager.currentUser().nickname
        }
    }

    /**
     * The upper-age check runs first and returns early, so its message wins over the too-young
     * one, and Done is enabled only when both checks pass.
     */
    fun validateBirthday() {
        val old: Boolean = StringUtils.isAboveMaxAge(birthYear, birthMonth, birthDay)
        if (old) {
            tvAgeErrorTips.text = getString(R.string.birthday_age_upper_alert)
            tvAgeErrorTips.visibleOrGone(true)
            setDoneButtonState(viewDone, false)
            return
        }
        val valid: Boolean = StringUtils.isValidAge(birthYear, birthMonth, birthDay)
        if (valid) {
            tvAgeErrorTips.visible(false)
            setDoneButtonState(viewDone, true)
        } else {
            tvAgeErrorTips.text = getString(R.string.login_birthday_too_young)
            tvAgeErrorTips.visibleOrGone(true)
            setDoneButtonState(viewDone, false)
        }
    }

    /** Leaves the screen: pops this page off its host's back stack, or closes the host activity. */
    private fun popSelfFragment() {
        val fm = parentFragmentManager
        if (fm.backStackEntryCount > 0) fm.popBackStack() else activity?.finish()
    }

    fun showDoneLoading(b:Boolean) {
        viewDone.visible(!b)
        viewDoneWait.visibleOrGone(b)
    }

    fun showBirthAge(birth: String) {
        // Age is parsed from the display string with the pattern yyyy/MM/dd, so the
        // SettingUtil.formatBirthday output must match that pattern for the age to come out right.
        val profileAge: Int = DateParser.getAge(birth, "yyyy/MM/dd")
        tvShowAge.text = getFormattedString(R.string.common_years_old, profileAge.toString(), default = "$profileAge y/o")
        tvShowAge2.text = getFormattedString(R.string.birthday_summary1, profileAge.toString())
    }

    internal fun updateZodiac() {
        // Calendar months are zero-based, so one is added: a March birthday held as 2 is passed as
        // 3.
        val zodiac = DateFormatManager.getZodiacSign(
            birthMonth+1, birthDay)
        tvZodiac.text = zodiac
        iconZodiac.setBackgroundResource(DateFormatManager.getZodiacIconId2(zodiac))
    }

    fun setDoneButtonState(view: TextView, isEnable: Boolean) {
        // Disabling clears isClickable and greys the button rather than hiding it, and enabling
        // restores clicks and the green ripple background.
        if (isEnable) {
            view.isClickable = true
            view.setBackgroundResource(R.drawable.bg_and_ripple_green_btn)
            view.setTextColor(Color.parseColor("#000000"))
        } else {
            view.isClickable = false
            view.setBackgroundResource(R.drawable.gray_btn_bg)
            view.setTextColor(Color.parseColor("#9B9AA1"))
        }
    }
}
