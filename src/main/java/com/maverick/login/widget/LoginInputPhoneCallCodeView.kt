/*
 * Custom RelativeLayout for a phone-call verification code: init inflates the layout, and initView
 * must be called after that to attach the text watcher. When the field holds exactly four
 * characters and the network is available, the code goes to phoneCallVerifyCodeInputDone;
 * otherwise a toast is shown. The other methods let the host focus the field, swap the waiting
 * views, clear the field with an error tip, put the number into the subtitle and scroll to the
 * bottom.
 */
package com.maverick.login.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.isKeyboardVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.showKeyboard
import com.maverick.base.util.AppContext
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.android.synthetic.main.login_input_phone_call_code.view.*

class LoginInputPhoneCallCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

	val TAG = "LoginInputPhoneCallCodeView"
	var phoneCallVerifyCodeInputDone : ((String)->Unit)? = null

	fun initView() {
		initInputChanged()
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.login_input_phone_call_code, this, true)
	}

	private fun initInputChanged() {
		etPhoneCallVerifyCode.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable) {

			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				// The text is read from the field rather than from s. Blank text returns early, so
				// clearing the field in showInvalidCodeTip never fires the callback.
				var code = etPhoneCallVerifyCode.text.toString()
				if (TextUtils.isEmpty(code.trim())){
					return
				}
				// Exactly 4 is required, so typing a fifth character does not send again.
				if (code.length == 4){
					if(!NetworkUtil.isNetworkAvailable()){
						ToastUtils.showToast(
								AppContext.getContext(),
								AppContext.getContext().getString(R.string.Error_NetworkUnvailable)
						)
						return
					}
					phoneCallVerifyCodeInputDone?.invoke(code)
				}
			}
		})
	}

	fun inputRequestFocus() {
		etPhoneCallVerifyCode.isFocusable = true
		etPhoneCallVerifyCode.isFocusableInTouchMode = true
		etPhoneCallVerifyCode.requestFocus()
		etPhoneCallVerifyCode.showKeyboard()
	}

	fun showRequestSmsCodeWait(show: Boolean) {
		viewShowTextWithCode.setVisibleOrGone(!show)
		textWithCodeWait.setVisible(show)
	}


	fun showInvalidCodeTip() {
		etPhoneCallVerifyCode.setText("")
		viewPhoneCallInvalidCodeTips.setVisible(true)
	}


	//软键盘弹出时滚动到底部
	fun adjustViewShowKeyboard(){
		if (isKeyboardVisible(this)){
			fullScroll(0L)
		}
	}

	//不需要隐藏软键盘的操作
	fun adjustViewHideKeyboard() {

	}

	fun onDestroy() {
	}

	fun updateShowUI(loginViewModel: LoginViewModel,etPhone : EditText){//手机号展示的正确性~！
		val s: String
		// A US number typed with a leading 1 and more digits, such as 15551234567, shows as
		// +15551234567. Any other number gets the dialCode value and a space in front of it.
		if (loginViewModel.regionCode == "US" && etPhone.text.toString().startsWith("1") && etPhone.text.toString().length > 1) {
			//正常显示电话
			s = "+${etPhone.text}"
		} else {
			s = "${loginViewModel.dialCode} ${etPhone.text}"
		}

		viewPhoneCallInvalidCodeTips.setVisibleOrGone(false)
		tvPhoneCallCodeTips2.text = getStringWithArgs(AppContext.getContext(),R.string.signup_call_with_veri_code_subtitle,s)
	}

	fun fullScroll(delayMillis:Long = 50L){
		var sv =  findViewById<ScrollView>(R.id.scrollViewInPhoneCallCodeContent)
		// Nothing is posted when the scroll view is missing, and the posted action looks it up
		// again when it runs.
		sv?.postDelayed(
			{
				findViewById<ScrollView>(R.id.scrollViewInPhoneCallCodeContent)?.fullScroll(ScrollView.FOCUS_DOWN)
			},delayMillis
		)
	}
}
