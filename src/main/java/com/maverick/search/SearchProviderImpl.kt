package com.maverick.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.modules.search.ISearchProvider
import com.maverick.lobby.R
import com.maverick.search.act.SearchUserOnServActivity
import com.maverick.search.act.SearchYoutubeInLobbyActivity
import com.maverick.search.fragment.SearchYouTubeVideoFragment

@Route(path = ISearchProvider.SEARCH_SERVICE)
class SearchProviderImpl : ISearchProvider {
    override fun init(context: Context) {}

    override fun removeSearchYoutubeFragment(fragmentManager: FragmentManager) {
        // Does nothing when no fragment has the search tag.
        fragmentManager.findFragmentByTag(SearchYouTubeVideoFragment.TAG)?.let { fragment ->
            fragmentManager.beginTransaction().run {
                remove(fragment)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Back leaves the search results for the home page first; from the home page it hides the
     * fragment. Does nothing when the fragment is absent.
     */
    override fun onSearchVideoFragmentBackKey(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(SearchYouTubeVideoFragment.TAG) as? SearchYouTubeVideoFragment)?.apply {
            if (view?.findViewById<android.view.View>(R.id.viewYoutubeSearchVideoWebView)?.isVisible == true) {
                showHomePage()
            } else {
                hideWithAnimation()
            }
        }
    }

    /**
     * The fragment is kept attached while hidden, so it counts as showing only when its view is
     * visible.
     */
    override fun isShowingSearchVideoFragment(fragmentManager: FragmentManager): Boolean {
        return fragmentManager.findFragmentByTag(SearchYouTubeVideoFragment.TAG)?.view?.isVisible == true
    }

    override fun showSearchYouTube(fragmentManager: FragmentManager, containerId: Int, requestCode: Int) {
        SearchYouTubeVideoFragment.show(fragmentManager, containerId, requestCode)
    }

    override fun launchSearch(context: Context) {
        context.startActivity(Intent(context, SearchUserOnServActivity::class.java))
        (context as? Activity)?.overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)
    }

    /**
     * [requestCode] is the source the search screen reads from its "come_from" extra.
     */
    override fun launchSearchYoutube(context: Context, requestCode: Int) {
        val intent = Intent(context, SearchYoutubeInLobbyActivity::class.java)
        intent.putExtra("come_from", requestCode)
        context.startActivity(intent)
        (context as? Activity)?.overridePendingTransition(R.anim.activity_bottom_to_center_anim, 0)
    }
}
