/*
 * Refreshes every row of the search music adapter when one exists.
 */
package com.maverick.soundcloud.widget

class SearchAdapterRefreshRunnable(val searchView: SoundCloudSearchView) : Runnable {
    override fun run() {
        searchView.searchMusicAdapter?.notifyDataSetChanged()
    }
}
