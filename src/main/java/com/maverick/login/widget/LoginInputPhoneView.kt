/*
 * Collects a phone number for login. A formatting text watcher on etPhone reapplies the length
 * filter for the current dial code, swaps the placeholder hint, and enables btnInputPhoneNext only
 * when the number is valid for the current region. initView must run first: it stores the two view
 * models that the watcher and the country methods read, attaches the listeners, disables the
 * button and detects a default country. getPhoneInfo and updateCountryCode write regionCode and
 * dialCode into LoginViewModel, refresh the label and switch the watcher's formatter, and the
 * keyboard Done action calls phoneInputDone.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.maverick.base.entity.CityBean
import com.maverick.base.kotlin_ext.isViewShown
import com.maverick.base.kotlin_ext.visibleOrInvisible
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.util.AppContext
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.base.widget.MyPhoneNumberFormattingTextWatcher
import com.maverick.lobby.R

import kotlinx.android.synthetic.main.login_input_phone.view.*

class LoginInputPhoneView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    val TAG: String = "LoginInputPhoneView"
    private var loginViewModel: LoginViewModel? = null
    private var loginWidgetViewModel: LoginWidgetViewModel? = null
    // Built during construction, while loginViewModel is still null, so the first formatter region
    // is always "US" until updatePhoneNumberFormatter switches it.
    private val phoneNumberFormattingTextWatcher =
        object : MyPhoneNumberFormattingTextWatcher(loginViewModel?.regionCode ?: "US") {
            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Super runs first so the base formatting is finished before the length filter and
                // validation read etPhone.
                super.onTextChanged(text, start, before, count)
                // Stays false while loginWidgetViewModel is unset, which keeps the button disabled
                // before initView.
                var isPhoneNumberValid = false
                loginWidgetViewModel?.let {
                    it.applyPhoneLengthFilter(
                        etPhone,
                        loginViewModel?.dialCode.orEmpty()
                    )
                }
                // Empty text shows the placeholder, and any text clears the hint.
                etPhone.hint = if (etPhone.text.toString().isNotEmpty()) "" else {
                    AppContext.context.getString(R.string.common_type_here_placeholder)
                }
                loginWidgetViewModel?.let {
                    isPhoneNumberValid = it.isPhoneNumberValid(loginViewModel?.regionCode.orEmpty(), etPhone)
                }
                if (isPhoneNumberValid) {
                    loginWidgetViewModel?.let {
                        it.updateLoginButtonState(btnInputPhoneNext, true)
                    }
                } else {
                    loginWidgetViewModel?.let {
                        it.updateLoginButtonState(btnInputPhoneNext, false)
                    }
                }
            }
        }

    var phoneInputDone: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    init {
        LayoutInflater.from(context).inflate(R.layout.login_input_phone, this, true)
    }

    fun initView(
        loginViewModel: LoginViewModel,
        loginWidgetViewModel: LoginWidgetViewModel
    ) {
        this.loginViewModel = loginViewModel
        this.loginWidgetViewModel = loginWidgetViewModel
        // This default label stays when getPhoneInfo finds no usable country.
        tvCountryCode.text = "+1(US)"
        initInputChanged()
        // The button starts disabled because nothing has been validated yet.
        loginWidgetViewModel.updateLoginButtonState(btnInputPhoneNext, false)
        getPhoneInfo()
    }

    private fun initInputChanged() {
        etPhone.addTextChangedListener(phoneNumberFormattingTextWatcher)
        etPhone.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes Done even when no callback is set.
                if (null != phoneInputDone) phoneInputDone?.invoke()
                true
            } else false
        }
    }

    fun getPhoneInfo() {
        loginWidgetViewModel?.let {
            val cityBean: CityBean? = it.detectDefaultCity()
            // Only a non-null, non-empty location replaces the region. Otherwise the view models
            // and label are left unchanged.
            if (cityBean?.location != null && cityBean.location != "") {
                loginViewModel?.regionCode = cityBean.location
                loginViewModel?.dialCode = cityBean.phone
                // Label format is "phone (location)", e.g. phone "+44" and location "GB" give "+44
                // (GB)".
                tvCountryCode.text = cityBean.phone + " (" + cityBean.location + ")"
                loginViewModel?.regionCode?.let { regionCode -> updatePhoneNumberFormatter(regionCode) }
            }
        }
    }

    fun adjustInputPhoneTipsSize() {
    }

    fun updateCountryCode(cityBean: CityBean?) {
        cityBean?.let { bean ->
            val countryName = bean.location
            // The typed number is cleared only when the region actually changes, so picking the
            // same country keeps it. Clearing runs the watcher again.
            if (loginViewModel?.regionCode != countryName) {
                etPhone.setText("")
            }
            loginViewModel?.regionCode = countryName
            loginViewModel?.dialCode = bean.phone
            tvCountryCode.text = bean.phone.toString() + " (" + bean.location + ")"
            loginViewModel?.regionCode?.let { updatePhoneNumberFormatter(it) }
        }
    }

    fun showInputPhoneNextWaiting(isWaiting: Boolean) {
        // The wait view copies the button's measured size so swapping them doesn't shift the
        // layout. Before layout both sizes are 0.
        val btnWidth = btnInputPhoneNext.width
        val btnHeight = btnInputPhoneNext.height

        val layoutParams = btnInputPhoneNextWait.layoutParams
        layoutParams.width = btnWidth
        layoutParams.height = btnHeight
        btnInputPhoneNextWait.layoutParams = layoutParams

        // Invisible rather than gone, so the button keeps its space while the wait view shows.
        btnInputPhoneNext.visibleOrInvisible(!isWaiting)
        btnInputPhoneNextWait.visibleOrGone(isWaiting)
    }

    fun updatePhoneNumberFormatter(countryCode: String) {
        phoneNumberFormattingTextWatcher.updateFormatter(countryCode)
    }

    fun adjustViewShowKeyboard() {
        // The scroll is posted 200 ms later and finds the ScrollView again at that point, so
        // nothing happens if it is missing then.
        if (isViewShown(this)) {
            val scroll: ScrollView? = findViewById(R.id.scrollViewInPbContent)
            scroll?.postDelayed(
                {
                    findViewById<ScrollView>(R.id.scrollViewInPbContent)?.fullScroll(ScrollView.FOCUS_DOWN)
                },
                200
            )
        }
    }

    fun adjustViewHideKeyboard() {
    }

    fun onDestroy() {
    }
}
