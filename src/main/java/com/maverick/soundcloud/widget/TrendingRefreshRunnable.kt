/*
 * Asks the trending view's music adapter, when set, to rebind every row.
 */
package com.maverick.soundcloud.widget

class TrendingRefreshRunnable(private val trendingView: SoundCloudTrendingView) :
    Runnable {

    override fun run() {
        trendingView.trendingMusicAdapter?.notifyDataSetChanged()
    }

}
