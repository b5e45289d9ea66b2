/*
 * Watches the SMS code field and submits the code for verification once four digits are entered.
 * Each change rereads etVerifyCode from the fragment view. It follows the same flow as the
 * phone-call watcher but reads a different field.
 */
package com.maverick.setting.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.maverick.base.http.NetworkUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import toast.ToastUtils

class VerifyCodeTextWatcher(val fragment: DeleteAccountFragment) : TextWatcher {

  override fun afterTextChanged(s: Editable) {}

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    val verifyCode = fragment.view?.findViewById<EditText>(R.id.etVerifyCode)!!.text.toString()
    // The code must be non-empty and numeric after trimming; for example, "12a4" is ignored.
    if (!TextUtils.isEmpty(verifyCode) && StringUtils.isNumeric(verifyCode.trim())) {
      if (verifyCode.length == 4) {
        // Without a network, an error toast replaces the check and nothing is queued.
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtils.showError(fragment.context, fragment.getString(R.string.Error_NetworkUnvailable))
          return
        }

        fragment.checkVerification(code = verifyCode)
      }
    }
  }
}
