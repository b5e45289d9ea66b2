/*
 * Makes the search input focusable, focuses it, then shows the keyboard; focus comes first so the
 * keyboard opens for that field.
 */
package com.maverick.soundcloud.fragment

class SearchSoundCloudFragmentSetupViewsClosure13(private val fragment: SearchSoundCloudFragment) : () -> Unit {

    override fun invoke() {
        fragment.run {
            searchInput?.isFocusable = true
            searchInput?.isFocusableInTouchMode = true
            searchInput?.requestFocus()

            showKeyboard()
        }
    }
}
