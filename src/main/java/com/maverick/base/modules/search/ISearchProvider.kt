/*
 * Declares the ARouter provider contract for search: launching search screens from a Context, and
 * showing, querying, back-handling and removing a search fragment in a caller-supplied
 * FragmentManager. It also holds path-shaped strings and an extra key.
 */
package com.maverick.base.modules.search

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider

interface ISearchProvider : IProvider {
    companion object {
        const val NEED_TRANSITION = "NEED_TRANSITION"
        const val SEARCH_SERVICE = "/search/service"
        const val SEARCH_MEDIA_PAGE="/search/act/searchmedia"
    }

    fun removeSearchYoutubeFragment(fragmentManager: FragmentManager)
    fun onSearchVideoFragmentBackKey(fragmentManager: FragmentManager)
    fun isShowingSearchVideoFragment(fragmentManager: FragmentManager):Boolean
    fun showSearchYouTube(
        fragmentManager: FragmentManager,
        containerId: Int,
        requestCode: Int
    )

    fun launchSearch(context: Context)
    fun launchSearchYoutube(context: Context, requestCode: Int)
}
