/*
 * Focuses the input field for the fragment's current stage and opens the soft keyboard on it: the
 * phone field at stage 2, the SMS code field at stage 3, the call code field at stage 4. Any other
 * stage does nothing.
 */
package com.maverick.login.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.maverick.lobby.R

internal class BindPhoneShowKeyboardRunnable(
    private val owner: BindPhoneFragment
) : Runnable {
    override fun run() {
        owner.apply {
            // Stage 2: phone number input, 3: SMS code input, 4: phone call code input
            if (inputStage == 2) {
                // The input method manager is taken from the field's own context; each non-null
                // assertion throws if the fragment's view is gone when this runs.
                val inputManager =
                    view?.findViewById<EditText>(R.id.etPhone)!!.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Focus is requested before showSoftInput because the keyboard attaches to the
                // focused view.
                view?.findViewById<EditText>(R.id.etPhone)!!.requestFocus()
                inputManager.showSoftInput(view?.findViewById<EditText>(R.id.etPhone), 0)
            } else if (inputStage == 3) {
                val inputManager =
                    view?.findViewById<EditText>(R.id.etVerifyCode)!!.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                view?.findViewById<EditText>(R.id.etVerifyCode)!!.requestFocus()
                inputManager.showSoftInput(view?.findViewById<EditText>(R.id.etVerifyCode), 0)
            } else if (inputStage == 4) {
                val inputManager =
                    view?.findViewById<EditText>(R.id.etPhoneCallVerifyCode)!!.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                view?.findViewById<EditText>(R.id.etPhoneCallVerifyCode)!!.requestFocus()
                inputManager.showSoftInput(view?.findViewById<EditText>(R.id.etPhoneCallVerifyCode), 0)
            }
        }
    }
}
