/*
 * When run, shows the soft keyboard for the fragment's activity.
 */
package com.maverick.group.fragment

import com.maverick.base.util.KeyboardUtils

class GroupNameEditHideKeyboardRunnable (val fragment: GroupNameEditFragment) : Runnable {
    override fun run() {
        KeyboardUtils.showKeyboard(fragment.requireActivity())
    }

}
