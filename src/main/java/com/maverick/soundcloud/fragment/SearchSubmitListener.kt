/*
 * Handles the search and done keyboard actions on the search input by passing its text to the
 * search panel. Returning true consumes these actions, and any other action returns false so
 * default handling runs.
 */
package com.maverick.soundcloud.fragment

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.maverick.lobby.R
import com.maverick.soundcloud.widget.SoundCloudSearchView

class SearchSubmitListener(private val fragment: SearchSoundCloudFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return fragment.run {
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                    val inputStr = searchInput?.text.toString()
                    (view?.findViewById<View>(R.id.viewSearchMusic) as SoundCloudSearchView).nowEditTextInputStr = inputStr

                    // The text is stored even when empty, but a search runs only for non-empty
                    // input: "jazz" is stored and searched, while "" is only stored.
                    if (!TextUtils.isEmpty(inputStr)) {
                        (view?.findViewById<View>(R.id.viewSearchMusic) as SoundCloudSearchView).searchAction(inputStr)
                    }

                    hideKeyboard5()
                    true
                }

                else -> false
            }
        }
    }
}
