/*
 * No-argument callback that reports the YouTube fragment visible through visibilityListener, if
 * one is set.
 */
package com.maverick.search.fragment


class SearchYouTubeVideoFragmentInitClickClosure7(private val fragment: SearchYouTubeVideoFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.visibilityListener?.invoke(true)
    }

}
