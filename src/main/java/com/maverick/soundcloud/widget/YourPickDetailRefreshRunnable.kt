/*
 * Asks the your-pick detail view's music adapter, when set, to rebind every row.
 */
package com.maverick.soundcloud.widget

class YourPickDetailRefreshRunnable(private val yourPickDetailView: SoundCloudYourPickDetailView) :
    Runnable {

    override fun run() {
        yourPickDetailView.musicAdapter?.notifyDataSetChanged()
    }

}
