/*
 * Handles SMS verification code entry: a watcher on etVerifyCode calls smsVerifyCodeInputDone once
 * the text is exactly four non-blank characters and the network is available. initView must be
 * called to attach that watcher. The host drives the rest of the screen. updateShowUI builds the
 * "sent to" line from the phone view's region and number, and showInvalidCodeTip clears the entry
 * and shows the error. adjustViewShowKeyboard and adjustViewHideKeyboard set keyBoardShow, which
 * playBtnAnim checks before sliding a copy of the resend button into place.
 */
package com.maverick.login.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.showKeyboard
import com.maverick.base.kotlin_ext.isViewShown
import com.maverick.base.kotlin_ext.visibleOrInvisible
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.lobby.R

import toast.ToastUtils

import kotlinx.android.synthetic.main.login_input_sms_code.view.*

class LoginInputSmsCodeView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    val TAG: String = "LoginInputSmsCodeView"

    // Written only by adjustViewShowKeyboard and adjustViewHideKeyboard. playBtnAnim does nothing
    // while it is false.
    private var keyBoardShow = false

    constructor(context: Context) : this(context, null)

    init {
        LayoutInflater.from(context).inflate(R.layout.login_input_sms_code, this, true)
    }

    fun initView() {
        initInputChanged()
    }

    fun onDestroy() {
    }

    fun playBtnAnim(viewInputPhoneNextStepGo: View, viewBottomBtnAnimHelper: View) {
        if (keyBoardShow) {
            //动画起始位置
            val rectBtnTop = Rect()
            val rectAlphaTop = Rect()
            //获取view的左上和右下坐标
            viewInputPhoneNextStepGo.getGlobalVisibleRect(rectBtnTop)
            viewBottomBtnAnimHelper.getGlobalVisibleRect(rectAlphaTop)

            //动画起始位置
            val btnAnimationStartY: Int = rectBtnTop.top
            val btnAnimationEndY: Int = rectAlphaTop.bottom
            // 平移距离
            val translationY: Int = btnAnimationEndY - btnAnimationStartY
            LogUtil.info(
                TAG,
                "playBtnAnim()---   btnAnimationStartY = $btnAnimationStartY btnAnimationEndY = $btnAnimationEndY && translationY = $translationY"
            )
            // When the helper's bottom is not below the button's top, no animation runs and the
            // visibility of every view stays as it was.
            if (translationY > 0) {
                viewInputPhoneBtnAnimHelper.translationY = -translationY.toFloat()
                // The countdown suffix is fixed text, not computed from a timer.
                val title = "${AppContext.context.getString(R.string.room_common_retry)}(29s)"
                viewInputPhoneBtnAnimHelper.setText(title)
                viewInputPhoneBtnAnimHelper.visibleOrGone(true)
                // The real button keeps its space while hidden, and the sliding copy stands in for
                // it.
                btnReGetCode.visibleOrInvisible(false)
                viewInputPhoneBtnAnimHelper.animate()
                    .translationY(0f)
                    .setDuration(250)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction {
                        viewInputPhoneBtnAnimHelper?.visibleOrGone(false)
                        btnReGetCode?.visibleOrGone(true)
                    }
                    .start()
                // The button is also reshown after the same 250 ms as the animation, because
                // withEndAction does not run if the animation is cancelled.
                btnReGetCode.postDelayed(
                    {
                        btnReGetCode?.visibleOrGone(true)
                    },
                    250
                )

                LogUtil.info(TAG, "playBtnAnim()---   translationY Action")
            }
        }
    }

    // The ScrollView is looked up again when the delayed task runs, so a missing view is skipped.
    fun fullScroll(delayTime: Long = 50) {
        findViewById<ScrollView?>(R.id.scrollViewInCodeContent)?.postDelayed(
            {
                findViewById<ScrollView>(R.id.scrollViewInCodeContent)?.fullScroll(ScrollView.FOCUS_DOWN)
            },
            delayTime
        )
    }

    fun adjustViewShowKeyboard() {
        keyBoardShow = true

        if (isViewShown(this)) {
            // A delay of 0 still posts the scroll, so it runs after the current layout work.
            fullScroll(0)
        }
    }

    fun adjustViewHideKeyboard() {
        keyBoardShow = false
    }

    private fun initInputChanged() {
        etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = etVerifyCode.text.toString()
                // Exactly four characters fire the callback, e.g. "123" does nothing and "1234"
                // fires. Each later edit that brings the length back to four fires again.
                if (!TextUtils.isEmpty(text.trim()) && text.length == 4) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.showToast(
                            AppContext.context,
                            AppContext.context.getString(R.string.Error_NetworkUnvailable)
                        )
                        // Without network only a toast is shown. The four characters remain, so
                        // the user must edit them to retry.
                        return
                    }
                    smsVerifyCodeInputDone?.invoke(text)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    var smsVerifyCodeInputDone: ((String) -> Unit)? = null

    fun updateShowUI(loginViewModel: LoginViewModel, etPhone: EditText) {
        // A US number starting with "1", such as "15551234567", becomes "+15551234567". Any other
        // number is shown as dial code, a space, then the number, e.g. "+44 7911".
        val phone = if (loginViewModel.regionCode == "US"
            && etPhone.text.toString().startsWith("1")
            && etPhone.text.toString().length > 1
        ) "+${etPhone.text}" else "${loginViewModel.dialCode} ${etPhone.text}"
        tvShowSendTo.setText(
            formatString(
                AppContext.context,
                R.string.signup_send_veri_code_subtitle,
                phone
            )
        )
        // The invalid tip is hidden but keeps its space here, whereas showInvalidCodeTip toggles
        // it with visibleOrGone.
        viewSmsCodeInvalidCodeTips.visibleOrInvisible(false)
    }

    fun showInvalidCodeTip() {
        // Clearing runs the watcher with empty text, so no callback fires.
        etVerifyCode.setText("")
        viewSmsCodeInvalidCodeTips.visibleOrGone(true)
        fullScroll(0)
    }

    fun inputRequestFocus() {
        // Focusability is set first, since requestFocus has no effect on a view that cannot take
        // focus.
        etVerifyCode.setFocusable(true)
        etVerifyCode.setFocusableInTouchMode(true)
        etVerifyCode.requestFocus()
        etVerifyCode.showKeyboard()
    }

    fun showRequestGetPhoneCallWait(isWait: Boolean) {
        // While waiting, the call option keeps its space and the wait indicator takes its place.
        viewShowCallWithCode.visibleOrInvisible(!isWait)
        callWithCodeWait.visibleOrGone(isWait)
    }
}
