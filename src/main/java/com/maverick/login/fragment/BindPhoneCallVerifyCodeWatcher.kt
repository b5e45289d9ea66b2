/*
 * Watches the phone-call code field and submits the code once it holds four numeric characters. It
 * submits through the owning fragment's bindPhone3, or shows a network-unavailable toast instead
 * when no network is available.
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

internal class BindPhoneCallVerifyCodeWatcher(
    private val owner: BindPhoneFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        with(owner) {
            // Reads the field from the fragment's view rather than using s; the non-null assertion
            // throws if the fragment has no view when text changes.
            val vCode = view?.findViewById<EditText>(R.id.etPhoneCallVerifyCode)!!.text.toString()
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
