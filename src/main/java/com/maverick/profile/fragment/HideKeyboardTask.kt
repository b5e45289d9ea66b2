/*
 * Runnable that hides the soft keyboard; requireActivity means the fragment must still be attached
 * when it runs.
 */
package com.maverick.profile.fragment

import com.maverick.base.util.KeyboardUtils

class HideKeyboardTask(private val fragment: SearchSchoolFragment) : Runnable {

    override fun run() {
        KeyboardUtils.hideKeyboard(fragment.requireActivity())
    }

}
