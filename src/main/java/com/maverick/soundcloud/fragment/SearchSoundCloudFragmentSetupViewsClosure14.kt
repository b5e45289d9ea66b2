/*
 * Hides the keyboard through the fragment's hideKeyboard5 when invoked.
 */
package com.maverick.soundcloud.fragment

class SearchSoundCloudFragmentSetupViewsClosure14(private val fragment: SearchSoundCloudFragment) : () -> Unit {

    override fun invoke() {
        fragment.run {
            hideKeyboard5()
        }
    }
}
