/*
 * Shows the profile web view on the home profile whenever an A/B test update arrives. The event's
 * contents, even null, are ignored, and nothing happens without a fragment view.
 */
package com.maverick.profile.extentions

import android.view.View
import com.maverick.base.event.UpdateABTestEvent
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.lobby.R
import com.maverick.profile.fragment.HomeUserProfileFragment
import io.reactivex.functions.Consumer

class ProfileWebViewVisibilityObserver(val fragment: HomeUserProfileFragment) : Consumer<UpdateABTestEvent> {
    override fun accept(t: UpdateABTestEvent?) {
        fragment.view?.findViewById<View>(R.id.viewProfileViewWeb)
            ?.setVisibleOrGone(true)
    }
}
