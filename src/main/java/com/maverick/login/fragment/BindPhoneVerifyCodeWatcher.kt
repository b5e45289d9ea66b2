/*
 * Watches the SMS code field and, once it holds four numeric characters, submits it through the
 * owning fragment's bindPhone3. If no network is available, it shows a network-unavailable toast
 * instead.
 */
package com.maverick.login.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.maverick.base.http.NetworkUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import toast.ToastUtils

internal class BindPhoneVerifyCodeWatcher(
    private val owner: BindPhoneFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        with(owner) {
            // The field's text is read from the fragment's view, not from s, and the assertion
            // throws if that view is missing.
            val vCode = view?.findViewById<EditText>(R.id.etVerifyCode)!!.text.toString()
            // The length check uses the untrimmed text, while only the numeric check trims it.
            if (!TextUtils.isEmpty(vCode) && StringUtils.isNumeric(vCode.trim()) && vCode.length == 4) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(context, getString(R.string.Error_NetworkUnvailable))
                    return
                }
                bindPhone3(vCode)
            }
        }
    }
}
