/*
 * Callback that ignores isLogin and reports the YouTube fragment visible through
 * visibilityListener, if one is set.
 */
package com.maverick.search.fragment


class SearchYouTubeVideoFragmentInitClickClosure12(private val fragment: SearchYouTubeVideoFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(isLogin: Boolean) {
        fragment.visibilityListener?.invoke(true)
    }

}
