/*
 * A two-step signup form that collects a nickname (with an optional avatar) and then a birthday
 * from a scrolling date picker. The host must call initView with its activity and view models
 * before anything else. initView seeds the date fields with today's date, and only then does
 * initInputChanged hand them to the picker. showInputNickView and showInputBirthView switch
 * between the steps by toggling the two sets of views and setting showNextMode. Each picker change
 * rewrites the date fields, birth, the displayed date, the age, the zodiac and the error tips. On
 * the birth step, the next button opens a confirm dialog, and confirming it runs the network check
 * and then the nickBirthInputDone callback.
 */
package com.maverick.login.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.isViewShown
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.showKeyboard
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.DateParser
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ShareCallback
import com.maverick.base.util.StringUtils
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.base.widget.dialog.confirm.BirthdayConfirmDialog
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.chat.mutablechattool.SystemServiceHelper
import com.maverick.common.profile.viewmodel.SetBirthdayViewModel
import com.maverick.lobby.R

import toast.ToastUtils

import ics.datepicker.DatePicker

import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.login_input_nick_birth_name.view.*

class LoginInputNickBirthView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    val TAG = "LoginInputNickBirthView"

    // Holds the picker's current year. It is overwritten with the current year in initView and on
    // every picker change.
    var yearBir = 2000

    // Holds a zero-based month, so every display path and the zodiac lookup add 1 before using it.
    var monthOfYearBir = 0//0 1 2等 表示月份

    var dayOfMonthBir = 1

    // Holds the value parsed from the formatted picker date. It is refreshed in initView and on
    // each date change, and getInputBirth returns it only while it is positive.
    var birth: Long = 0

    // Becomes false once the picker reports its first date change.
    var initBirth = true

    var showNextMode = 0 //  0   nick的next模式，1  birth的next模式

    // Records whether showHeadWithUrl got a non-empty avatar URL. It decides which head views the
    // nick step shows and whether clickInputNickNext may proceed when the avatar preference is on.
    var hasHeadUrl = false

    private var activity: BaseActivity? = null

    private var loginViewModel: LoginViewModel? = null

    private var setBirthViewModel: SetBirthdayViewModel? = null

    private var loginWidgetViewModel: LoginWidgetViewModel? = null

    // Set by the host and called from the private nickBirthInputDone only after the user confirms
    // the birthday dialog while the network is available.
    var nickBirthInputDone: (() -> Unit)? = null

    // Returns the pixel gap subtracted from the helper view's height in adjustViewInputBirthNext.
    // The default is 40dp. Below 1920 pixels of screen height, density 3.0 gives 60dp and density
    // 2.0 keeps 40dp. At 1920 or more, density 3.0 gives 40dp under 2076 pixels and 60dp
    // otherwise, so a 2340-pixel screen at density 3.0 gets 60dp.
    private fun getViewBirthHelperDiff(): Int {
        var result = DensityUtil.dpToPx(40.0f)

        if (AppContext.getContext().resources.displayMetrics.heightPixels < 1920) {

            when (StringUtils.density) {
                2.0f -> {
                    result = DensityUtil.dpToPx(40.0f)
                }
                3.0f -> {
                    result = DensityUtil.dpToPx(60.0f)
                }
            }

        } else {
            if (StringUtils.density == 3.0f) {
                result = if (AppContext.getContext().resources.displayMetrics.heightPixels < 2076) {
                    DensityUtil.dpToPx(40.0f)
                } else {
                    DensityUtil.dpToPx(60.0f)
                }
            }
        }
        return result
    }

    // Returns the extra gap taken off the date-picker container height: 28dp on screens at most
    // 1920 pixels tall, and 28dp minus 28dp, which is zero, on taller screens.
    private fun getDatePickerContainerDiff(): Int {
        var result = DensityUtil.dpToPx(28f)

        if (AppContext.getContext().resources.displayMetrics.heightPixels > 1920) {
            result -= DensityUtil.dpToPx(28f)
        }

        return result
    }

    init {
        // Attaches the layout to this view. Every synthetic view reference below depends on this
        // inflation having run.
        LayoutInflater.from(context).inflate(R.layout.login_input_nick_birth_name, this, true)
    }

    fun onDestroy() {
    }

    private fun initSetHeadUI() {
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    fun initView(
        activity: BaseActivity,
        loginViewModel: LoginViewModel,
        setBirthViewModel: SetBirthdayViewModel,
        loginWidgetViewModel: LoginWidgetViewModel
    ) {
        this.activity = activity
        this.loginViewModel = loginViewModel
        this.loginWidgetViewModel = loginWidgetViewModel
        this.setBirthViewModel = setBirthViewModel

        // The nick next button starts in its disabled look until the text watcher sees a non-blank
        // nickname.
        btnInputNickNext.let {
            loginWidgetViewModel.updateLoginButton(it, false)
        }

        initSetHeadUI()

        val dayStr: String
        // The birthday defaults to today. These fields must be set before initInputChanged,
        // because the picker is initialized from them.
        val calendar: Calendar = Calendar.getInstance()
        yearBir = calendar.get(Calendar.YEAR)
        monthOfYearBir = calendar.get(Calendar.MONTH)
        dayOfMonthBir = calendar.get(Calendar.DAY_OF_MONTH)
        birth = StringUtils.parseBirthday(
            setBirthViewModel.formatBirthday(
                yearBir,
                monthOfYearBir,
                dayOfMonthBir
            )
        )
        // The displayed date is not zero-padded: year 2000, month index 0 and day 5 give
        // "2000/1/5".
        dayStr =
            yearBir.toString() + "/" + (monthOfYearBir + 1).toString() + "/" + dayOfMonthBir.toString()
        textBirthday.text = dayStr

        updateShowAge()
        updateShowZodiac()
        initInputChanged()

        // Scale-on-touch click handling for the next buttons
        val nickNextView: View = btnInputNickNext
        // Each button gets its own set of AtomicReference holders, so the two touch listeners
        // never share touch coordinates or timestamps.
        val nickDownX = AtomicReference<Float?>(0f)
        val nickDownY = AtomicReference<Float?>(0f)
        val nickDownTime = AtomicReference<Long?>(0L)
        val nickUpTime = AtomicReference<Long?>(0L)
        val nickNextClick = NickNextScaleLambda(nickNextView, nickNextView, 500L, nickDownY, nickDownX, this)
        nickNextView.setOnTouchListener(
            ScaleTouchListener(nickDownTime, nickDownX, nickNextView, true, nickDownY, nickUpTime, nickNextView, nickNextClick)
        )

        val birthNextView: View = btnInputBirthNext
        val birthDownX = AtomicReference<Float?>(0f)
        val birthDownY = AtomicReference<Float?>(0f)
        val birthDownTime = AtomicReference<Long?>(0L)
        val birthUpTime = AtomicReference<Long?>(0L)
        val birthNextClick = BirthNextScaleLambda(birthNextView, birthNextView, 800L, birthDownY, birthDownX, this)
        birthNextView.setOnTouchListener(
            ScaleTouchListenerTwo(birthDownTime, birthDownX, birthNextView, true, birthDownY, birthUpTime, birthNextView, birthNextClick)
        )

        val datePickerContainer: View = viewDatePickerContainer
        datePickerContainer.setOnClickListener(DebounceClickListener(false, datePickerContainer, 500L, false))
    }

    // Swaps the nick next button for its waiting view, or the reverse. The button is gone while
    // waiting, so it cannot be tapped again.
    fun showInputNickNextWait(show: Boolean) {
        btnInputNickNext.setVisibleOrGone(!show)
        btnInputNickNextWait.setVisible(show)
    }

    fun showInputBirthNextWait(show: Boolean) {
        btnInputBirthNext.setVisibleOrGone(!show)
        btnInputBirthNextWait.setVisible(show)
    }

    // Puts the wait state on whichever next bar is currently shown, so it follows the active step.
    // It returns early when the synthetic lookup yields no view.
    fun showNextWait() {
        if (null == btnInputBirthNext) {
            return
        }
        if (viewInputNickNext.isViewShown()) {
            showInputNickNextWait(true)
        } else if (viewInputBirthNext.isViewShown()) {
            showInputBirthNextWait(true)
        }
    }

    // Mirrors showNextWait: it restores the next button on the visible step.
    fun hideNextWait() {
        if (null == btnInputBirthNext) {
            return
        }
        if (viewInputNickNext.isViewShown()) {
            showInputNickNextWait(false)
        } else if (viewInputBirthNext.isViewShown()) {
            showInputBirthNextWait(false)
        }
    }


    // Looks up the zodiac sign from the one-based month and the day, then uses that sign to choose
    // the icon drawable.
    fun updateShowZodiac() {
        val dateOfBir = DateFormatManager.getZodiacSign(
            monthOfYearBir + 1,
            dayOfMonthBir
        )
        tvZodiac.text = dateOfBir
        iconZodiac.setBackgroundResource(DateFormatManager.getZodiacIconId2(dateOfBir))
    }

    fun updateShowAge() {
        // Builds the same unpadded date string as the birthday text and hands it to DateParser
        // with the pattern "yyyy/MM/dd".
        val birthdayStr = yearBir.toString() + "/" + (monthOfYearBir + 1).toString() + "/" + dayOfMonthBir.toString()
        val age = DateParser.calculateAge(birthdayStr, "yyyy/MM/dd")
        // Shows the current nickname, a space character, and then the age summary string filled
        // with the computed age.
        tvShowAge.text =
            etNick.text.toString() + AppContext.getContext().getString(R.string.space_char) + AppContext.getContext().getStringWithArgs(
                R.string.birthday_summary1,
                age.toString()
            )
    }

    fun showConfirmDialog() {
        // Does nothing until initView has stored an activity. The dialog receives the nickname,
        // the displayed date and the zodiac sign.
        activity?.let {
            val dateOfBir =
                DateFormatManager.getZodiacSign(
                    monthOfYearBir + 1,
                    dayOfMonthBir
                )
            BirthdayConfirmDialog(
                it,
                etNick.text.toString(),
                "" + textBirthday.text.toString(),
                dateOfBir,
                object : ShareCallback {
                    // Confirming goes through the private nickBirthInputDone, which checks the
                    // network before notifying the host. Cancelling leaves the user on the birth
                    // step.
                    override fun onShareSuccess(sharedChannel: String?) {
                        nickBirthInputDone()
                    }

                    override fun onShareCancel(cancelChannelType: String?) {
                    }
                }).showFullScreen()
        }
    }

    // Runs the same two checks as checkBirthIsOk, in the same order, but only returns the result:
    // too old fails first, then a disallowed age fails.
    fun inputBirthIsOk(): Boolean {
        if (StringUtils.isTooOld(
                yearBir,
                monthOfYearBir,
                dayOfMonthBir
            )
        ) {
            return false
        }

        if (!StringUtils.isAgeAllowed(
                yearBir,
                monthOfYearBir,
                dayOfMonthBir
            )
        ) {
            return false
        }
        return true
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun checkBirthIsOk() {
        if (StringUtils.isTooOld(
                yearBir,
                monthOfYearBir,
                dayOfMonthBir
            )
        ) {
            tvInputBirthErrorTips.text = AppContext.getContext().getString(R.string.birthday_age_upper_alert)
            tvInputBirthErrorTips.setVisible(true)
            tvInputBirthTips1.setVisible(true)
            tvInputBirthTips1.setTextColor(Color.parseColor("#FF1E1E"))
        } else if (StringUtils.isAgeAllowed(
                yearBir,
                monthOfYearBir,
                dayOfMonthBir
            ) == false
        ) {
            tvInputBirthErrorTips.text  = AppContext.getContext().getString(R.string.login_birthday_too_young)
            tvInputBirthErrorTips.setVisible(true)
            tvInputBirthTips1.setVisible(true)
            tvInputBirthTips1.setTextColor(Color.parseColor("#FF1E1E"))
        } else {
            tvInputBirthErrorTips.setVisible(false)
            tvInputBirthTips1.setVisible(true)
            tvInputBirthTips1.setTextColor(Color.parseColor("#B3FFFFFF"))
        }
    }

    fun adjustViewHideKeyboard() {
    }

    @SuppressLint("ClickableViewAccessibility")
    fun adjustViewShowKeyboard() {

        // Skips all layout work while this view is not on screen.
        if (!isViewShown()) {
            return
        }

        fullScroll()
        adjustViewInputBirthNext()
        // Passes false, so the nick step is shown again without requesting the keyboard a second
        // time.
        showInputNickView(false)
    }

    // Pins the birth-next bar to the screen position of the nick-next bar, then sizes the helper
    // and the picker container to fill the rest of the screen. It reads a global visible rect, so
    // it gives useful numbers only after layout, which is why showInputNickView posts it.
    fun adjustViewInputBirthNext() {

        if (viewInputBirthNext == null) {
            return
        }

        val layoutParamsUp = viewInputBirthNext.layoutParams as LayoutParams
        val layoutParamsViewHelper = viewInputBirthHelper.layoutParams as LinearLayout.LayoutParams
        val layoutParamsDatePickerContainer =
            viewDatePickerContainer.layoutParams as LayoutParams
        val rect = Rect()
        viewInputNickNext.getGlobalVisibleRect(rect)
        // The bottom and above rules are removed first so the new parent-top rule and top margin
        // are the only things placing the bar.
        layoutParamsUp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParamsUp.removeRule(RelativeLayout.ABOVE)
        layoutParamsUp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // The nick bar's top on screen, minus the status bar, becomes the top margin, because the
        // margin is measured inside the window below the status bar.
        layoutParamsUp.topMargin =
            rect.top - DensityUtil.getStatusBarHeight(AppContext.getContext())
        layoutParamsUp.bottomMargin = 0
        viewInputBirthNext.layoutParams = layoutParamsUp

        // The helper fills the screen height below the nick bar, less the density-based gap. For
        // example, 2340 − 1500 − 180 gives 660 pixels.
        val lpViewInputBirthHelperHeight: Int = (AppContext.getContext().resources.displayMetrics.heightPixels) - rect.top - getViewBirthHelperDiff()
        layoutParamsViewHelper.height = lpViewInputBirthHelperHeight
        LogUtil.info(TAG, "lpViewInputBirthHelperHeight = $lpViewInputBirthHelperHeight")
        viewInputBirthHelper.layoutParams = layoutParamsViewHelper

        // The picker container gets the screen height minus the bar's top margin, the next-button
        // height, its bottom padding and the small-screen gap. For example, 2340 − 1420 − 150 − 60
        // − 0 gives 710 pixels.
        val lpViewDatePickerContainerHeight: Int = AppContext.getContext().resources.displayMetrics.heightPixels - layoutParamsUp.topMargin - AppContext.getContext().resources.getDimensionPixelSize(R.dimen.login_next_btn_h) - AppContext.getContext().resources.getDimensionPixelSize(R.dimen.login_next_btn_padding_bottom)  - getDatePickerContainerDiff()

        // A zero top margin means the nick bar had no visible rect yet. In that case, or when the
        // result is not positive, the container keeps its previous height.
        if (layoutParamsUp.topMargin > 0 && lpViewDatePickerContainerHeight > 0) {
            layoutParamsDatePickerContainer.height = lpViewDatePickerContainerHeight
            viewDatePickerContainer.layoutParams = layoutParamsDatePickerContainer
        }
    }

    fun showKeyboard() {
        etNick.requestFocus()
        showKeyboard(etNick)
    }

    // A non-empty URL swaps the selector for the loaded avatar, and a failed load shows the
    // fallback drawable. An empty URL clears hasHeadUrl and shows the head error tips.
    fun showHeadWithUrl(head: String) {
        if (!TextUtils.isEmpty(head)) {
            hasHeadUrl = true
            showSetHeadErrorTips(false)
            selectHeadIcon.setVisible(false)
            viewShowHead.setVisible(true)
            ivHead.let {
                Glide.with(it.context)
                    .load(head)
                    .apply(
                        com.bumptech.glide.request.RequestOptions()
                            .error(R.drawable.ic_avater_white10_loading))
                    .into(it)

            }
        } else {
            hasHeadUrl = false
            showSetHeadErrorTips(true)
            viewShowHead.setVisible(false)
        }
    }

    private fun showSetHeadErrorTips(show: Boolean) {
        // The tips and marks change only when the avatar-at-signup preference is on. Otherwise
        // this method has no effect.
        if (AppPrefs.getInstance().isSignupPfp()) {
            tvSetHeadErrorTips?.setVisible(show)
            viewSetHeadDeaultMark?.setVisibleOrGone(!show)
            viewSetHeadMark?.setVisible(show)
        }
    }

    // Switches to the nick step and sets showNextMode to 0. The avatar view or the selector is
    // chosen by hasHeadUrl, and every birth-step view is hidden.
    fun showInputNickView(showKeyboard: Boolean = true) {
        if (showKeyboard) {
            showKeyboard()
        }
        etNick.setCursorVisible(true)
        etNick.requestFocus()

        if (hasHeadUrl) {
            viewShowHead.setVisible(true)
            selectHeadIcon.setVisible(false)
        } else {
            viewShowHead.setVisible(false)
            selectHeadIcon.setVisible(true)
        }

        viewInputNickNext.setVisible(true)
        tvInputYourselfTips.setVisible(true)
        viewNickInputContainer.setVisible(true)
        viewBirthdayInputContainer.setVisible(false)

        tvInputBirthdayTips.setVisible(false)
        viewShowBirthdayTips.setVisibleOrGone(false)
        viewInputBirthNext.setVisible(false)

        viewDatePickerContainer.setVisible(false)
        viewInputBirthHelper.setVisible(false)

        showNextMode = 0

        // Lay out the birth-input views once the nick input has been laid out
        etNick?.post {
            adjustViewInputBirthNext()
        }

    }

    @SuppressLint("SetTextI18n")
    fun showInputBirthView(showBirthHelper: Boolean = true) {

        // Reports the birthday-step entry each time the step is shown. This event has no throttle.
        AmplitudeTracker.trackEvent("login_enter_birthday")
        LogUtil.info(LoginAmp.TAG, "loginEnterBirthdayReport()---   ")

        // Refreshes the age and the zodiac because the nickname may have changed since the last
        // date update.
        updateShowAge()
        updateShowZodiac()

        hideKeyBoard()

        selectHeadIcon.setVisible(false)
        viewInputNickNext.setVisible(false)
        tvInputYourselfTips.setVisible(false)
        viewNickInputContainer.setVisible(false)
        viewBirthdayInputContainer.setVisible(true)

        tvInputBirthdayTips.setVisible(true)
        viewShowBirthdayTips.setVisible(true)
        viewShowHead.setVisible(false)

        tvInputBirthTips1.setVisible(true)
        viewInputBirthNext.setVisible(true)
        // The picker container appears 200 ms after the other birth views.
        viewDatePickerContainer?.postDelayed({
            viewDatePickerContainer?.setVisible(true)
        }, 200)

        var birthHelper = showBirthHelper

        // Screens under 1920 pixels tall always show the helper, whatever the caller passed.
        if (AppContext.getContext().resources.displayMetrics.heightPixels < 1920) {

            birthHelper = true

        }

        viewInputBirthHelper.setVisible(birthHelper)

        // needScrollDown always returns true, so the scroll view is scrolled to the bottom 200 ms
        // after every switch to the birth step.
        if (needScrollDown()) {
            scrollViewShowNickBirth?.postDelayed({
                scrollViewShowNickBirth?.fullScroll(ScrollView.FOCUS_DOWN)
            }, 200)
        }

        showNextMode = 1
    }

    private fun needScrollDown(): Boolean {
        return true
    }

    // Clearing focus and hiding the cursor before closing the input method keeps the nick field
    // from looking active while the birth step is shown.
    fun hideKeyBoard() {
        etNick.let {
            it.clearFocus()
            it.setCursorVisible(false)
            (SystemServiceHelper.getSystemServiceOrThrow(
                it,
                Context.INPUT_METHOD_SERVICE,
                "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
            ) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initInputChanged() {
        etNick.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The hint shows only while the field is empty. The next button's enabled look follows
            // nickNotEmpty, so a nickname of spaces only leaves it disabled.
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                etNick.hint =
                    if (!TextUtils.isEmpty(etNick.text.toString())) "" else AppContext.getContext().getString(R.string.signup_type_nickname)
                if (nickNotEmpty()) {
                    loginWidgetViewModel?.updateLoginButton(
                        btnInputNickNext,
                        true
                    )
                } else {
                    loginWidgetViewModel?.updateLoginButton(
                        btnInputNickNext,
                        false
                    )
                }
            }

        })

        etNick.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // The keyboard's done action is always consumed. It advances only when the
                // nickname is non-blank, and any other action is passed back to the system.
                EditorInfo.IME_ACTION_DONE -> {
                    if (nickNotEmpty()) {
                        clickInputNickNext()
                    }
                    return@OnEditorActionListener true
                }
            }
            return@OnEditorActionListener false
        })


        viewDatePicker.init(
            yearBir,
            monthOfYearBir,
            dayOfMonthBir,
            object : DatePicker.OnDateChangedListener {
                // Each date change rewrites all three date fields, the displayed text and birth,
                // then refreshes the tips, the age and the zodiac. It uses setBirthViewModel with
                // !!, so it relies on initView having stored that view model.
                override fun onDateChanged(view: DatePicker?, year: Int, monthOfYearB: Int, dayOfMonthB: Int) {
                    yearBir = year
                    monthOfYearBir = monthOfYearB
                    dayOfMonthBir = dayOfMonthB

                    LogUtil.info(
                        TAG,
                        "onDateChanged()---   " + yearBir + "-" + monthOfYearBir + "-" + dayOfMonthBir
                    )
                    val dayStr =
                        yearBir.toString() + "/" + (monthOfYearBir + 1).toString() + "/" + dayOfMonthBir.toString()
                    textBirthday.text = dayStr
                    birth = StringUtils.parseBirthday(
                        setBirthViewModel!!.formatBirthday(
                            yearBir,
                            monthOfYearBir,
                            dayOfMonthBir
                        )
                    )
                    checkBirthIsOk()
                    updateShowAge()
                    updateShowZodiac()

                    initBirth = false
                }

                override fun onScrollStateChange(state: Int) {
                    // Reports the selected date only when scrolling stops (state 0) and birth is
                    // positive. A report 1 to 800 ms after the previous one is dropped without
                    // moving the timestamp. For example, a previous report at 10000 and a stop at
                    // 10500 gives 500, so it is skipped.
                    if (state == 0 && birth > 0L) {
                        val date = birth.toString()
                        val nowTime: Long = System.currentTimeMillis()
                        val distance: Long = nowTime - LoginAmp.lastBirthdaySelectReportTime
                        if (distance in 1..800L) {
                            LogUtil.info(LoginAmp.TAG, "loginEnterBirthdaySelectReport()--- return")
                        } else {
                            LoginAmp.lastBirthdaySelectReportTime = nowTime
                            AmplitudeTracker.trackEventWithProperties(
                                "login_enter_birthday_select",
                                AmplitudeTracker.buildProperties(Pair("date", date))
                            )
                            LogUtil.info(LoginAmp.TAG, "loginEnterBirthdaySelectReport()---   date =  $date")
                        }
                    }
                }
            })
    }

    // Trims the text before the emptiness check, so "  " counts as empty and " a " does not.
    fun nickNotEmpty(): Boolean {
        var nick = etNick.text.toString()
        if (!TextUtils.isEmpty(nick)) {
            nick = nick.trim()
        }
        return !TextUtils.isEmpty(nick)
    }

    fun clickInputNickNext() {
        // With the avatar preference on and no avatar loaded, it shows the head error tips and
        // returns early, leaving the keyboard up.
        if (AppPrefs.getInstance().isSignupPfp()) {
            if (!hasHeadUrl) {
                showSetHeadErrorTips(true)
                return
            }
        }

        if (nickNotEmpty()) {
            showInputBirthView()
        }
        // The keyboard is hidden even when a blank nickname keeps the user on the nick step.
        hideKeyBoard()
    }

    fun clickTextBirthday() {

    }


    fun clickInputBirthNext() {
        // The tips are refreshed first, so an invalid date shows its error even though no dialog
        // opens.
        checkBirthIsOk()

        if (inputBirthIsOk() && nickNotEmpty() && !TextUtils.isEmpty(textBirthday.text.toString())) {
            showConfirmDialog()
        }

        // The throttle below affects only the analytics event, because the dialog has already been
        // shown. A click 1 to 1000 ms after the last recorded one returns without reporting. A
        // difference of zero or less counts as a new report.
        val nowTime: Long = System.currentTimeMillis()
        val INTERVAL = 1000L

        val distance: Long = nowTime - LoginAmp.lastRecaptchaReportTime
        if (distance in 1..INTERVAL) {
            LogUtil.info(LoginAmp.TAG, "loginEnterBirthdayNextReport()--- return")
            return
        } else {
            LoginAmp.lastRecaptchaReportTime = nowTime
        }

        AmplitudeTracker.trackEvent("login_enter_birthday_next")
        LogUtil.info(LoginAmp.TAG, "loginEnterBirthdayNextReport()---   ")
    }

    // Posts the scroll so it runs after pending layout changes. The default delay is 50 ms.
    fun fullScroll(time: Long = 50) {
        scrollViewShowNickBirth?.postDelayed({
            scrollViewShowNickBirth?.fullScroll(ScrollView.FOCUS_DOWN)
        }, time)
    }


    // Returns birth when it is positive, and otherwise returns the fixed fallback value.
    fun getInputBirth(): Long {
        var birth = this.birth
        if (birth > 0) {
            return birth
        }
        return 19950101L
    }

    private fun nickBirthInputDone() {
        // Without a network, it shows a toast and stops before the host callback, and no wait
        // state appears.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(
                AppContext.getContext(),
                AppContext.getContext().getString(R.string.Error_NetworkUnvailable)
            )
            return
        }

        // After notifying the host, it swaps the visible next button for its waiting view.
        // hideNextWait reverses this.
        nickBirthInputDone?.invoke()
        showNextWait()
    }
}
