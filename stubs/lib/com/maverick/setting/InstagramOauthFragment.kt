/*
 * Stand-in for the Instagram OAuth sign-in screen (an outside service that can't be had here).
 * It signs nobody in: it shows "Instagram is not connected" and answers the sign-in with
 * InstagramAuthEvent(false).
 */
package com.maverick.setting

import android.os.Bundle
import android.view.View
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.BaseTitleView
import com.maverick.lobby.R
import events.InstagramAuthEvent

class InstagramOauthFragment : BaseSwipeBackFragment() {

    companion object {
        /** Argument key: a number the caller uses to recognise its own sign-in. */
        const val INSTAGRAM_REFERENCE = "instagram_reference"

        fun getInstance() = InstagramOauthFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_instagram_oauth

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            setNavVisible(true, getString(R.string.common_Instagram))
            onBackClick = { parentFragmentManager.popBackStack() }
        }
        RxBus.getInstance().publish(InstagramAuthEvent(false))
    }
}
