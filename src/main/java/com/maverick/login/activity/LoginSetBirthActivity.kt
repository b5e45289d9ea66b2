package com.maverick.login.activity

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setShown
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.mqtt.L
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.DateParser
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.confirm.BirthdayConfirmDialog
import com.maverick.common.profile.viewmodel.SetBirthdayViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_login_set_birth.*
import java.util.Calendar

@Route(path = "/login/act/loginSetBirth")
class LoginSetBirthActivity : BaseActivity() {

    /**
     * UNSET marks a date field that has not been chosen yet; onCreate only seeds the default
     * birthday while all three fields still hold it.
     */
    companion object {
        const val UNSET = 0
    }

    /**
     * 1 means the screen shows the back view, allows swipe-back and slides out to the right on
     * finish; any other value hides the back view and closes with no animation. onCreate
     * overwrites this default with the "come_from" extra, and a missing extra gives 0.
     */
    var comeFrom = 1
    lateinit var viewModel: SetBirthdayViewModel
    var year = UNSET
    /**
     * Zero-based month, as handed to viewDatePicker.init; it is converted with month + 1 before
     * the zodiac lookup.
     */
    var month = UNSET
    var day = UNSET

    /**
     * While loading, the next button is hidden and the waiting view shown in its place; passing
     * false reverses the swap.
     */
    fun setNextLoading(loading: Boolean) {
        btnNext.setVisible(!loading)
        btnNextWait.setShown(loading)
    }

    var lastClickTime = 0L

    /**
     * The upper-limit check runs first, so its message wins over the too-young one. Only a date
     * that passes isAgeValid, and is not over the limit, hides the tip and makes the next button
     * clickable.
     */
    fun checkAge() {
        if (StringUtils.isAgeOverLimit(year, month, day)) {
            tvAgeErrorTips.text = getString(R.string.birthday_age_upper_alert)
            tvAgeErrorTips.setShown(true)
            btnNext.setButtonEnabled(false)
        } else if (StringUtils.isAgeValid(year, month, day)) {
            tvAgeErrorTips.setVisible(false)
            btnNext.setButtonEnabled(true)
        } else {
            tvAgeErrorTips.text = getString(R.string.login_birthday_too_young)
            tvAgeErrorTips.setShown(true)
            btnNext.setButtonEnabled(false)
        }
    }

    fun showBirthSummary(birth: String) {
        tvShowNick.text = UserManager.getUserInfo().nickname
        // getAge is given the "yyyy/MM/dd" pattern, so birth must be written with slashes, e.g.
        // "2000/1/1".
        val age = DateParser.getAge(birth, "yyyy/MM/dd")
        tvShowAge.text = getStringWithArgs(R.string.birthday_summary1, age.toString())
    }

    /**
     * Enabled state is expressed only through isClickable, background and text colour.
     */
    fun TextView.setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            isClickable = true
            setBackgroundResource(R.drawable.bg_and_ripple_green_btn)
            setTextColor(Color.parseColor("#000000"))
        } else {
            isClickable = false
            setBackgroundResource(R.drawable.gray_btn_bg)
            setTextColor(Color.parseColor("#9b9aa1"))
        }
    }

    override fun finish() {
        super.finish()
        if (comeFrom == 1) {
            overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // comeFrom and swipeBackEnabled are both assigned before super.onCreate runs.
        comeFrom = intent.getIntExtra("come_from", 0)
        L.d(comeFrom, "comeFrom = ", getTag2())
        swipeBackEnabled = comeFrom == 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_set_birth)
        setStatusBarStyle(ContextCompat.getColor(this, R.color.login_bg_color))

        viewModel = ViewModelProvider(this).get(SetBirthdayViewModel::class.java)
        viewModel.birthdayResult.observe(this, SetBirthdayObserver(this, viewModel))
        if (comeFrom == 1) {
            viewBack.setShown(true)
        } else {
            viewBack.setShown(false)
        }
        if (comeFrom == 1) {
            tvChooseBirthday.text = getString(R.string.birthday_flag_issue_title)
        }
        // Today is the latest selectable date, so a future birthday cannot be picked.
        viewDatePicker.setMaxDate(Calendar.getInstance().timeInMillis)
        // With nothing chosen, 1 January 2000 is seeded (month 0 is January), shown with
        // Capricorn. checkAge and showBirthSummary run so that the button state and the age
        // summary match this default before the picker reports any change.
        if (year == UNSET && month == UNSET && day == UNSET) {
            year = 2000
            month = 0
            day = 1
            tvShowBirthday.text = "2000/1/1"
            iconZodiac.setBackgroundResource(R.drawable.ic_capricorn)
            tvZodiac.setText(R.string.zodiac_capricorn)

            checkAge()
            showBirthSummary("2000/1/1")
        }
        // The picker starts at the current fields, and BirthdayPickerListener receives later
        // changes.
        viewDatePicker.init(year, month, day, BirthdayPickerListener(this))
        btnNext.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // ignore repeated taps within 1000 ms
            if (ClickTimeTracker.getElapsedTime(btnNext, uptimeMillis) > 1000L || btnNext is Checkable) {
                btnNext.setLastClickTime(uptimeMillis)
                if (NetworkUtil.isNetworkAvailable()) {
                    // For the seeded default this is getZodiacSign(1, 1).
                    val zodiacId = DateFormatManager.getZodiacSign(month + 1, day)
                    // The dialog is given the displayed birthday text, not the numeric fields, and
                    // SetBirthdayCallback handles the confirmation.
                    BirthdayConfirmDialog(
                        this,
                        "",
                        tvShowBirthday.text.toString(),
                        zodiacId,
                        SetBirthdayCallback(this)
                    ).showFullScreen()
                } else {
                    // When offline, no dialog opens and only this toast appears.
                    Toast.makeText(
                        applicationContext,
                        R.string.toast_insta_disconnect_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        viewBack.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // ignore repeated taps within 500 ms
            if (ClickTimeTracker.getElapsedTime(viewBack, uptimeMillis) > 500L || viewBack is Checkable) {
                viewBack.setLastClickTime(uptimeMillis)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
