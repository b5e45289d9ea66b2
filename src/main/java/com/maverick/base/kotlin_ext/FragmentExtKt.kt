/*
 * Hides the keyboard before asking the common service to navigate up.
 */
package com.maverick.base.kotlin_ext

import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.CommonModule

fun BaseFragment.closeAndNavigateUp() {
    hideKeyboard()
    CommonModule.getService().homeNavigateUp()
}
