/*
 * Shows or hides the verify section according to showVerify, then returns the delete-account
 * fragment's root view; a null section is skipped.
 */
package com.maverick.setting.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setVisible

object DeleteAccountViewHelper {

    @JvmStatic
    fun showOrHide(errorTip: View?, expression: String, verifySection: View?, showVerify: Boolean, fragment: DeleteAccountFragment): View? {
        verifySection?.setVisible(showVerify)
        return fragment.view
    }
}
