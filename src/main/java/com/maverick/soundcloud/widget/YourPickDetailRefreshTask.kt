/*
 * When run, has the detail view's music adapter, if not null, refresh every row.
 */
package com.maverick.soundcloud.widget

class YourPickDetailRefreshTask(private val yourPickDetailView: SoundCloudYourPickDetailView) :
    Runnable {

    override fun run() {
        yourPickDetailView.musicAdapter?.notifyDataSetChanged()
    }

}
