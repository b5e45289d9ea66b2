/*
 * When run, makes the trending view's adapter, if set, rebind all rows.
 */
package com.maverick.soundcloud.widget

class TrendingRefreshTask(private val trendingView: SoundCloudTrendingView) : Runnable {

    override fun run() {
        trendingView.trendingMusicAdapter?.notifyDataSetChanged()
    }
}
