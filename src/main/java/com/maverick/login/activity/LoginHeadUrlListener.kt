package com.maverick.login.activity

import avatar.HeadUrlEvent
import com.maverick.lobby.R
import com.maverick.login.widget.LoginInputNickBirthView

/**
 * Keeps the chosen head URL on the activity and shows it in the nickname and birthday input view.
 */
class LoginHeadUrlListener(
        val activity: LoginActivity
) : jf.e_2<Any> {
    override fun accept(it: Any) {
        val event = it as HeadUrlEvent
        val url = event.url
        // Stored on the activity so later steps can reuse the same URL.
        activity.shareHeadUrl = url
        activity.findViewById<LoginInputNickBirthView>(R.id.viewLoginInputNickBirth)
                .showHeadWithUrl(url)
    }
}
