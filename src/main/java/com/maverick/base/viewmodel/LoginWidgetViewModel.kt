/*
 * Keeps view-side rules for the login screens: choosing a default country and dial code, cleaning
 * and checking the typed phone number, limiting its length, and restyling buttons as countdowns
 * and enable flags change. Callers pass in the views and state, and each method acts only on what
 * it is given. The class holds no fields of its own, so the fragment owns the countdown values,
 * the enable flags and their timing. The paired button methods are alike and differ only in which
 * drawables and labels they use.
 */
package com.maverick.base.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.CityBean
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginWidgetViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Starts from an empty CityBean and fills location and dial code only for the SIM countries
     * listed below. On a China build CN/+86 is set first, and a recognised SIM country then
     * replaces it; for example a China build with a US SIM ends as US/+1. Any other SIM country,
     * such as FR, leaves the China default or the CityBean defaults.
     */
    fun detectDefaultCity(): CityBean {
        val defaultCity = CityBean()
        var countryID = ""
        var countryZipCode = ""
        try {
            val context = AppContextHolder.getContext()
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // An exception after this assignment, for example inside the lookup loop, still leaves
            // countryID set, so the switch below still uses it.
            countryID = manager.simCountryIso.uppercase(Locale.getDefault())
            LogUtil.info("Utils", "getCountryZipCode()---   CountryID = $countryID")
            val rl: Array<String> =
                AppContextHolder.getContext().resources.getStringArray(R.array.CountryCodes)
            for (g in rl) {
                // Each CountryCodes entry is split on commas; the second field is compared with
                // the SIM ISO code and the first field is kept on a match. An entry with no comma
                // makes gLine[1] throw, which the catch below absorbs and which ends the scan.
                val gLine = g.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (gLine[1].trim() == countryID.trim()) {
                    countryZipCode = gLine[0]
                    break
                }
            }
        } catch (e: Exception) {
            LogUtil.info("Utils", "getCountryZipCode()---   Exception " + e.message)
        }
        ContactsLogger.log(
            "getCountryZipCode()---   countryID = ",
            countryID,
            " && countryZipCode = ",
            countryZipCode,
            "Utils"
        )
        if (AppEnvConfig.isChinaBuild) {
            defaultCity.location = "CN"
            defaultCity.phone = "+86"
        }
        if (!TextUtils.isEmpty(countryID) && countryID != "") {
            when (countryID) {
                "CN" -> {
                    defaultCity.location = "CN"
                    defaultCity.phone = "+86"
                }

                "AU" -> {
                    defaultCity.location = "AU"
                    defaultCity.phone = "+61"
                }

                "US" -> {
                    defaultCity.location = "US"
                    defaultCity.phone = "+1"
                }

                "JP" -> {
                    defaultCity.location = "JP"
                    defaultCity.phone = "+81"
                }

                "KR" -> {
                    defaultCity.location = "KR"
                    defaultCity.phone = "+82"
                }

                "TW" -> {
                    defaultCity.location = "TW"
                    defaultCity.phone = "+886"
                }

                "HK" -> {
                    defaultCity.location = "HK"
                    defaultCity.phone = "+852"
                }

                "TH" -> {
                    defaultCity.location = "TH"
                    defaultCity.phone = "+66"
                }

                "MO" -> {
                    defaultCity.location = "MO"
                    defaultCity.phone = "+853"
                }

                "GB" -> {
                    defaultCity.location = "GB"
                    defaultCity.phone = "+44"
                }

                "CA" -> {
                    defaultCity.location = "CA"
                    defaultCity.phone = "+1"
                }

                "RU" -> {
                    defaultCity.location = "RU"
                    defaultCity.phone = "+7"
                }

                "MY" -> {
                    defaultCity.location = "MY"
                    defaultCity.phone = "+60"
                }

                "MX" -> {
                    defaultCity.location = "MX"
                    defaultCity.phone = "+52"
                }

                "VN" -> {
                    defaultCity.location = "VN"
                    defaultCity.phone = "+84"
                }
            }
        }
        return defaultCity
    }

    /**
     * Enables the button with the white ripple style when isPhone is true; otherwise it disables
     * it and shows gray styling.
     */
    fun updateLoginButtonState(loginButton: Button, isPhone: Boolean) {
        if (isPhone) {
            loginButton.isEnabled = true
            loginButton.setBackgroundResource(R.drawable.bg_and_ripple_white_btn)
            loginButton.setTextColor(Color.parseColor("#000000"))
        } else {
            loginButton.isEnabled = false
            loginButton.setBackgroundResource(R.drawable.gray_btn_bg)
            loginButton.setTextColor(Color.parseColor("#9b9aa1"))
        }
    }

    /**
     * While the resend is locked the button is gray and disabled; once unlocked it shows the plain
     * label and can be tapped.
     */
    fun updateResendCodeButton(
        buttonResendCode: TextView,
        resendDownTime: Long,
        isOneMoreSMSEnable: Boolean
    ) {
        if (!isOneMoreSMSEnable) {
            var sS = getStringOrEmpty(R.string.login_veri_code_resend)
            // -9999 means there is no countdown to show
            if (resendDownTime != -9999L) {
                // The countdown is in milliseconds and is shown in whole seconds by integer
                // division: 45000 shows "(45s)" and 999 shows "(0s)". With -9999 the text is not
                // set at all, so the button keeps its previous label.
                sS += "(" + resendDownTime / 1000 + "s)"
                buttonResendCode.text = sS
            }
            buttonResendCode.setBackgroundResource(R.drawable.gray_btn_bg)
            buttonResendCode.setTextColor(Color.parseColor("#ffffff"))
            buttonResendCode.isEnabled = false
        } else {
            buttonResendCode.setText(R.string.login_veri_code_resend)
            buttonResendCode.setBackgroundResource(R.drawable.bg_and_ripple_white_btn)
            buttonResendCode.setTextColor(Color.parseColor("#000000"))
            buttonResendCode.isEnabled = true
        }
    }

    /**
     * Same countdown pattern as the resend button, but it blocks taps with isClickable on the
     * container and only dims the text, so the container's background and enabled state stay as
     * they are.
     */
    fun updateCallVerificationButton(
        layoutCallVerification: View,
        callVerification: TextView,
        callDownTime: Long,
        isCallEnable: Boolean
    ) {
        if (!isCallEnable) {
            var sS = getStringOrEmpty(R.string.login_verification_call_button)
            if (callDownTime != -9999L) {
                sS += "(" + callDownTime / 1000 + "s)"
                callVerification.text = sS
            }
            callVerification.setTextColor(Color.parseColor("#80FFFFFF"))
            layoutCallVerification.isClickable = false
        } else {
            callVerification.setText(R.string.login_verification_call_button)
            callVerification.setTextColor(Color.parseColor("#ffffff"))
            layoutCallVerification.isClickable = true
        }
    }

    /**
     * Strips a leading "1" from US input so the national number is converted without the country
     * prefix. For example "15551234567" is passed on as "5551234567", while a lone "1" is passed
     * whole because of the length check.
     */
    fun normalizePhoneNumber(
        countryCode: String,
        inputPhoneNumber: EditText
    ): String {
        // US test inputs map to the fixed test number
        return if (!TextUtils.isEmpty(countryCode) && countryCode == "US" && inputPhoneNumber.text.toString() == "1 (234) 567-8900") {
            "1234567890"
        } else if (!TextUtils.isEmpty(countryCode) && countryCode == "US" && inputPhoneNumber.text.toString() == "1 (234) 567-89") {
            "1234567890"
        } else if (!TextUtils.isEmpty(countryCode) && countryCode == "US" && inputPhoneNumber.text.toString()
                .startsWith("1") && inputPhoneNumber.text.toString().length > 1
        ) {
            StringUtils.phoneNumberStrToPhoneNumber(inputPhoneNumber.text.toString().substring(1))
        } else {
            StringUtils.phoneNumberStrToPhoneNumber(inputPhoneNumber.text.toString())
        }
    }


    /**
     * Returns true whenever StringUtils.isSamePhoneNumber accepts the input. Otherwise it returns
     * true only for the exact US test strings listed below, and it compares the raw text, not the
     * normalised number.
     */
    fun isPhoneNumberValid(countryCode: String, inputPhoneNumber: EditText): Boolean {
        if (!StringUtils.isSamePhoneNumber(countryCode, inputPhoneNumber.text.toString())) {
            inputPhoneNumber.text.toString().let {
                // the US test numbers pass only when test phones are enabled
                val isValid =
                    if (!TextUtils.isEmpty(countryCode) && AppEnvConfig.isTestPhoneEnabled) {
                        // Each countryCode == "US" test pairs with its own string check, because
                        // && binds tighter than ||.
                        countryCode == "US" && it == "1234567890" || countryCode == "US" && it == "1 (234) 567-8900" || countryCode == "US" && it == "1 (234) 567-89"
                    } else {
                        false
                    }

                if (!isValid) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Takes a dial code such as "+86" rather than an ISO code; an empty value leaves the current
     * filters untouched.
     */
    fun applyPhoneLengthFilter(inputPhoneNumber: EditText, countryId: String) {
        if (!TextUtils.isEmpty(countryId) && countryId != "") {
            val maxLength = when (countryId) {
                "+86" -> 13
                "+1" -> 14
                else -> 16
            }
            // Replaces every filter already on the field with this single length limit. For
            // example "+44" falls to the default and allows 16 characters.
            inputPhoneNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
    }


    /**
     * Shows the waiting view for five seconds only when the network is up; offline it is hidden at
     * once. runCatching covers only the synchronous part, not the launched coroutine.
     */
    fun showLoginSnapWaiting(
        waitingView: View?,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        runCatching {
            if (StringUtils.isNetworkConnected()) {
                waitingView?.setVisible(true)
                // Each call starts its own timer, so calls 3 s apart let the first timer hide the
                // view 2 s after the second show. The hide does not run if the lifecycle scope is
                // cancelled first.
                lifecycleScope.launch {
                    delay(5000)
                    waitingView?.setVisible(false)
                }
            } else {
                waitingView?.setVisible(false)
            }
        }
    }

    /**
     * Shows the view for five seconds without checking the network, with the same
     * overlapping-timer behaviour as showLoginSnapWaiting.
     */
    fun showLoginWaitingAndThenGone(
        waitingView: View?,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        runCatching {
            waitingView?.setVisible(true)
            lifecycleScope.launch {
                delay(5000)
                waitingView?.setVisible(false)
            }
        }
    }

    /**
     * Same as updateLoginButtonState, but it uses the login-specific white and gray drawables.
     */
    fun updateLoginButton(loginButton: Button, isPhone: Boolean) {
        if (isPhone) {
            loginButton.isEnabled = true
            loginButton.setBackgroundResource(R.drawable.bg_and_ripple_login_white_btn)
            loginButton.setTextColor(Color.parseColor("#000000"))
        } else {
            loginButton.isEnabled = false
            loginButton.setBackgroundResource(R.drawable.login_gray_btn_bg)
            loginButton.setTextColor(Color.parseColor("#9b9aa1"))
        }
    }

    /**
     * When isRetry is true the retry label replaces the resend label in both states, and the
     * countdown suffix is added after it.
     */
    fun updateLoginResendButton(
        isRetry: Boolean,
        buttonResendCode: TextView,
        resendDownTime: Long,
        isOneMoreSMSEnable: Boolean
    ) {
        if (!isOneMoreSMSEnable) {
            var sS = getStringOrEmpty(R.string.login_veri_code_resend)
            if (isRetry) {
                sS = getStringOrEmpty(R.string.room_common_retry)
            }
            if (resendDownTime != -9999L) {
                sS += "(" + resendDownTime / 1000 + "s)"
                buttonResendCode.text = sS
            }
            buttonResendCode.setBackgroundResource(R.drawable.login_gray_btn_bg)
            buttonResendCode.setTextColor(Color.parseColor("#9b9aa1"))
            buttonResendCode.isEnabled = false
        } else {
            buttonResendCode.setText(R.string.login_veri_code_resend)
            if (isRetry) {
                buttonResendCode.setText(R.string.room_common_retry)
            }
            buttonResendCode.setBackgroundResource(R.drawable.bg_and_ripple_login_white_btn)
            buttonResendCode.setTextColor(Color.parseColor("#000000"))
            buttonResendCode.isEnabled = true
        }
    }

    /**
     * Mirrors updateCallVerificationButton for the text option: taps are blocked on the container
     * and the label is only dimmed.
     */
    fun updateTextVerificationButton(
        layoutTextVerification: View,
        textVerification: TextView,
        textDownTime: Long,
        isTextEnable: Boolean
    ) {
        if (!isTextEnable) {
            var sS = getStringOrEmpty(R.string.login_verification_text_button)
            if (textDownTime != -9999L) {
                sS += "(" + textDownTime / 1000 + "s)"
                textVerification.text = sS
            }
            textVerification.setTextColor(Color.parseColor("#80FFFFFF"))
            layoutTextVerification.isClickable = false
        } else {
            textVerification.setText(R.string.login_verification_text_button)
            textVerification.setTextColor(Color.parseColor("#ffffff"))
            layoutTextVerification.isClickable = true
        }
    }

    /**
     * Identical to updateLoginResendButton except that it uses the non-login gray and white
     * drawables.
     */
    fun updateResendButton(
        isRetry: Boolean,
        buttonResendCode: TextView,
        resendDownTime: Long,
        isOneMoreSMSEnable: Boolean
    ) {
        if (!isOneMoreSMSEnable) {
            var sS = getStringOrEmpty(R.string.login_veri_code_resend)
            if (isRetry) {
                sS = getStringOrEmpty(R.string.room_common_retry)
            }
            if (resendDownTime != -9999L) {
                sS += "(" + resendDownTime / 1000 + "s)"
                buttonResendCode.text = sS
            }
            buttonResendCode.setBackgroundResource(R.drawable.gray_btn_bg)
            buttonResendCode.setTextColor(Color.parseColor("#9b9aa1"))
            buttonResendCode.isEnabled = false
        } else {
            buttonResendCode.setText(R.string.login_veri_code_resend)
            if (isRetry) {
                buttonResendCode.setText(R.string.room_common_retry)
            }
            buttonResendCode.setBackgroundResource(R.drawable.bg_and_ripple_white_btn)
            buttonResendCode.setTextColor(Color.parseColor("#000000"))
            buttonResendCode.isEnabled = true
        }
    }

    /**
     * Unlike the call and text buttons, this one toggles isEnabled and swaps the container's
     * background, with no countdown text.
     */
    fun updateLoginViewState(
        layoutVerification: View,
        verificationText: TextView,
        isVerificationEnable: Boolean
    ) {
        if (isVerificationEnable) {
            layoutVerification.isEnabled = true
            layoutVerification.setBackgroundResource(R.drawable.bg_and_ripple_login_white_btn)
            verificationText.setTextColor(Color.parseColor("#000000"))
        } else {
            layoutVerification.isEnabled = false
            layoutVerification.setBackgroundResource(R.drawable.login_gray_btn_bg)
            verificationText.setTextColor(Color.parseColor("#9b9aa1"))
        }
    }

}
