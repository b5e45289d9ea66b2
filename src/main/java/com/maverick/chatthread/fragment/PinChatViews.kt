package com.maverick.chatthread.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setViewVisible

/** Sets the visibility of [view] and returns the root view of [fragment]. */
fun bindViewAndGetFragmentView(
    parentView: View,
    tag: String,
    view: View?,
    visible: Boolean,
    fragment: PinChatDialogFragment
): View? {
    // parentView and tag are not used.
    view?.setViewVisible(visible)
    return fragment.view
}
