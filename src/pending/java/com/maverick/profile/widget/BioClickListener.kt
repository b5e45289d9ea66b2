/*
 * Handles taps on the profile bio: after a debounce it reads the bio shown in the owning
 * ProfileBasicInfoView and, only for the current user's own profile, posts a keyboard-show event
 * on RxBus and opens ModifyBriefWordActivity with that text.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.profile.activity.lobby.ModifyBriefWordActivity
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager

class BioClickListener(sharedInterval: Boolean, val bioTv: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // A click within 500 of the last recorded one is dropped (last at 1000, now 1300 gives
        // 300, ignored; now 1600 gives 600, handled); Checkable views skip this check.
        if (ClickTimeTracker.elapsedSinceLastClick(
                bioTv,
                currentTimeMillis
            ) > 500 || bioTv is Checkable
        ) {
            ViewUtils.setLastClickTime(bioTv, currentTimeMillis)
            (bioTv as TextView)
            // The "tap to set" placeholder is sent as an empty string, so the editor starts blank
            // rather than holding the prompt.
            var briefWord = if (owner.findViewById<TextView>(R.id.profileBioTv).text.toString() == owner.context.getString(R.string.profile_bio_tap_to_set)) "" else owner.findViewById<TextView>(R.id.profileBioTv).text.toString()
            //只能编辑自己的信息
            if (UserManager.isSelf(owner.userId)) {
                RxBus.getInstance().bus.onNext(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_SHOW))
                with(Intent(owner.context, ModifyBriefWordActivity::class.java)) {
                    putExtra("briefWord",briefWord)
                    owner.context.startActivity(this)
                }
            }
        }
    }
}
