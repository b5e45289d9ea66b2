/*
 * Switches the search fragment to the your-pick detail panel for a pick type, sets its title and
 * swaps which navigation controls are shown. It first resets GameRoomChatSpamManager, then
 * resolves a chain of nested panels through SearchViewHelper and passes the pick type to
 * SoundCloudYourPickDetailView.
 */
package com.maverick.soundcloud.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.lobby.R
import com.maverick.soundcloud.widget.SoundCloudYourPickDetailView
import app.gameroom.chat.GameRoomChatSpamManager

class SearchSoundCloudFragmentSetupViewsClosure12(private val fragment: SearchSoundCloudFragment) : (Int) -> Unit {

    override fun invoke(pickType: Int) {
        fragment.run {
            GameRoomChatSpamManager.reset()
            // The title is cleared first, so any pick type other than 1 or 2 leaves it blank
            // instead of keeping the previous label.
            titleView?.text = ""

            when (pickType) {
                1 -> {
                    titleView?.text = getString(R.string.soundcloud_recently_played)
                }

                2 -> {
                    titleView?.text = getString(R.string.soundcloud_liked_songs)
                }
            }

            // Each panel is looked up from the view returned for the previous one
            val viewTrending = view?.findViewById<View>(R.id.viewTrending)
            val trendingRoot = SearchViewHelper.resolveFragmentView(
                viewTrending,
                "viewTrending",
                viewTrending,
                false,
                this
            )

            val viewSearchMusic = trendingRoot?.findViewById<View>(R.id.viewSearchMusic)
            val searchMusicRoot = SearchViewHelper.resolveFragmentView(
                viewSearchMusic,
                "viewSearchMusic",
                viewSearchMusic,
                false,
                this
            )

            val viewPlaylistDetail = searchMusicRoot?.findViewById<View>(R.id.viewPlaylistDetail)
            val playlistDetailRoot = SearchViewHelper.resolveFragmentView(
                viewPlaylistDetail,
                "viewPlaylistDetail",
                viewPlaylistDetail,
                false,
                this
            )

            val viewYourPickDetail = playlistDetailRoot?.findViewById<View>(R.id.viewYourPickDetail)
            // Only this last lookup passes true to resolveFragmentView; the three before it pass
            // false.
            val yourPickDetailRoot = SearchViewHelper.resolveFragmentView(
                viewYourPickDetail,
                "viewYourPickDetail",
                viewYourPickDetail,
                true,
                this
            )
            (yourPickDetailRoot?.findViewById<View>(R.id.viewYourPickDetail) as SoundCloudYourPickDetailView)
                .updateViewData(pickType)

            // The search and back controls are hidden, and of these controls only backTrendingView
            // stays visible.
            searchSoundCloudView?.setViewVisible(false)
            inputSearchView?.setViewVisible(false)
            backRoomView?.setViewVisible(false)
            backSearchView?.setViewVisible(false)

            backTrendingView?.setViewVisible(true)

            // Closes the keyboard, since the input field was just hidden.
            hideKeyboard5()
        }
    }
}
