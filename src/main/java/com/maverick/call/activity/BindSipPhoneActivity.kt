/*
 * Drives a phone-binding screen where the user picks a country code, types a number, requests an
 * SMS code and then enters it. onCreate wires up the country picker, the view model, the text
 * watchers and the click listeners, each of which is handed the activity and reads or writes its
 * public state: countryCode, bindSipPhoneViewModel and countDownTimer. requestSmsCode checks
 * connectivity and the number, then asks the view model to send the SMS. On success it swaps the
 * number view for the code view and starts a single resend timer. finish hides the keyboard,
 * clears the shared current city and cancels the timer before closing.
 */
package com.maverick.call.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.GetCityHideEvent
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.showKeyboard
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.StringUtils
import com.maverick.call.viewmodel.BindSipPhoneViewModel
import com.maverick.common.utils.manager.CityManager
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_bind_sip_phone.*
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * Keeps isEnabled and the styling in step. Enabled gives a green background with black text, and
 * disabled gives a translucent white background with white text.
 */
internal fun BindSipPhoneActivity.setSubmitButtonState(button: Button, state: Boolean) {
    with(button) {
        if (state) {
            isEnabled = true
            setBackgroundResource(R.drawable.btn_solid_green_corners14)
            setTextColor(this@setSubmitButtonState.getColorCompat(android.R.color.black))
        } else {
            isEnabled = false
            setBackgroundResource(R.drawable.btn_solid_white30_corners14)
            setTextColor(this@setSubmitButtonState.getColorCompat(android.R.color.white))
        }
    }
}

/**
 * Validation and the request both use the activity's current countryCode and the raw editPhone
 * text, so the country must already be chosen when this runs.
 */
internal fun requestSmsCode(activity: BindSipPhoneActivity) {
    if (NetworkUtil.isNetworkAvailable()) {
        if (StringUtils.isValidPhoneNumber(
                activity.countryCode,
                activity.editPhone.text.toString()
            )
        ) {
            // The request runs in the activity's lifecycleScope, so it is cancelled if the
            // activity is destroyed before the result arrives.
            activity.lifecycleScope.launch {
                val requestSmsResult = activity.bindSipPhoneViewModel.sendBindPhoneSmsVerification(
                    activity.countryCode,
                    activity.editPhone.text.toString()
                )

                if (requestSmsResult) {
                    activity.setSubmitButtonState(activity.buttonBindPhone, true)

                    activity.viewBindPhone.setVisible(false)
                    activity.viewAcquireCode.setVisible(true)
                    // A timer is created only if none exists, so repeated successful requests do
                    // not stack countdowns; finish cancels it and resets the field to null.
                    if (activity.countDownTimer == null) {
                        activity.countDownTimer = ResendCodeCountDownTimer(activity).apply { start() }
                    }
                } else {
                    // On failure the bind button is shown again and viewLoading is hidden, so the
                    // user can retry.
                    activity.buttonBindPhone.setVisible(true)
                    activity.viewLoading.setVisible(false)
                }
            }
        }
    } else {
        ToastUtils.showToast(activity, activity.getString(R.string.toast_insta_disconnect_fail))
    }
}

//region onCreate
internal fun BindSipPhoneActivity.initCountryCodeView() {
    // The subscription is bound to the DESTROY event, so GetCityHideEvent posts after destruction
    // never reach the observer.
    CityManager.loadCityInfos()
    RxBus.instance.toObservable(GetCityHideEvent::class.java)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(BindSipPhoneInitObserver(this))
}

internal fun BindSipPhoneActivity.initViewModel() {
    // bindSipPhoneViewModel is lateinit, so this must run before requestSmsCode or a closure reads
    // it. The city observer and both watchers are tied to views, so setContentView must come
    // first.
    bindSipPhoneViewModel = ViewModelProvider(this).get(BindSipPhoneViewModel::class.java)
    CityManager.currentCity.observe(this, BindSipPhoneCityObserver(this))
    editPhone.addTextChangedListener(BindSipPhoneNumberWatcher(this))
    editCode.addTextChangedListener(BindSipCodeWatcher(this))
}
//endregion

class BindSipPhoneActivity : BaseActivity() {

    lateinit var bindSipPhoneViewModel: BindSipPhoneViewModel
    /**
     * Starts as "US" and is passed alongside the number to validation, the SMS request and the
     * bind request.
     */
    var countryCode: String = "US"

    /**
     * Held so finish can cancel a running countdown and requestSmsCode can tell whether one
     * already exists.
     */
    var countDownTimer: CountDownTimer? = null

    var countdownMillis = 0L
    override fun finish() {
        KeyboardUtils.hideKeyboard(this)
        // Resets the shared CityManager.currentCity so this screen's selection does not outlive
        // it.
        CityManager.currentCity.value = null
        countDownTimer?.cancel()
        countDownTimer = null
        super.finish()
        // Posted after super.finish, pairing with the GAME_ROOM_EDIT_SHOW event posted in
        // onCreate.
        RxBus.instance.post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bind_sip_phone)

        initCountryCodeView()
        initViewModel()

        editPhone.requestFocus()
        editPhone.showKeyboard()

        // The submit button starts disabled; requestSmsCode enables it once an SMS has been sent.
        setSubmitButtonState(buttonBindPhone, false)
        RxBus.instance.post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_SHOW))

        viewClickCountryCode.setOnClickListener(
            ChooseCityClickListener(false, viewClickCountryCode, 500L, false, this)
        )
        viewBindPhoneParent.setOnClickListener(
            CloseActivityClickListener(false, viewBindPhoneParent, 500L, false, this)
        )
        val bindPhoneClickListener: BindPhoneClickListener =
            BindPhoneClickListener(false, buttonBindPhone, 500L, false, this)
        buttonBindPhone.setOnClickListener(bindPhoneClickListener)
        val resendCodeClickListener: ResendCodeClickListener =
            ResendCodeClickListener(false, buttonCode, 500L, false, this)
        buttonCode.setOnClickListener(resendCodeClickListener)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}

// A countdown value of -9999 leaves the button text unchanged.
internal fun updateResendButton(activity: BindSipPhoneActivity, button: Button, countDown: Long, enable: Boolean) {
    // While disabled, the label is built from whole seconds. For example, countDown 45999 gives
    // 45999 / 1000 = 45, producing "(45s)" followed by the resend string.
    if (!enable) {
        if (countDown != -9999L) {
            button.text = StringBuilder()
                .append("(")
                .append(countDown / 1000)
                .append("s)")
                .append(activity.getString(R.string.login_veri_code_resend))
                .toString()
        }
        button.setTextColor(activity.getColorCompat(android.R.color.white))
    } else {
        // Once enabled, the label shows the resend string alone, in the highlight color.
        button.setText(R.string.login_veri_code_resend)
        button.setTextColor(activity.resources.getColor(R.color.default_text_color_highlight))
    }
}
