/*
 * Focuses the fragment's YouTube search field and shows the soft keyboard for it; nothing happens
 * while the field is null.
 */
package com.maverick.search.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.maverick.chat.mutablechattool.SystemServiceHelper

class SearchYouTubeShowKeyboardTask(private val fragment: SearchYouTubeVideoFragment) : Runnable {
    override fun run() {
        with(fragment) {
            etSearchYouTubeInput?.apply {
                // The service is looked up through the field and cast to InputMethodManager before
                // focus is requested.
                val imm = SystemServiceHelper.getSystemServiceOrThrow(
                    this,
                    Context.INPUT_METHOD_SERVICE,
                    "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                ) as InputMethodManager
                requestFocus()
                imm.showSoftInput(this, 0)
            }
        }
    }

}
